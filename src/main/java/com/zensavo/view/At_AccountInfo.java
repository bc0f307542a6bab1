/*
 * Shows the logged-in account's bindings to phone, QQ, WeChat and Weibo and lets the user bind or
 * unbind each one. A row click checks the cached *_bind flags, then either starts that platform's
 * authorization or calls bind with "unbind". Successful auth results flow through the listener
 * classes into bind, whose reply updates both the row text and the cached flag. judgeBind repaints
 * the rows from those flags on every resume. onCreate must set up handler and the SDK objects
 * before clicks arrive, because the confirm dialogs reach bind through handler.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.UrlCodec;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class At_AccountInfo extends At_BaseActivity implements View.OnClickListener {
	private LinearLayout back,modify_userName,modifyPwd,phone_bind_lin,weixin_bind_lin,weibo_bind_lin,QQBind_lin;
	private TextView phone;
	TextView weixin,weibo,QQ_tv;
	/**
	 * Same object as AppConfig.prefs, assigned in onCreate; its *_bind flags are the client-side
	 * record of each binding.
	 */
	private SharedPreferences sharepre;
	private String uid;
	
	//weibo share
	private String weibo_REDIRECT_URL,weibo_SCOPE,weibo_appkey;
	private IWeiboShareAPI  mWeiboShareAPI;
	private com.sina.weibo.sdk.auth.sso.SsoHandler weibo_mSSoHandler;
	private AuthInfo authInfo;
	
	//wechat
	private IWXAPI weiXin_api;
	
	//qq
	private Tencent QQ_mTencent;
	private UserInfo QQInfo;
	private Handler handler;
	
	/*
	 * 请求绑定
	 */
	public void bind(String type,String openId,String what){
		HttpUtils ahc=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("type", type);
		params.addBodyParameter("action", what);
		if(what.equals("bind")){
			params.addBodyParameter("open_id", openId);
		}
		ahc.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"bind", params, new RequestCallBack() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					JSONObject jo=new JSONObject((String)response.result);
					// success true with binded true marks the platform bound, and success true
					// with binded false marks it unbound, in both the label and the cached flag;
					// success false shows the info text in a long toast.
					if(jo.getBoolean("success")){
						if(jo.getBoolean("binded")){
							if(type.equals("QQ")){
								QQ_tv.setText("已绑定");
								AppConfig.prefs.edit().putBoolean("QQ_bind", true).commit();
							}else{
								weibo.setText("已绑定");
								AppConfig.prefs.edit().putBoolean("weibo_bind", true).commit();
							}
						}else{
							if(type.equals("QQ")){
								QQ_tv.setText("未绑定");
								AppConfig.prefs.edit().putBoolean("QQ_bind", false).commit();
							}else if(type.equals("weibo")){
								weibo.setText("未绑定");
								AppConfig.prefs.edit().putBoolean("weibo_bind", false).commit();
							}else if(type.equals("wechat")){
								weixin.setText("未绑定");
								AppConfig.prefs.edit().putBoolean("wechat_bind", false).commit();
							}
						}
					}else{
						Toast.makeText(At_AccountInfo.this, new UrlCodec().decodeMessage(jo.getString("info")), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	public void init(){
		back=(LinearLayout)findViewById(R.id.linear_backAccount);
		modify_userName=(LinearLayout)findViewById(R.id.linear_modifyUserName);
		modifyPwd=(LinearLayout)findViewById(R.id.linear_modifyPwd);
		QQ_tv=(TextView)findViewById(R.id.QQ_tv);
		phone=(TextView) findViewById(R.id.phoneNumber);
		weixin=(TextView) findViewById(R.id.weixin_number);
		weibo=(TextView) findViewById(R.id.weibo_number);
		phone_bind_lin=(LinearLayout) findViewById(R.id.lin_phoneBind);
		weixin_bind_lin=(LinearLayout) findViewById(R.id.lin_weixinbind);
		weibo_bind_lin=(LinearLayout) findViewById(R.id.lin_weibobind);
		QQBind_lin=(LinearLayout) findViewById(R.id.QQ_lin);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.linear_backAccount:
			finish();
			break;
			
		case R.id.linear_modifyUserName:
			Intent intent=new Intent(this, At_ModifyName.class);
			startActivity(intent);
			break;
			
		case R.id.linear_modifyPwd:
			// Changing the password requires a bound phone; otherwise a long toast explains why.
			if(AppConfig.prefs.getBoolean("phone_bind", false)){
				Intent modifyPwdIntent=new Intent(this, At_ModifyPwd.class);
				startActivity(modifyPwdIntent);
			}else{
				Toast.makeText(this, "你还未绑定手机，请先绑定手机再修改密码", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.QQ_lin:
			// When QQ is not bound, the login branch uses scope "all", and its result reaches
			// initOpenidAndToken through QQ_BaseUiListener.
			if(!sharepre.getBoolean("QQ_bind", false)){
				if(!QQ_mTencent.isSessionValid()){
					QQ_mTencent.login(this, "all",new QQ_BaseUiListener(this));
				}else{
					QQ_mTencent.logout(this);
				}
			}else{
				// These flags are read with default true, so a missing key counts as bound. The
				// confirm dialog appears only when phone, Weibo and WeChat are all stored as
				// false, leaving QQ as the only binding; otherwise the unbind is sent at once.
				// Example: phone_bind false and weibo_bind absent gives an unbind with no dialog.
				if(!sharepre.getBoolean("phone_bind", true)&&!sharepre.getBoolean("weibo_bind", true)&&!sharepre.getBoolean("wechat_bind", true)){
					new AppHelper().showConfirmDialog(this, null, "确定要解除账号与QQ的关联吗？\n解除后将无法使用QQ登陆此账号", handler, "QQ_unbind");
				}else{
					bind("QQ", "", "unbind");
				}
			}
			
			break;
		case R.id.lin_phoneBind:
			// Phone binding is handled by other screens: an unbound phone opens
			// At_bind_unbind_phone in bind mode, and a bound one opens At_CheckPhone with the
			// stored number.
			if(!sharepre.getBoolean("phone_bind", false)){
				Intent intentp=new Intent(this,At_bind_unbind_phone.class);
				intentp.putExtra("do", "bind");
				startActivity(intentp);
			}else{
				Intent intentp=new Intent(this,At_CheckPhone.class);
				intentp.putExtra("phone",AppConfig.prefs.getString("phone", ""));
				intentp.putExtra("class", "At_AccountInfo phone_unbind");
				startActivity(intentp);
			}
			break;
		case R.id.lin_weixinbind:
			if(weiXin_api.isWXAppInstalled()){
				if(!sharepre.getBoolean("wechat_bind", false)){
					// WeChat auth is requested with the userinfo scope; the state "bind" comes
					// back unchanged with the auth response, which marks this request as a bind.
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "bind";
					weiXin_api.sendReq(req);
				}else{
					if(!sharepre.getBoolean("phone_bind", true)&&!sharepre.getBoolean("QQ_bind", true)&&!sharepre.getBoolean("weibo_bind", true)){
						new AppHelper().showConfirmDialog(this, null, "确定要解除账号与微信的关联吗？\n解除后将无法使用微信登陆此账号", handler, "weixin_unbind");
					}else{
						bind("wechat", "", "unbind");
					}
					
				}
			}else{
				Toast.makeText(this, "你还未安装微信客户端", Toast.LENGTH_LONG).show();
			}
			
			break;
		case R.id.lin_weibobind:
			if( mWeiboShareAPI.isWeiboAppInstalled()){
				if(!sharepre.getBoolean("weibo_bind", false)){
					// A new SsoHandler is kept in the field so that onActivityResult can pass it
					// the Weibo client's result.
					weibo_mSSoHandler=new com.sina.weibo.sdk.auth.sso.SsoHandler(this, authInfo);
					weibo_mSSoHandler.authorize(new weibo_authListener(this));
				}else{
					if(!sharepre.getBoolean("phone_bind", true)&&!sharepre.getBoolean("QQ_bind", true)&&!sharepre.getBoolean("wechat_bind", true)){
						new AppHelper().showConfirmDialog(this, null, "确定要解除账号与微博的关联吗？\n解除后将无法使用微博登陆此账号", handler, "weibo_unbind");
					}else{
						bind("weibo", "", "unbind");
					}
				}
			}else{
				Toast.makeText(this, "你还未安装新浪微博客户端", Toast.LENGTH_LONG).show();
			}
			
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_accountinfo);
		init();
		
		//-----------------weibo share
		weibo_REDIRECT_URL=myTools.weiboRedirectUrl;
		weibo_SCOPE=myTools.weiboScope;
		weibo_appkey=myTools.weiboAppId;
		uid="";
		sharepre=AppConfig.prefs;
		// uid falls back to "-1" when none is stored, and bind still sends that value.
		uid=sharepre.getString("uid", "-1");
		mWeiboShareAPI=WeiboShareSDK.createWeiboAPI(this, myTools.weiboAppId);
		mWeiboShareAPI.registerApp();
		authInfo=new AuthInfo(this, weibo_appkey, weibo_REDIRECT_URL, weibo_SCOPE);
		//------------------wechat.
		weiXin_api=WXAPIFactory.createWXAPI(this, myTools.wechatPayAppId,true);
		weiXin_api.registerApp(myTools.wechatPayAppId);
		//=-------------------QQ
		if(QQ_mTencent==null){
		      QQ_mTencent = Tencent.createInstance(myTools.qqAppId, this);
	    }
		
		// Turns confirm-dialog messages into unbind calls: what 111, 222 and 333 unbind QQ, Weibo
		// and WeChat, and other codes do nothing.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==111){
					bind("QQ", "", "unbind");
				}else if(msg.what==222){
					bind("weibo", "", "unbind");
				}else if(msg.what==333){
					bind("wechat", "", "unbind");
				}
			}
			
		};
		back.setOnClickListener(this);
		QQBind_lin.setOnClickListener(this);
		modifyPwd.setOnClickListener(this);
		modify_userName.setOnClickListener(this);
		phone_bind_lin.setOnClickListener(this);
		weixin_bind_lin.setOnClickListener(this);
		weibo_bind_lin.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		// The result of Weibo SSO is forwarded to the handler that started it; the field stays
		// null until the Weibo row has been used.
		if(weibo_mSSoHandler!=null){
			weibo_mSSoHandler.authorizeCallBack(requestCode, resultCode, data); 
		}
	}

	/**
	 * Only ever switches labels to bound; a false flag leaves the current text alone. Running from
	 * onResume picks up changes made on the phone screens.
	 */
	public void judgeBind() {
		if(sharepre.getBoolean("wechat_bind", false)){
			weixin.setText("已绑定");
		}
		if(sharepre.getBoolean("phone_bind", false)){
			phone.setText("已绑定");
		}
		if(sharepre.getBoolean("weibo_bind", false)){
			weibo.setText("已绑定");
		}
		if(sharepre.getBoolean("QQ_bind", false)){
			QQ_tv.setText("已绑定");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		judgeBind();
	}

	//微博登陆------->>>>>>>>>>>>>>>>>>>>
	static class weibo_authListener implements WeiboAuthListener{
	    final At_AccountInfo owner;

	    weibo_authListener(At_AccountInfo activity) {
	        this.owner=activity;
	    }
	         

	    @Override
	    public void onComplete(Bundle values) {
	        Oauth2AccessToken token=Oauth2AccessToken.parseAccessToken(values);
	        owner.bind("weibo", token.getUid(), "bind");
	    }

	    @Override
	    public void onCancel() {
	    }

	    @Override
	    public void onWeiboException(WeiboException e) {
	    }

	}
	
	
	//qq ------->>>>>>>>>>
	public void initOpenidAndToken(JSONObject jsonObject) {  
        try { 
            String token = jsonObject.getString("access_token");  
            String expires = jsonObject.getString("expires_in");  
            final String openId = jsonObject.getString("openid");  
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)  
                    && !TextUtils.isEmpty(openId)) {  
                QQ_mTencent.setAccessToken(token, expires);  
                QQ_mTencent.setOpenId(openId);  
                QQInfo = new UserInfo(this, QQ_mTencent.getQQToken());
                QQInfo.getUserInfo(new QQ_BaseUiListener(this){
                    @Override
                    public void onComplete(Object response) {
                        // super.onComplete passes this response back into initOpenidAndToken
                        // before bind is called.
                        super.onComplete(response);
                        bind("QQ", openId, "bind");
                    }
                    
                });
                return;
            }  
        } catch (Exception e) {  
        }  
    }
	
	/**
	 * The default QQ listener shows short toasts on cancel and on error, and treats a completion
	 * response as a JSONObject login result.
	 */
	static class QQ_BaseUiListener implements IUiListener{
        final At_AccountInfo owner;
        QQ_BaseUiListener(At_AccountInfo activity) {
            this.owner=activity;
        }
                

        @Override
        public void onCancel() {
            Toast.makeText(owner, "已取消", Toast.LENGTH_SHORT).show();
            
        }

        @Override
        public void onComplete(Object response) {
            owner.initOpenidAndToken((JSONObject) response);
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(owner, "你可能还未安装QQ,或者版本过低", Toast.LENGTH_SHORT).show();
        }

    }

}
