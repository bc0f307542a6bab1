/*
 * Signs a user in, either with a phone number and password or through QQ, WeChat or Weibo
 * authorization, and then posts the credentials to the backend. Each flow shows the shared
 * progress dialog before starting. The phone path is delayed through the static handler. QQ goes
 * through QQ_BaseUiListener, initOpenidAndToken and then a profile fetch. Weibo goes through
 * SsoHandler, onActivityResult and wei_bo_request_Listener. QQ and Weibo both end in login. A
 * successful login calls toNotify, which reads the launching intent's "class" extra to open
 * At_Main on a chosen page, fetch an exchange URL through getUrl, or simply finish.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.EditTextWithClearBtn;

import org.json.JSONException;
import org.json.JSONObject;

public class At_Login extends At_BaseActivity implements View.OnClickListener {

	private LinearLayout back, QQ, weixin, weibo;
	private EditTextWithClearBtn tel, pwd;
	private TextView btn_login, register, tv_forgetPwd;
	/**
	 * Extras of the launching intent, which may be null; the "class" key drives toNotify and the
	 * "url" key is read by getUrl.
	 */
	private Bundle bundle;

	/**
	 * Shared by every login flow, so each tap replaces it; it is closed on failure, by handler
	 * message 333, in toNotify, or in getUrl's callbacks.
	 */
	ProgressDialog dialog;
	/**
	 * Recreated on each onCreate; message 111 runs toNotify, 222 starts the phone login and 333
	 * closes the dialog.
	 */
	public static Handler handler;
	/**
	 * Stored here because the asynchronous profile callback in initOpenidAndToken reads it after
	 * the token is set.
	 */
	String qq_openid;

	// QQ
	private Tencent qq_mTencent;
	private UserInfo qq_Info; // 提供qq登陆资料

	// weixin
	private IWXAPI weiXin_api;
	private String weiXin_appid;

	// weibo
	private String weiBo_Appkey; // App Key
	private String weiBo_REDIRECT_URL;// 授权回调页
	private String weiBo_SCOPE;
	private SsoHandler weiBo_mSSoHandler; // SsoHandler 仅当sdk支持sso时有效
	/**
	 * Set when Weibo authorization completes and read again by wei_bo_request_Listener for the
	 * user's uid.
	 */
	Oauth2AccessToken weiBo_mAccessToken; // Oauth2AccessToken
	private AuthInfo weiBoAuthInfo;// 新浪AuthInfo对象，这个信息用于传递 APP_KEY, REDIRECT_URL, SCOPE
									// 等信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置可以显示进度
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		// The progress window feature above must be requested before content is set, because
		// Android rejects the request afterwards.
		setContentView(R.layout.at_login);
		// Views must be looked up before the listeners are attached below, or setOnClickListener
		// would run on null fields.
		init();
		weiXin_appid = myTools.weiXinAppId;
		weiBo_SCOPE = myTools.weiBoScope;
		weiBo_REDIRECT_URL = myTools.weiBoRedirectUrl;
		weiBo_Appkey = myTools.weiBoAppKey;
		bundle = getIntent().getExtras();

		if (qq_mTencent == null) {
			qq_mTencent = Tencent.createInstance(myTools.qqAppId, At_Login.this);// qq登录
		}

		// 完成AuthInfo对象的初始化
		weiBoAuthInfo = new AuthInfo(At_Login.this, weiBo_Appkey, weiBo_REDIRECT_URL, weiBo_SCOPE);

		weiXin_api = WXAPIFactory.createWXAPI(At_Login.this, weiXin_appid, true);
		// Registers the app id with the WeChat client so that the sendReq call in onClick can
		// reach it.
		weiXin_api.registerApp(weiXin_appid);

		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 111) {
					toNotify();
				} else if (msg.what == 222) {
					// The phone and password fields are read when this message arrives, not when
					// the button was tapped.
					login("tel", "", "", "", "login");
				} else if (msg.what == 333 && dialog != null) {
					dialog.dismiss();
				}
			}
		};

		back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		register.setOnClickListener(this);
		weibo.setOnClickListener(this);
		weixin.setOnClickListener(this);
		QQ.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);

	}

	/**
	 * Weibo SSO returns through the activity result, so forwarding it lets the SsoHandler fire the
	 * WeiboAuthListener set in onClick; the handler exists only after the Weibo row was tapped.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 新浪微博
		if (weiBo_mSSoHandler != null) {
			weiBo_mSSoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Called only from toNotify for the points-exchange case, which returns early, so these
	 * callbacks alone close the dialog and leave the screen.
	 */
	public void getUrl() {
		RequestParams params = new RequestParams();
		HttpUtils client = new HttpUtils();
		client.configCookieStore(myTools.httpConfig);
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", ""));
		// bundle is non-null here because toNotify checks it before calling this method.
		params.addBodyParameter("redirect", bundle.getString("url"));
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "creditExchange", params, new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				myTools.showFailure(At_Login.this, msg);
			}

			@Override
			public void onLoading(long total, long current, boolean is_uploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				if (dialog != null) {
					dialog.dismiss();
				}
				try {
					// A response without a string "url" throws JSONException, which leaves the
					// user on this screen with a parse error.
					JSONObject json = new JSONObject((String) responseInfo.result);
					Intent it = new Intent(At_Login.this, At_CreditCity.class);
					it.putExtra("navColor", "#067FE9");
					it.putExtra("titleColor", "#ffffff");
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.putExtra("url", json.getString("url"));
					startActivity(it);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					myTools.showParseError(At_Login.this);
				}

			}

		});
	}

	public void init() {
		QQ = (LinearLayout) findViewById(R.id.img_qq);
		tel = (EditTextWithClearBtn) findViewById(R.id.et_tel);
		pwd = (EditTextWithClearBtn) findViewById(R.id.et_pwd);
		btn_login = (TextView) findViewById(R.id.btn_login);
		register = (TextView) findViewById(R.id.tv_register);
		weixin = (LinearLayout) findViewById(R.id.img_weixin);
		weibo = (LinearLayout) findViewById(R.id.img_weibo);
		back = (LinearLayout) findViewById(R.id.img_back);
		tv_forgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);
	}

	// 判断账号密码
	public Boolean judge() {
		if (tel.getText().toString().equals("")) {
			Toast.makeText(At_Login.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		// The number must have exactly 11 digits, a leading 1, then a 3, 5 or 8; "13812345678"
		// passes while "12812345678" and "1381234567" fail.
		if (!tel.getText().toString().matches("[1][358]\\d{9}")) {
			Toast.makeText(At_Login.this, "不合法的手机号码", Toast.LENGTH_LONG).show();
			return false;
		}
		if (pwd.getText().toString().equals("")) {
			Toast.makeText(At_Login.this, "密码不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_login:
			if (judge()) {
				dialog = myTools.showProgress("正在登陆", "请稍后..", At_Login.this);
				// The request is not sent here; message 222 triggers login after
				// myTools.loginDelay milliseconds.
				handler.sendEmptyMessageDelayed(222, myTools.loginDelay);
			}
			break;
		case R.id.tv_register:
			intent = new Intent(this, At_RegisterFirst.class);
			// The original extras are passed both nested under one key and copied flat from the
			// current intent.
			intent.putExtra("Info_to_login_do", bundle);
			intent.putExtras(getIntent());
			startActivity(intent);
			break;
		case R.id.img_back:
			finish();
			break;

		case R.id.img_qq:// qq 授权

			dialog = myTools.showProgress("温馨提示", "请稍后..", At_Login.this);
			// The dialog closes after 5000 ms through message 333, whether or not authorization
			// has finished.
			handler.sendEmptyMessageDelayed(333, 5000);

			// With a valid session this tap only logs out, so a second tap is needed to start a
			// new QQ login.
			if (!qq_mTencent.isSessionValid()) {
				qq_mTencent.login(At_Login.this, "all", new QQ_BaseUiListener());
			} else {
				qq_mTencent.logout(At_Login.this);
			}
			break;
		case R.id.img_weixin:
			if (weiXin_api.isWXAppInstalled()) {
				dialog = myTools.showProgress("温馨提示", "请稍后..", At_Login.this);
				handler.sendEmptyMessageDelayed(333, 5000);

				SendAuth.Req req = new SendAuth.Req();
				// The "snsapi_userinfo" scope asks for profile access, and the "login" state is
				// returned with the WeChat response.
				req.scope = "snsapi_userinfo";
				req.state = "login";
				weiXin_api.sendReq(req);
			} else {
				Toast.makeText(At_Login.this, "你还未安装微信客户端", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.img_weibo:

			// 授权获取新浪微博 Web Token
			final IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(At_Login.this, myTools.weiBoAppKey); // 获取新浪微博的appkey
			mWeiboShareAPI.registerApp();

			if (mWeiboShareAPI.isWeiboAppInstalled()) {
				dialog = myTools.showProgress("温馨提示", "请稍后..", At_Login.this);
				handler.sendEmptyMessageDelayed(333, 5000);

				// Kept in a field so that onActivityResult can forward the SSO result to this
				// instance.
				weiBo_mSSoHandler = new SsoHandler(At_Login.this, weiBoAuthInfo);
				weiBo_mSSoHandler.authorize(new WeiboAuthListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onComplete(Bundle values) {
						weiBo_mAccessToken = Oauth2AccessToken.parseAccessToken(values);

						// 授权有效时获取微博用户信息
						if (weiBo_mAccessToken.isSessionValid()) {
							UsersAPI mUserAPI = new UsersAPI(At_Login.this, myTools.weiBoAppKey, weiBo_mAccessToken);
							// The uid string is parsed to a long, and the profile result is
							// delivered to wei_bo_request_Listener.
							mUserAPI.show(Long.parseLong(weiBo_mAccessToken.getUid()), wei_bo_request_Listener);
						} else {
							Toast.makeText(At_Login.this, "授权失败", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onWeiboException(WeiboException e) {
					}

				});
			} else {
				Toast.makeText(At_Login.this, "你还未安装新浪微博客户端", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_forgetPwd:
			intent = new Intent(this, At_CheckPhone.class);
			intent.putExtra("class", "At_login forgetPwd");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * getString throws if "access_token", "expires_in" or "openid" is missing, and the empty catch
	 * then ends the flow silently. All three values must be non-empty before the token is applied
	 * and the profile is requested.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			qq_openid = jsonObject.getString("openid");

			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(qq_openid)) {

				qq_mTencent.setAccessToken(token, expires);
				qq_mTencent.setOpenId(qq_openid);
				qq_Info = new UserInfo(At_Login.this, qq_mTencent.getQQToken());
				qq_Info.getUserInfo(new QQ_BaseUiListener() {
					@Override
					public void onComplete(Object response) {
						super.onComplete(response);
						JSONObject json = (JSONObject) response;
						// optString yields an empty string when "nickname" or "figureurl" is
						// absent, so the login request still goes out.
						login("QQ", qq_openid, json.optString("nickname"), json.optString("figureurl"),
								"thirdPartyLogin");
					}
				});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 提交登录请求
	 * 
	 * @param type
	 *            :登录方式，tel 为手机号登录，其它为第三方登录
	 * @param unionid
	 *            :第三方唯一标示，其它方式为空
	 * @param uname
	 *            :第三方用户名，其它方式为空
	 * @param uicon
	 *            :第三方用户头像，其它方式为空
	 * @param addressItem
	 *            :登录接口路径
	 */
	public void login(String type, String unionid, String uname, String uicon, String addressItem) {
		// Phone login sends "username" and "password", and every other type sends "type",
		// "openid", "nickname" and "avatar". The POST goes to baseUrl plus addressItem, which is
		// "login" or "thirdPartyLogin" here.
		final HttpUtils client = new HttpUtils();// 联网
		client.configCookieStore(myTools.httpConfig);

		RequestParams params = new RequestParams();

		if (type.equals("tel")) {// 手机登录
			params.addBodyParameter("username", tel.getText().toString());
			params.addBodyParameter("password", pwd.getText().toString());
		} else {
			params.addBodyParameter("type", type);
			params.addBodyParameter("openid", unionid);
			params.addBodyParameter("nickname", uname);
			params.addBodyParameter("avatar", uicon);
		}

		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + addressItem, params, new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				myTools.showFailure(At_Login.this, msg);

			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				JSONObject json;
				try {
					json = new JSONObject((String) responseInfo.result);
					// A missing "success" key throws, which leads to the parse-error branch below.
					boolean judge = json.getBoolean("success");
					if (judge) {
						// User data is saved before toNotify, which may navigate away or finish
						// this activity.
						myTools.saveUserInfo(json, At_Login.this, "login");
						toNotify();
					} else {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Any false result shows the same username or password message, including
						// third-party logins.
						Toast.makeText(At_Login.this, "用户名或密码错误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (dialog != null) {
						dialog.dismiss();
					}
					myTools.showParseError(At_Login.this);
				}
			}
		});
	}

	// QQ 的 管理
	private class QQ_BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// The QQ SDK response is cast to JSONObject; the same listener class is subclassed for
			// the profile request in initOpenidAndToken.
			initOpenidAndToken((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(At_Login.this, "你可能还未安装QQ,或者版本过低！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(At_Login.this, "已取消", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * This field is created with the activity. An empty response is ignored, so the dialog then
	 * closes only through message 333.
	 */
	RequestListener wei_bo_request_Listener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				User user = User.parse(response);
				// The Weibo uid from the access token is sent as the openid.
				login("weibo", weiBo_mAccessToken.getUid(), user.name, user.profile_image_url, "thirdPartyLogin");
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(At_Login.this, "登陆失败", Toast.LENGTH_LONG).show();
		}

	};

	/**
	 * "Fg_MyInfo personInfo" sets pageSize 0, "MainActivity myorder" sets 2 and "MainActivity
	 * myCollection" sets 3. Each of these opens At_Main and then falls through to close the dialog
	 * and finish. "Fg_MyInfo jifen_exchange" hands off to getUrl. A null bundle or any other value
	 * just finishes.
	 */
	public void toNotify() {

		if (bundle != null && bundle.getString("class") != null) {
			if (bundle.getString("class").equals("Fg_MyInfo personInfo")) {
				AppConfig.pageSize = 0;// 设置为个人中心
				Intent intent = new Intent(At_Login.this, At_Main.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除At_Main之上的所有Activity
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 如果At_Main在栈顶不构造新的实例，否则构造新的实例
				intent.putExtra("At_login", "personInfo");
				startActivity(intent);
			} else if (bundle.getString("class").equals("MainActivity myorder")) {
				AppConfig.pageSize = 2;
				Intent intent = new Intent(At_Login.this, At_Main.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除At_Main之上的所有Activity
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 如果At_Main在栈顶不构造新的实例，否则构造新的实例
				intent.putExtra("At_login", "myorder");
				startActivity(intent);
			} else if (bundle.getString("class").equals("MainActivity myCollection")) {
				AppConfig.pageSize = 3;
				Intent intent = new Intent(At_Login.this, At_Main.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除At_Main之上的所有Activity
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 如果At_Main在栈顶不构造新的实例，否则构造新的实例
				intent.putExtra("At_login", "myCollection");
				startActivity(intent);
			} else if (bundle.getString("class").equals("Fg_MyInfo jifen_exchange")) {
				// 积分兑换：先获取兑换地址，由回调关闭页面
				getUrl();
				// Returning here keeps the activity open until getUrl's request completes.
				return;
			}
		}
		// Reached after the three At_Main cases or when no known "class" value was given.
		if (dialog != null) {
			dialog.dismiss();
		}
		finish();
	}
}
