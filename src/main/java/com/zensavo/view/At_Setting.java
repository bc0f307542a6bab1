/*
 * Settings screen set up entirely in onCreate. It measures the Glide and image loader disk caches,
 * shows the app version and the service phone, and wires each row to its action. Two switches
 * store the "pushMsm" and "gps" booleans in userPrefs through one shared editor, and the push
 * switch also starts or resets push. Logging out clears prefs, whose "uid" also decides whether
 * the exit button is shown. A Handler created here places a call to the service phone on message
 * what 222, and it is handed to the call dialog.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.FileSizeUtil;
import com.zensavo.tool.SlideListener;
import com.zensavo.tool.SlideSwitch;

import java.io.File;

@SuppressLint("NewApi")
public class At_Setting extends At_BaseActivity {
	private TextView exit;
	private LinearLayout about_banquan;
	private LinearLayout version;
	private LinearLayout back;

	private LinearLayout lin_imgcache;
	TextView cache;
	private String finalsize;
	/**
	 * Combined size of both cache folders; stays 0 when measuring fails.
	 */
	private long cacheSize;
	FileSizeUtil sizeUtil;
	File file_glide;
	File file_imageLoader;
	/**
	 * Passed to showAlertDialog by the online service row; only message what 222 is acted on.
	 */
	Handler handler;

	private TextView tv_version;
	UmengUpdateListener listener;

	SharedPreferences.Editor edit;
	private SlideSwitch sms_control;
	private SlideSwitch gps_control;
	private LinearLayout suggestion;
	private LinearLayout online_kefu;
	private LinearLayout aboutchenxiaoer;
	private TextView tv_tel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Builds the Glide singleton before its cache directory is asked for.
		Glide.get(this);
		// 图片缓存的
		file_glide = Glide.getPhotoCacheDir(this);
		file_imageLoader = AppConfig.imageLoader.getDiskCache().getDirectory();
		sizeUtil = new FileSizeUtil();
		// If measuring throws, cacheSize stays 0 and the label shows 0M, so finalsize is never read.
		try {
			// Sums both folders so the label shows one total for the two image caches.
			cacheSize = sizeUtil.getFolderSize(file_glide) + sizeUtil.getFolderSize(file_imageLoader);

			finalsize = sizeUtil.formatSize(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 222) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + myTools.servicePhone));
					startActivity(intent);
				}
			};
		};

		sms_control = (SlideSwitch) findViewById(R.id.sms_control);
		// One editor shared by both switch listeners; each change is committed immediately.
		edit = AppConfig.userPrefs.edit();

		tv_tel = (TextView) findViewById(R.id.tv_tel);
		// 图片清理的
		lin_imgcache = (LinearLayout) findViewById(R.id.lin_imgcache);

		version = (LinearLayout) findViewById(R.id.lin_version);
		back = (LinearLayout) findViewById(R.id.back);

		cache = (TextView) findViewById(R.id.img_cache);
		tv_version = (TextView) findViewById(R.id.text_versionCode);
		suggestion = (LinearLayout) findViewById(R.id.lin_suggestion);
		online_kefu = (LinearLayout) findViewById(R.id.lin_online_kefu);

		tv_tel.setText(myTools.servicePhone);

		// The literal "0M" set here is also what the clear handler compares against.
		if (cacheSize == 0) {
			cache.setText("0M");
		} else {
			cache.setText(finalsize);
		}

		PackageManager pm = getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = info.versionName;
		tv_version.setText(versionName);

		// 更新

		listener = new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateinfo) {
				// Only status 1 gives feedback; every other status falls to default and this
				// listener shows nothing.
				switch (updateStatus) {
				case 1: // has no update
					Toast.makeText(At_Setting.this, "已经是最新版本了",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};

		version.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is registered just before forceUpdate, so this screen's toast
				// handles the result of the check.
				UmengUpdateAgent.setUpdateListener(listener);
				UmengUpdateAgent.forceUpdate(At_Setting.this);
			}
		});

		// 图片缓存的
		lin_imgcache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text "0M" serves as the emptied flag: after a clear, or when the size was 0
				// at start, tapping does nothing, and the label is not re-measured after deleting.
				if (!cache.getText().toString().equals("0M")) {
					sizeUtil.deleteFolder(file_glide);
					sizeUtil.deleteFolder(file_imageLoader);
					cache.setText("0M");
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				At_Setting.this.finish();
			}
		});

		exit = (TextView) findViewById(R.id.tv_exit);

		aboutchenxiaoer = (LinearLayout) findViewById(R.id.lin_about);

		about_banquan = (LinearLayout) findViewById(R.id.about_banquan);
		gps_control = (SlideSwitch) findViewById(R.id.gps_control);
		// Both switches show on when the key has never been stored.
		gps_control.setState(AppConfig.userPrefs.getBoolean("gps", true));

		sms_control.setState(AppConfig.userPrefs.getBoolean("pushMsm", true));

		sms_control.setSlideListener(new SlideListener() {

			@Override
			public void open() {
				edit.putBoolean("pushMsm", true);
				edit.commit();
				// Push is started with the application context, while resetPush below receives the
				// activity.
				myTools.initPush(getApplicationContext());
				Toast.makeText(At_Setting.this, "推送已打开", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void close() {
				edit.putBoolean("pushMsm", false);
				edit.commit();
				myTools.resetPush(At_Setting.this);
				Toast.makeText(At_Setting.this, "推送已关闭", Toast.LENGTH_SHORT)
						.show();
			}
		});

		gps_control.setSlideListener(new SlideListener() {

			@Override
			public void open() {
				edit.putBoolean("gps", true);
				edit.commit();
				Toast.makeText(At_Setting.this, "自动定位打开后，每次打开应用，将定位进行定位",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void close() {
				edit.putBoolean("gps", false);
				edit.commit();
				Toast.makeText(At_Setting.this,
						"自动定位关闭后，每次打开应用，默认使用上一次位置", Toast.LENGTH_LONG).show();
			}
		});

		// An empty uid hides the exit button, so logging out is only offered when a uid is stored.
		if (AppConfig.prefs.getString("uid", "").equals("")) {
			exit.setVisibility(View.GONE);
		} else {
			exit.setVisibility(View.VISIBLE);
		}

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myTools.resetPush(At_Setting.this);
				// Only AppConfig.prefs is cleared; userPrefs, which holds the two switch values,
				// is not touched here.
				AppConfig.prefs.edit().clear().commit();
				Toast.makeText(At_Setting.this, "退出成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}); // 退出按钮

		aboutchenxiaoer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(At_Setting.this, At_AboutCXE.class);
				startActivity(i);
			}
		});

		about_banquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(At_Setting.this, At_Url.class);
				i.putExtra("class", "At_Setting");
				i.putExtra("label", "banquan");
				i.putExtra("url", AppHelper.setting(At_Setting.this, "page.copyright.url"));
				startActivity(i);
			}
		});
		suggestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(At_Setting.this, At_Suggestion.class);
				startActivity(i);
			}
		});
		online_kefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog receives the handler and the tag "call_kefu", and the handler is what
				// places the call.
				new AppHelper().showAlertDialog(At_Setting.this, null,
						"确定拨打联系电话", handler, "call_kefu");
			}
		});
	}
}
