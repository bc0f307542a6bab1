/*
 * Second step of phone registration. The "register_first" bundle carries the phone number and the
 * captcha expected by the server, and the typed code is compared with it locally. A valid click
 * shows a progress dialog and posts message 222 to a Handler, so submit runs only after
 * myTools.submitDelay. After a successful register, toNotify uses the "Info_to_login_do" bundle to
 * choose the next screen. For the credit-exchange case it calls getUrl, which opens At_CreditCity.
 * The shared dialog field is dismissed where each path ends.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.MyEditTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class At_RegisterSecond extends At_BaseActivity{

	private LinearLayout back;
	private MyEditTextView pwd,checkNumber;
	/**
	 * str_checkNum is the captcha from the first step; judge compares the typed code with it, and
	 * submit does not send the code.
	 */
	private String str_tel,str_checkNum;
	private Bundle bundle;
	private TextView submit;
	ProgressDialog dialog;
	Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_register_second);
		// The intent must carry the "register_first" bundle; if it is absent, bundle is null and
		// the next line throws.
		bundle=getIntent().getBundleExtra("register_first");
		str_tel=bundle.getString("tele");
		str_checkNum=bundle.getString("captcha");
		back=(LinearLayout)findViewById(R.id.back);
		//------------延时submit------------//
		handler=new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // 222 is the only code handled here: the delayed submit queued by the submit
	            // button.
	            if(msg.what==222){
	            	submit();
	            }
	        }	
		};
		back.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pwd=(MyEditTextView)findViewById(R.id.pwd);
		checkNumber=(MyEditTextView)findViewById(R.id.checkNumber);
		submit=(TextView)findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(judge()){
					dialog=myTools.showProgressDialog("正在注册", "请稍后..", At_RegisterSecond.this);
					// The request starts from the handler after the delay while the dialog stays
					// up; each click that passes judge queues its own 222 message.
					handler.sendEmptyMessageDelayed(222, myTools.submitDelay);
				}
			}
		});
	}
	
	/**
	 * Checks stop at the first failure, in this order: empty code, empty password, code not equal
	 * to str_checkNum. Each failure shows one toast and returns false; for example, a matching
	 * code with an empty password gives the password toast.
	 */
	public Boolean judge(){
		Boolean bln=true;
		if(checkNumber.getText().toString().equals("")){
			Toast.makeText(At_RegisterSecond.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			bln=false;
		}else 
		if(pwd.getText().toString().equals("")){
			Toast.makeText(At_RegisterSecond.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			bln=false;
		}else
		if(!str_checkNum.equals(checkNumber.getText().toString())){
			Toast.makeText(At_RegisterSecond.this, "验证码不正确", Toast.LENGTH_SHORT).show();
			bln=false;
		}
		return bln;
	}
	/**
	 * 获取积分兑换URL
	 * */
	public void getUrl(){		
		// Posts the saved uid and the bundle's "url" to creditExchange; toNotify calls this only
		// after finding that bundle, so it is non-null here.
		RequestParams params=new RequestParams();
		HttpUtils http = new HttpUtils();
		http.configTimeout(myTools.requestTimeout);				
		params.addBodyParameter("uid",AppConfig.prefs.getString("uid", ""));
		params.addBodyParameter("redirect", getIntent().getBundleExtra("Info_to_login_do").getString("url"));						
		http.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"creditExchange", params, new RequestCallBack() {
			@Override
			public void onStart() {				
				
			}

			@Override
			public void onFailure(HttpException t, String strMsg) {
				myTools.showFailureMessage(At_RegisterSecond.this, strMsg);
			}

			@Override
			public void onSuccess(ResponseInfo t) {				
				// toNotify returned without dismissing the dialog on this path, so it is closed
				// here once the URL arrives.
				if(dialog!=null){
					dialog.dismiss();
				}
				try {
					JSONObject jsonO = new JSONObject((String)t.result);
					Intent intent=new Intent(At_RegisterSecond.this,At_CreditCity.class);
					// CLEAR_TOP with SINGLE_TOP reuses an At_CreditCity already in the back stack
					// and drops the activities above it, instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("url", jsonO.getString("url"));
					startActivity(intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();		
					myTools.showDataError(At_RegisterSecond.this);
				}
			}

			@Override
			public void onLoading(long count, long current,
					boolean isUploading) {

			}
		});
	}	
	
	
	
	/**
	 * Runs from the handler's 222 message, sending the first step's phone number as username with
	 * the typed password.
	 */
	public void submit(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", str_tel);
		params.addBodyParameter("password", pwd.getText().toString());
		HttpUtils http = new HttpUtils();
		http.configTimeout(myTools.requestTimeout);
		http.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"register", params, new RequestCallBack() {
  	      @Override
  	      public void onStart() {
  	      }
  	      @Override
  	      public void onFailure(HttpException t, String strMsg) {
  	    	if(dialog!=null){
  				dialog.dismiss();
  			}  
  	      		myTools.showFailureMessage(At_RegisterSecond.this, strMsg);
  	      }
  	      @Override
  	      public void onSuccess(ResponseInfo t) {
  	    	if(dialog!=null){
  				dialog.dismiss();
  			}
  				try {
  					JSONObject jsonO = new JSONObject((String)t.result);					 					
  					// Any response with success false is reported as an already registered number;
  					// no other reason is read.
  					if(jsonO.getBoolean("success")){
  						JSONObject user = jsonO.getJSONObject("user");
  						// The response is stored as the current user before toNotify starts any
  						// next screen.
  						myTools.saveUserInfo(jsonO, At_RegisterSecond.this,"register");
  						toNotify();
  						// The score is wrapped in a font tag coloured with R.color.cheng and
  						// rendered by Html.fromHtml; getColor returns an int, so the colour is
  						// written as a decimal number.
  						String rewardText = "注册成功，恭喜您获得注册奖励"
  								+"<font color="+getResources().getColor(R.color.cheng)+">"+user.getString("score")+"</font>积分";
  						Toast.makeText(At_RegisterSecond.this, Html.fromHtml(rewardText), Toast.LENGTH_LONG).show();
  						finish();
  					}else {
  						Toast.makeText(At_RegisterSecond.this, "该电话号码已被注册", Toast.LENGTH_SHORT).show();
  					}
  				} catch (JSONException e) {
  					e.printStackTrace();	
  					myTools.showDataError(At_RegisterSecond.this);
  				}
  	      }
  	      @Override
  	      public void onLoading(long count, long current, boolean isUploading) {
  	      }
  	    });
	}

	/**
	 * 回调
	 * */
	public void toNotify(){
		Bundle bundle = this.getIntent().getBundleExtra("Info_to_login_do");
		// Push is resumed unless the "pushMsm" preference is false; a missing preference counts as
		// true.
		if(AppConfig.userPrefs.getBoolean("pushMsm", true)){
			JPushInterface.resumePush(getApplicationContext());
		}
		if(bundle!=null){
			if(bundle.getString("class")!=null){
				// Three tags reopen At_Main with an "At_login" extra and set AppConfig.pageSize;
				// for example, "MainActivity myorder" sets pageSize 2 and extra "myorder". A
				// missing bundle, a missing tag or any other tag falls through to dismiss and
				// finish.
				if(bundle.getString("class").equals("Fg_MyInfo personInfo")){
					AppConfig.pageSize = 0;
					Intent intent = new Intent(this,At_Main.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("At_login", "personInfo");
					startActivity(intent);
				}else if(bundle.getString("class").equals("MainActivity myorder")){
					AppConfig.pageSize = 2;
					Intent intent = new Intent(this,At_Main.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("At_login","myorder");
					startActivity(intent);
				}else if(bundle.getString("class").equals("MainActivity myCollection")){
					AppConfig.pageSize = 3;
					Intent intent = new Intent(this,At_Main.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("At_login","myCollection");
					startActivity(intent);
				}else if(bundle.getString("class").equals("Fg_MyInfo jifen_exchange")){
					// The credit-exchange case returns early, leaving the dialog for getUrl's
					// success callback to dismiss.
					getUrl();
					return;
				}
			}	
		}	
		if(dialog!=null){
			dialog.dismiss();
		}
		finish();
	}
}
