/*
 * Hosts the main screen: a sliding menu behind four content fragments declared in the layout, with
 * only the one indexed by AppConfig.pageSize kept visible. The menu fragment reports taps through
 * selectItem, which switches pages, gates pages 2 and 3 on a stored uid and opens a share dialog.
 * Handler message 111 re-applies the current pageSize, and 222 asks the menu fragment to refresh.
 * Pressing back twice within two seconds closes shared resources and finishes every activity in
 * ActivityStack.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.thirdparty.client.ClientManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zensavo.fragment.Fg_Collect;
import com.zensavo.fragment.Fg_Menu;
import com.zensavo.fragment.Fg_MyInfo;
import com.zensavo.fragment.Fg_MyOrder;
import com.zensavo.fragment.SelectionListener;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.ActivityStack;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.ShareDialog;

public class At_Main extends SlidingFragmentActivity implements SelectionListener {
	public Fg_Menu							fg_menu;
	public Fg_MyInfo						fg_myInfo;
	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press always show
	 * the exit hint.
	 */
	private long							lasttime;
	/**
	 * Index in this array equals the AppConfig.pageSize value that shows it.
	 */
	Fragment[]								mFragments;
	FragmentManager							manager;
	public SlidingMenu						mSlidingMenu;
	public Handler							handler;
	FragmentTransaction						transaction;
	private AppHelper						myTools;
	/**
	 * Registered in onCreate and removed in onDestroy, so finishAll on exit also closes this
	 * activity.
	 */
	private ActivityStack					exit	= ActivityStack.getInstance();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		exit.addActivity(this);

		setContentView(R.layout.at_main);
		myTools= new AppHelper();
		setBehindContentView(R.layout.fg_menu);

		if (savedInstanceState != null) {
			myTools.restoreAppState(savedInstanceState, this);
		} else
		{
			 if (!AppConfig.enableNotify) { MobclickAgent.onResume(getApplicationContext()); }
		}
		
		// Set after the check above, so later fresh creations in this process skip the analytics
		// call.
		AppConfig.enableNotify = true;
		lasttime = 0;
		// 检查版本号
		if (AppConfig.autoSort) {
			// Cleared before the update check, so the check runs once per setting of the flag.
			AppConfig.autoSort = false;
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setSlotId("YOUR_SLOT_ID"); // 设置slotId
			UmengUpdateAgent.forceUpdate(this); // 检查是否有新版本
		}
		
		
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
		mSlidingMenu.setFadeDegree(0.7f);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(new ColorDrawable(getResources().getColor(R.color.sliding_shadow)));
		
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		

		// 111: 显示当前选中的页面; 222: 通知菜单刷新
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Hides all four fragments, then shows the one at pageSize. If pageSize is outside
				// 0..3, nothing is committed and the hides are never applied.
				if (msg.what == 111) {
					int pageSize = AppConfig.pageSize;
					transaction=manager.beginTransaction().hide(mFragments[0])
							.hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]);
					switch (pageSize) {
					case 0:
						transaction.show(mFragments[0]).commit();
						break;
					case 1:
						transaction.show(mFragments[1]).commit();
						break;
					case 2:
						transaction.show(mFragments[2]).commit();
						((Fg_MyOrder) mFragments[2]).handler.sendEmptyMessage(111);
						break;
					case 3:
						transaction.show(mFragments[3]).commit();
						((Fg_Collect) mFragments[3]).handler.sendEmptyMessage(111);
						break;
					}

				}else if (msg.what == 222) {
					fg_menu.handler.sendEmptyMessage(111);
				}
			}

		};
		// The handler is built before this array is filled, which works because sendEmptyMessage
		// only queues the message. handleMessage runs after onCreate returns, when mFragments and
		// manager are set.
		mFragments = new Fragment[4];
		manager = getSupportFragmentManager();
		 mFragments[0] = manager.findFragmentById(R.id.fg_myInfo);//个人信息
		 mFragments[1] = manager.findFragmentById(R.id.fg_myRefer);
		 mFragments[2] = manager.findFragmentById(R.id.fg_myOrder);//我的订单
		 mFragments[3] = manager.findFragmentById(R.id.fg_Collect);//我的收藏
		 fg_menu = (Fg_Menu) manager.findFragmentById(R.id.fg_menu);
		fg_myInfo = (Fg_MyInfo) mFragments[0];
		// Starts with every page hidden; the queued message 111 then shows the page at pageSize.
		transaction = manager.beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]);
		transaction.commit();
		handler.sendEmptyMessage(111);
		
	}

	@Override
	protected void onDestroy() {
		exit.removeActivity(this);
		super.onDestroy();
	}
		
		@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currenttime = System.currentTimeMillis();
			// Example: presses at 10000 and 11500 differ by 1500, so the app exits. Presses at
			// 10000 and 12500 differ by 2500, so the hint shows again and the timer restarts.
			if ((currenttime - lasttime) > 2000) {
				Toast.makeText(At_Main.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lasttime = System.currentTimeMillis();
			} else {
				 MobclickAgent.onPause(At_Main.this);
				// Closes the shared database, clears the image memory cache, releases the client
				// and finishes all registered activities.
				AppConfig.database.close();
				AppConfig.imageLoader.clearMemoryCache();
				ClientManager.getInstance(this).release();
				exit.finishAll();
			}
			// The back key is always consumed, so the default handling never finishes only this
			// activity.
			bRet = true;
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Only these three extra values re-show the page at pageSize; any other or missing extra
		// leaves the current page unchanged.
		if (getIntent().getStringExtra("At_login")!=null&&(getIntent().getStringExtra("At_login").equals("personInfo")
				||getIntent().getStringExtra("At_login").equals("myorder")
				||getIntent().getStringExtra("At_login").equals("myCollection"))) {
			handler.sendEmptyMessage(111);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// An empty stored uid means no user is logged in, so no score is sent.
		if(!AppConfig.prefs.getString("uid", "").equals("")){
			myTools.loginSendScore(this, AppConfig.prefs.getString("uid", ""));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		myTools.saveAppState(outState);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void selectItem(int position) {
		// Cases 2 and 3 need a stored uid. Without one, the transaction is never committed,
		// pageSize keeps its old value, and a login confirm dialog opens with a tag naming the
		// requested page.
		transaction=manager.beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3]);;
		switch (position) {
		case 0:
			AppConfig.pageSize=0;
			transaction.show(mFragments[0]).commit();
			mSlidingMenu.toggle(true);
			break;
		case 1:
			AppConfig.pageSize=1;
			transaction.show(mFragments[1]).commit();
			mSlidingMenu.toggle(true);
			break;
		case 2:
			if(AppConfig.prefs.getString("uid", null)!=null){
				AppConfig.pageSize=2;
				transaction.show(mFragments[2]).commit();
				((Fg_MyOrder) mFragments[2]).handler.sendEmptyMessage(111);
			}
			else{
			    Bundle bundle = new Bundle();
                new AppHelper().showConfirmDialog(At_Main.this, At_Login.class, bundle, "MainActivity"+" "+"myorder");
			}
			// The menu closes for cases 0 to 3 whether or not the page changed.
			mSlidingMenu.toggle(true);
			break;
		case 3:
			//collect
			if (AppConfig.prefs.getString("uid", null) == null){
                Bundle bundle = new Bundle();
                 new AppHelper().showConfirmDialog(At_Main.this, At_Login.class, bundle, "MainActivity"+" "+"myCollection");
			}else{
				AppConfig.pageSize=3;
				transaction.show(mFragments[3]).commit();
				((Fg_Collect) mFragments[3]).handler.sendEmptyMessage(111);
			}
			mSlidingMenu.toggle(true);
			break;
		case 4:
			// Case 4 commits no page change and leaves the menu open while the centered share
			// dialog shows.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			ShareDialog shareDialog = new ShareDialog(At_Main.this, bmp, "洁衣通", "让生活更轻松！洗衣·干洗，认准洁衣通，免费上门，72小时送回，下载APP畅享更多优质生活服务！!", "http://m.laundry.example/fx", "url");
			shareDialog.setCanceledOnTouchOutside(true);

			Window window = shareDialog.getWindow();

			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(R.style.sign_dialog);
			shareDialog.show();
			break;
		}
	}
}
