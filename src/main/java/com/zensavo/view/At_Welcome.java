/*
 * Runs the welcome pager: four full-screen images in a ViewPager, a row of dots marking the
 * current page, and an enter button that opens At_Main and finishes this screen. initDots builds
 * one dot per entry in ls_welcome, so it needs the list already filled. onPageSelected then keeps
 * the dots in step with swipes. When the window gains focus, the status-bar height, visible-window
 * height and screen size are written to AppConfig.userPrefs.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavo.adapter.ViewPagerAdapter;
import com.zensavo.tool.AppConfig;

import java.util.ArrayList;

public class At_Welcome extends At_BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager vp_welcome;
	private LinearLayout layoutDots;
	/**
	 * Page views in display order; its size sets the number of dots and the modulo in
	 * onPageSelected.
	 */
	private ArrayList ls_welcome;
	private TextView img_enter;
	private ViewPagerAdapter ad_welcome;
	/**
	 * One dot per page, with mDots[i] belonging to page i.
	 */
	private ImageView[] mDots; // 小点数组

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		ls_welcome = new ArrayList();
		img_enter = (TextView) findViewById(R.id.img_enter);
		vp_welcome = (ViewPager) findViewById(R.id.vp_welcome);
		layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
		
		/* 生成views */
		ImageView icon1 = new ImageView(this);
		ImageView icon2 = new ImageView(this);
		ImageView icon3 = new ImageView(this);
		ImageView icon4 = new ImageView(this);
		
		/* 设置views的布局并加载图片 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		icon1.setLayoutParams(lp);
		icon2.setLayoutParams(lp);
		icon3.setLayoutParams(lp);
		icon4.setLayoutParams(lp);
		
		icon1.setScaleType(ImageView.ScaleType.FIT_XY);
		icon2.setScaleType(ImageView.ScaleType.FIT_XY);
		icon3.setScaleType(ImageView.ScaleType.FIT_XY);
		icon4.setScaleType(ImageView.ScaleType.FIT_XY);
		
		AppConfig.imageLoader.displayImage("drawable://" + R.drawable.wel,  icon1, AppConfig.imageOptions);
		AppConfig.imageLoader.displayImage("drawable://" + R.drawable.wel_1,  icon2, AppConfig.imageOptions);
		AppConfig.imageLoader.displayImage("drawable://" + R.drawable.wel_2,  icon3, AppConfig.imageOptions);
		AppConfig.imageLoader.displayImage("drawable://" + R.drawable.wel_3,  icon4, AppConfig.imageOptions);
		
		ad_welcome = new ViewPagerAdapter(ls_welcome);
		ls_welcome.add(icon1);
		ls_welcome.add(icon2);
		ls_welcome.add(icon3);
		ls_welcome.add(icon4);
		
		vp_welcome.setAdapter(ad_welcome);
		vp_welcome.setCurrentItem(0);
		
		// initDots reads ls_welcome.size(), so it has to run after the four views are added.
		initDots();
		
		vp_welcome.setOnPageChangeListener(this);
		
		img_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(At_Welcome.this, At_Main.class);
				startActivity(intent);
				finish();
			}

		});
		
	}

	/**
	 * 初始化小点
	 */
	private void initDots() {
		mDots = new ImageView[ls_welcome.size()];

		for (int i = 0; i < ls_welcome.size(); i++) {
			ImageView imageview = new ImageView(this);
			// 18 by 18 raw pixels, not dp, so the dots look smaller on denser screens.
			imageview.setLayoutParams(new LinearLayout.LayoutParams(18, 18));
			imageview.setImageResource(R.drawable.dot_nor);
			layoutDots.addView(imageview);
			mDots[i] = imageview;
		}

		for (int i = 0; i < ls_welcome.size(); i++) {
			// Reading child i back as dot i holds only if layoutDots held no children before
			// initDots.
			ImageView imageview = (ImageView) layoutDots.getChildAt(i);
			/* 设置小点之间的水平距离 */
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageview.getLayoutParams();
			params.leftMargin = 20;
			imageview.setLayoutParams(params);
		}

		// Page 0 starts selected; the list always has four views here, so index 0 exists.
		mDots[0].setImageResource(R.drawable.dot_press);

	}

	/**
	 * 设置当前选中的小点
	 * @param position
	 */
	private void setCurrentDot(int position) {

		// Exactly one dot, the one at position, ends up pressed; all others are reset.
		for (int i = 0; i < mDots.length; i++) {
			if (i == position) {
				mDots[i].setImageResource(R.drawable.dot_press);
			} else {
				mDots[i].setImageResource(R.drawable.dot_nor);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 滑动到最后一张时，显示进入按钮
		setCurrentDot(position % ls_welcome.size());

		// Position 3 is the last of the four pages; nothing hides the button again after a swipe
		// back.
		if (position == 3) {
			img_enter.setVisibility(View.VISIBLE);
		}
	}

	
	/*
	 * 获取状态栏高度，窗口内容板高度，屏幕宽高，写入SharedPreferences里面
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured only on gaining focus, when the window has been laid out and the frame is
		// filled.
		if (hasFocus) {
			windowHeight(this);
		}
	}

	private void windowHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);    //frame.top是状态栏高度

		// Full display size in pixels, including areas the visible frame excludes.
		int count_Width = this.getWindowManager().getDefaultDisplay().getWidth();
		int count_Height = this.getWindowManager().getDefaultDisplay().getHeight();
		
		// 存入手机参数
		AppConfig.userPrefs.edit().putInt("statusHeight", frame.top).commit();
		AppConfig.userPrefs.edit().putInt("windowHeight", frame.height()).commit();
		AppConfig.userPrefs.edit().putInt("screenWidth", count_Width).commit();
		AppConfig.userPrefs.edit().putInt("screenHeight", count_Height).commit();
	}
	
	
	@Override
	protected void onDestroy() {
		vp_welcome = null;
		ls_welcome = null;
		ad_welcome = null;
		mDots = null;
		layoutDots = null;
		img_enter = null;
		// 清空界面，换成空白布局
		setContentView(R.layout.activity_blank);
		super.onDestroy();
	}
	
}
