/*
 * Receives WeChat SDK callbacks for sharing and sign-in. A share response, a null response or an
 * auth response without a state simply closes the activity. An auth response with a state trades
 * its code for an access token; AuthTokenCallback and UserInfoCallback then fetch the profile and
 * call loginWithWechat or bindWechatAccount. Those methods post to the app server, and
 * LoginCallback or BindCallback finish by sending 222 to handler, which dismisses progressDialog
 * and finishes the activity.
 */
package com.zensavo.chengxiaoer.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.view.At_BaseActivity;

public class WXEntryActivity extends At_BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Shown by onResp and dismissed by WXEntryHandler on message 222; that handler closes the
     * activity only while this field is not null.
     */
    ProgressDialog progressDialog;
    Handler handler;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, myTools.wxAppId, true);
        api.registerApp(myTools.wxAppId);
        // Created before handleIntent so that every callback started from the incoming intent
        // finds the handler already set.
        handler = new WXEntryHandler(this);
        api.handleIntent(getIntent(), this);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity can be reused for a later WeChat callback, so the new intent is also passed
		// to the SDK.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
           
           if (resp != null) {
				// share responses need no further handling
				if (resp.getClass().toString()
						.equals("class com.tencent.mm.sdk.modelmsg.SendMessageToWX$Resp")) {
					
					this.finish();

				} else {
					SendAuth.Resp sendResp = (SendAuth.Resp) resp;

					// The state decides the dialog text here and, later in UserInfoCallback,
					// whether to bind or log in.
					if (sendResp.state != null) {

						String code = sendResp.code;
						
						HttpUtils getToken = new HttpUtils();
						getToken.configTimeout(myTools.httpTimeout);
						RequestParams params = new RequestParams();
						params.addBodyParameter("appid",myTools.wxAppId);
						params.addBodyParameter("secret", myTools.wxAppSecret);
						params.addBodyParameter("code", code);
						params.addBodyParameter("grant_type","authorization_code");
						if(sendResp.state.equals("bind")){
							progressDialog = myTools.showProgressDialog("正在绑定", "请稍后..", this);
						}else{
							progressDialog = myTools.showProgressDialog("正在登陆", "请稍后..", this);
						}

						// Posts appid, secret, code and grant_type to the configured WeChat API
						// plus sns/oauth2/access_token; AuthTokenCallback keeps sendResp so its
						// state can be read later.
						getToken.send(HttpRequest.HttpMethod.POST, AppHelper.setting(this, "wechat.api.url") + "sns/oauth2/access_token", params, new AuthTokenCallback(this,sendResp));

					} else {
						this.finish();
					}
				}
			} else {
				this.finish();
			}
	}
	
    /**
     * Sends type, openid, nickname and avatar to the app server's thirdPartyLogin with a 7000 ms
     * timeout; LoginCallback saves the result and closes this activity.
     */
    public void loginWithWechat(String openId,String nickName,String avatarUrl){		
   		
		HttpUtils client = new HttpUtils();
		client.configTimeout(7000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("type","wechat");
		params.addBodyParameter("openid",openId);
		params.addBodyParameter("nickname", nickName);
		params.addBodyParameter("avatar",avatarUrl);
		
		client.send(HttpRequest.HttpMethod.POST,ApiConfig.BASE_URL+"thirdPartyLogin", params,new LoginCallback(this));
	}

    /**
     * Binds openId to the uid stored in the shared preferences, or to -1 when none is stored;
     * BindCallback handles the reply.
     */
    public void bindWechatAccount(String openId){
    	
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		
		client.configTimeout(7000);
		params.addBodyParameter("type", "wechat");
		params.addBodyParameter("action", "bind");
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
		params.addBodyParameter("open_id", openId);

		client.send(HttpRequest.HttpMethod.POST,ApiConfig.BASE_URL+"bind", params,new BindCallback(this));
	}
    
}
