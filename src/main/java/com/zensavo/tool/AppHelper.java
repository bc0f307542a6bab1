package com.zensavo.tool;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zensavo.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.CookieManager;
import java.net.CookieStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

/**
 * App-wide helpers: start-up of the shared state in AppConfig, sizes and keys, dialogs, toasts, the
 * cart bar and the user's stored account.
 */
public class AppHelper {
	private static final CookieStore COOKIES = new CookieManager().getCookieStore();
	private static Properties settings;

	/** Pull header height when opened, in dp. */
	public float headerHeight = 60, headerHeightDp = 60, refreshHeaderHeight = 60;
	/** Chat avatar sizes, in dp. */
	public float iconSize = 40, avatarSize = 40, pageSize = 40;
	/** Delays before a posted step, in ms. */
	public int minDelayMillis = 500, submitDelay = 500, loginDelay = 500, requestDelay = 500, delayMillis = 500;
	/** HTTP timeouts, in ms. */
	public int timeoutMillis = 7000, httpTimeout = 7000, requestTimeout = 7000, connectTimeout = 7000;
	/** One cookie store for the requests that keep a session. */
	public CookieStore httpConfig = COOKIES, httpSession = COOKIES, cookieStore = COOKIES;
	/** Keys of the sign-in, share and pay SDKs. */
	public String wxAppId = "wx_app_id", weiXinAppId = wxAppId, wxAppSecret = "wx_app_secret";
	public String wxPayAppId = wxAppId, wechatPayAppId = wxAppId, wechatAppId = wxAppId;
	public String wxMchId = "wx_mch_id", wxPayKey = "wx_pay_key", qqAppId = "qq_app_id";
	public String weiBoAppKey = "weibo_app_key", weiboAppId = weiBoAppKey;
	public String weiBoScope = "all", weiboScope = weiBoScope;
	public String weiBoRedirectUrl = "https://api.weibo.com/oauth2/default.html", weiboRedirectUrl = weiBoRedirectUrl;
	/** The customer-service workgroup. */
	public String kefuAccount = "kefu", kefuAppKey = kefuAccount, kefuGroup = kefuAccount, kefuId = kefuAccount, serviceId = kefuAccount;
	public String servicePhone = "4000000000";

	/** Opens the preferences, the database, the image loader and the backend address. */
	public void initApp(Context context) {
		Context app = context.getApplicationContext();
		AppConfig.prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		AppConfig.userPrefs = app.getSharedPreferences("appSetting", Context.MODE_PRIVATE);
		AppConfig.database = new DbHelper(app, "zensavo.db", null, 1).getWritableDatabase();
		AppConfig.imageLoader = ImageLoader.getInstance();
		if (!AppConfig.imageLoader.isInited()) {
			AppConfig.imageLoader.init(ImageLoaderConfiguration.createDefault(app));
		}
		AppConfig.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		String url = setting(app, "api.url");
		ApiConfig.baseUrl = url;
		ApiConfig.BASE_URL = url;
		ApiConfig.API_URL = url;
	}

	/** A value of assets/settings.properties (read once); a system property of the same name overrides it. */
	public static synchronized String setting(Context context, String key) {
		if (settings == null) {
			settings = new Properties();
			try {
				InputStream in = context.getAssets().open("settings.properties");
				settings.load(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException("assets/settings.properties", e);
			}
		}
		return System.getProperty(key, settings.getProperty(key));
	}

	public void saveAppState(Bundle outState) {
		outState.putInt("pageSize", AppConfig.pageSize);
		outState.putString("currentShopId", AppConfig.currentShopId);
		outState.putString("currentTab", AppConfig.currentTab);
		outState.putSerializable("shopCart", AppConfig.shopCart);
		outState.putSerializable("foodCart", AppConfig.foodCart);
	}

	/** After the process was killed the statics are empty: opens them again and takes back the saved state. */
	public void restoreAppState(Bundle savedState, Activity activity) {
		if (AppConfig.prefs == null) {
			initApp(activity);
		}
		AppConfig.pageSize = savedState.getInt("pageSize", AppConfig.pageSize);
		AppConfig.currentShopId = savedState.getString("currentShopId", AppConfig.currentShopId);
		AppConfig.currentTab = savedState.getString("currentTab", AppConfig.currentTab);
		Serializable shopCart = savedState.getSerializable("shopCart");
		Serializable foodCart = savedState.getSerializable("foodCart");
		if (shopCart != null) AppConfig.shopCart = (MapHolder) shopCart;
		if (foodCart != null) AppConfig.foodCart = (MapHolder) foodCart;
	}

	// ---- sizes and prices

	public int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** A price with at most two decimals, e.g. "12.5" or "3". */
	public String formatPrice(String price) {
		return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	// ---- the stored account

	/** Stores the user of a login, register or phone-check answer ("user" object, or the answer itself). */
	public void saveUserInfo(JSONObject json, Activity activity, String source) {
		JSONObject user = json.optJSONObject("user");
		if (user == null) user = json;
		SharedPreferences.Editor editor = AppConfig.prefs.edit();
		editor.putString("uid", user.optString("uid", json.optString("uid")));
		for (String key : new String[]{"nickname", "avatar", "phone", "score", "vip"}) {
			editor.putString(key, user.optString(key, ""));
		}
		for (String key : new String[]{"phone_bind", "QQ_bind", "wechat_bind", "weibo_bind", "can_edit"}) {
			editor.putBoolean(key, user.optBoolean(key));
		}
		editor.putString("send_score", user.optString("send_score", "0"));
		editor.commit();
	}

	/** Asks for the daily login reward; a reward is kept in send_score to be shown once (the server adds it to the score). */
	public void loginSendScore(Activity activity, String uid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "loginSendScore", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					int reward = new JSONObject((String) responseInfo.result).getInt("score");
					if (reward > 0) {
						AppConfig.prefs.edit().putString("send_score", "" + reward).commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/** Push on: the device is tagged with the user's uid. */
	public void initPush(Context context) {
		JPushInterface.resumePush(context);
		JPushInterface.setAliasAndTags(context, AppConfig.prefs.getString("uid", ""), new HashSet<String>(),
				new TagAliasIgnoringCallback(this));
	}

	/** Push off: alias and tags cleared, push stopped. */
	public void resetPush(Context context) {
		JPushInterface.setAliasAndTags(context, "", new HashSet<String>(), new TagAliasIgnoringCallback(this));
		JPushInterface.stopPush(context);
	}

	// ---- dialogs and screens

	public ProgressDialog showProgressDialog(String title, String msg, Activity activity) {
		return ProgressDialog.show(activity, title, msg, true, false);
	}

	public ProgressDialog showProgress(String title, String msg, Activity activity) {
		return showProgressDialog(title, msg, activity);
	}

	/** Tag "three" only informs; "call_kefu" asks and on OK sends 222 to the handler. */
	public void showAlertDialog(Context context, String title, String msg, final Handler handler, final String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
		if ("call_kefu".equals(tag)) {
			builder.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.sendEmptyMessage(222);
				}
			});
		} else {
			builder.setPositiveButton("确定", null);
		}
		builder.show();
	}

	/** The login prompt: on OK opens target with the bundle and "class" = tag. */
	public void showConfirmDialog(final Context context, final Class target, final Bundle bundle, final String tag) {
		new AlertDialog.Builder(context).setMessage("您还没有登录，是否现在登录？").setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openActivity(context, target, bundle, tag);
					}
				}).show();
	}

	/** Asks before unbinding; on OK sends 111 (QQ), 222 (Weibo) or 333 (WeChat). */
	public void showConfirmDialog(Context context, String title, String msg, final Handler handler, final String tag) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage("QQ_unbind".equals(tag) ? 111 : "weibo_unbind".equals(tag) ? 222 : 333);
					}
				}).show();
	}

	public void openActivity(Context context, Class target, Bundle bundle, String tag) {
		Intent intent = new Intent(context, target);
		intent.putExtras(bundle);
		intent.putExtra("class", tag);
		context.startActivity(intent);
	}

	/** Gives an empty or retry header the screen height left below the bars a, b and c. */
	public void setupListHeight(View target, View a, View b, View c, boolean belowStatusBar, Activity activity) {
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		if (belowStatusBar) height -= AppConfig.userPrefs.getInt("statusHeight", 0);
		for (View bar : new View[]{a, b, c}) {
			if (bar == null) continue;
			if (bar.getHeight() == 0) bar.measure(0, 0);
			height -= Math.max(bar.getHeight(), bar.getMeasuredHeight());
		}
		ViewGroup.LayoutParams params = target.getLayoutParams();
		if (params == null) params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.height = Math.max(height, 0);
		target.setLayoutParams(params);
	}

	public void adjustLayout(View target, View a, View b, View c, boolean belowStatusBar, Activity activity) {
		setupListHeight(target, a, b, c, belowStatusBar, activity);
	}

	public void setupTopBar(View target, View a, View b, View c, boolean belowStatusBar, Activity activity) {
		setupListHeight(target, a, b, c, belowStatusBar, activity);
	}

	/** A popup grows down from its top edge. */
	public void startScaleAnimation(View view, int millis) {
		ScaleAnimation grow = new ScaleAnimation(1f, 1f, 0f, 1f);
		grow.setDuration(millis);
		view.startAnimation(grow);
	}

	public void animatePopup(View view, int millis) {
		startScaleAnimation(view, millis);
	}

	public void applyTextPadding(Context context, TextView view) {
		int h = dpToPx(context, 8), v = dpToPx(context, 4);
		view.setPadding(h, v, h, v);
		view.setBackgroundColor(context.getResources().getColor(R.color.theme));
	}

	/** The captcha button while its countdown runs. */
	public void setCaptchaWaiting(TextView button, String mode) {
		button.setEnabled(false);
		button.setBackgroundColor(Color.parseColor("#C8C8C8"));
	}

	/** The captcha button again ready. */
	public void setCaptchaReady(TextView button, String mode) {
		button.setEnabled(true);
		button.setBackgroundColor(button.getResources().getColor(R.color.theme));
	}

	// ---- the cart bar

	/** Message 120 with the price and the place it was added from. */
	public void sendPriceMessage(int x, int y, String price, Handler handler) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("x", x);
		data.put("y", y);
		data.put("price", price);
		Message msg = handler.obtainMessage(120, data);
		handler.sendMessage(msg);
	}

	/** Message 113: the cart changed. */
	public void sendSidMessage(Handler handler) {
		handler.sendEmptyMessage(113);
	}

	/** The cart total, and the amount still missing to the shop's start price or the way to the cart. */
	public void updateCartTotal(TextView total, TextView qisong, String sid) {
		float sum = new FoodDao().getTotalPrice();
		total.setText("¥" + formatPrice("" + sum));
		String startPrice = null;
		for (Object shop : new FoodDao().getShops()) {
			com.zensavo.model.Goods g = (com.zensavo.model.Goods) shop;
			if (g.getSales().equals(sid)) startPrice = g.getName();
		}
		if (startPrice == null && sid != null && sid.equals(AppConfig.shopCart.data.get("sid"))) {
			startPrice = (String) AppConfig.shopCart.data.get("startPrice");
		}
		float missing = startPrice == null ? 0 : Float.parseFloat(startPrice) - sum;
		if (sum <= 0 || missing > 0) {
			qisong.setText(sum <= 0 && startPrice != null ? "¥" + formatPrice(startPrice) + "起送" : "还差¥" + formatPrice("" + missing) + "起送");
			qisong.setEnabled(false);
			qisong.setBackgroundColor(Color.parseColor("#C8C8C8"));
		} else {
			qisong.setText("选好了");
			qisong.setEnabled(true);
			qisong.setBackgroundColor(qisong.getResources().getColor(R.color.theme));
		}
	}

	public void updateCartSummary(TextView total, TextView qisong, String sid) {
		updateCartTotal(total, qisong, sid);
	}

	/** The price label flies from where it was added (data x, y) to the cart at (x, y), then hides. */
	public void playAddToCartAnimation(int x, int y, TextView flyer, HashMap data, Activity activity) {
		int[] origin = new int[2];
		((View) flyer.getParent()).getLocationInWindow(origin);
		flyer.setText("+" + data.get("price"));
		flyer.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(flyer, "x", (Integer) data.get("x") - origin[0], x - origin[0]),
				ObjectAnimator.ofFloat(flyer, "y", (Integer) data.get("y") - origin[1], y - origin[1]));
		set.setDuration(500);
		set.addListener(new ViewHideListener(this, flyer));
		set.start();
	}

	public void animatePriceFlyIn(int x, int y, TextView flyer, HashMap data, Activity activity) {
		playAddToCartAnimation(x, y, flyer, data, activity);
	}

	// ---- toasts

	private void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A failed request: true (with a toast) when no answer came at all, so the caller offers a retry. */
	public boolean handleNetworkError(Context context, String msg) {
		boolean noAnswer = msg == null || msg.contains("Exception");
		toast(context, noAnswer ? "网络连接失败，请检查网络" : "请求失败，请稍后重试");
		return noAnswer;
	}

	public boolean isNetError(Context context, String msg) {
		return handleNetworkError(context, msg);
	}

	/** A request that got no answer. */
	public void showFailure(Context context, String msg) {
		handleNetworkError(context, msg);
	}

	public void showError(Context context, String msg) {
		handleNetworkError(context, msg);
	}

	public void showFailureMessage(Context context, String msg) {
		handleNetworkError(context, msg);
	}

	public void handleFailure(Context context, String msg) {
		handleNetworkError(context, msg);
	}

	public void showRequestError(Context context, String msg) {
		handleNetworkError(context, msg);
	}

	/** An answer that could not be read. */
	public void showDataError(Context context) {
		toast(context, "数据异常，请稍后重试");
	}

	public void showParseError(Context context) {
		showDataError(context);
	}

	public void showExceptionToast(Context context) {
		showDataError(context);
	}

	/** An answer that says the request failed. */
	public void showServerError(Context context) {
		toast(context, "服务器异常，请稍后重试");
	}

	public void showRequestFailed(Context context) {
		showServerError(context);
	}

	public void showFailure(Context context) {
		showServerError(context);
	}
}
