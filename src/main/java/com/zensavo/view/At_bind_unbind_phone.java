/*
 * Binds or rebinds the user's phone number, chosen by the "do" extra: "bind" versus any other
 * value. Requesting a captcha checks the number, then starts a 60-step countdown in which a Timer
 * posts to the Handler each second. Meanwhile getYzm posts the phone to getPureCaptcha and keeps
 * the returned code in str_check. On next, judge compares the typed code with str_check. For bind,
 * the phone is passed to At_Bind_Phone_Second. Otherwise a progress dialog shows and, after
 * myTools.delayMillis, changeBind posts the uid and phone to changePhone and saves the result in
 * AppConfig.prefs.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class At_bind_unbind_phone extends At_BaseActivity implements View.OnClickListener{

	/**
	 * Created in onCreate; message 111 is a countdown tick and 222 runs changeBind.
	 */
	Handler handler;
	Timer timer;
	private TimerTask timerTask;
	/**
	 * str_check is the code the server returned; yzm_str is "-1" once the countdown expires and ""
	 * after each new request.
	 */
	String str_check,yzm_str;
	EditText et_phone;
	int countdown;
	TextView tv_check;
	private TextView tv_next;
	private EditText et_check;
	private LinearLayout lin_back;
	private Intent intent;
    ProgressDialog dialog;//绑定进度条

	public void init(){
		lin_back = (LinearLayout)findViewById(R.id.linear_back_common);
		tv_check = (TextView)findViewById(R.id.tv_get_identifying_code_bind_phone);
		tv_next = (TextView)findViewById(R.id.tv_next_step_bind_phone);
		et_phone = (EditText)findViewById(R.id.et_register_phone_bind_phone);
		et_check = (EditText)findViewById(R.id.et_identifying_code_bind_phone);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_identifying_code_bind_phone:
			if (judgeGetYzm()) {
				// Resetting yzm_str lets a freshly requested code pass judge again after an
				// earlier expiry.
				yzm_str = "";
				countdown = 60;
				new AppHelper().setCaptchaWaiting(tv_check, "one");

				timer = new Timer();
				timerTask = new TimerTask() {
					
					@Override
					public void run() {
						// The TimerTask runs on the Timer's own thread, so it only posts 111 and
						// leaves view changes to handleMessage.
						handler.sendEmptyMessage(111);
					}
				};
				// The first tick fires at once, so the button shows "59秒" right after the tap.
				timer.schedule(timerTask,0, 1000);
				getYzm();
			}
			break;

		case R.id.tv_next_step_bind_phone:
			if (judge()) {
				// 如果是绑定操作
				if (intent.getStringExtra("do").equals("bind")) {
					Intent intent =  new Intent(this, At_Bind_Phone_Second.class);
					intent.putExtra("phone", et_phone.getText().toString());
					startActivity(intent);
					finish();
				}else {
					//执行换绑操作
					dialog = myTools.showProgressDialog("正在换绑手机号", "请稍后..", this);
					// changeBind runs only when message 222 arrives after myTools.delayMillis,
					// while the dialog is showing.
					handler.sendEmptyMessageDelayed(222, myTools.delayMillis);
				}
			}
			break;
		case R.id.linear_back_common:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	//判断手机号码、验证码是否合法
	public boolean judge(){
		if (et_phone.getText().toString().equals("")) {
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if(!et_phone.getText().toString().matches("[1][358]\\d{9}")){//验证手机号
			Toast.makeText(this, "不合法的手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}else if (et_check.getText().toString().equals("")) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}else if (yzm_str.equals("-1")) {
			Toast.makeText(this, "验证码无效", Toast.LENGTH_SHORT).show();
			return false;
		}else if (!et_check.getText().toString().equals(str_check)) {
			Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
			return false;
		}else {
			return true;
		}
	}
	
	//判断手机号码是否合法
	public Boolean judgeGetYzm() {
		if (et_phone.getText().toString().equals("")) {
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return  false;
		}else if (!(et_phone.getText().toString().length()==11)) {
			Toast.makeText(this, "不合法的手机号码", Toast.LENGTH_SHORT).show();
			return  false;
		}
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_first);
		
		init();
		
		intent = getIntent();
		yzm_str = "";
		countdown = 60;
		
		// A missing "do" extra throws here; any value other than "bind" means rebinding.
		if (intent.getStringExtra("do").equals("bind")) {
			tv_next.setText("下一步");
		}else {
			tv_next.setText("完成");
		}
		
			handler = new Handler(){
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what==111) {
						countdown--;
						tv_check.setText(countdown+"秒");
						// From 60, the first tick gives 59 and the 59th tick, about 58 seconds
						// later, gives 1 and ends the countdown.
						if (countdown ==1) {
							yzm_str = "-1";
							// Cancelling stops further ticks; the next request creates a new
							// Timer.
							timer.cancel();
							new AppHelper().setCaptchaReady(tv_check, "one");
							tv_check.setText("重新获取");
						}
					} else if(msg.what==222){
						changeBind();
					}
				};
			};
			
			tv_next.setOnClickListener(this);
			tv_check.setOnClickListener(this);
			lin_back.setOnClickListener(this);
			
	}
	
	
	/**
	 * 
	 * 获取验证码
	 */
	public void getYzm(){
		HttpUtils client = new  HttpUtils();
		RequestParams param = new RequestParams();
		
		param.addBodyParameter("phone",et_phone.getText().toString());
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"getPureCaptcha", param,new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					JSONObject jsonObject =new JSONObject((String) response.result );
					
					if (jsonObject.getBoolean("success")) {
						// Only a reply with success true stores a code; otherwise str_check keeps
						// its previous value.
						str_check= jsonObject.getString("captcha");
					}else {
						Toast.makeText(At_bind_unbind_phone.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
				} catch (JSONException e) {
					e.printStackTrace();
					myTools.showParseError(At_bind_unbind_phone.this);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String content) {
				myTools.handleFailure(At_bind_unbind_phone.this, content);
			}
		});
	
	}
	
	/*
	 * 执行换绑逻辑 
	 */
	public void changeBind(){
		
		HttpUtils client =new  HttpUtils();
		RequestParams param =new  RequestParams();
		// Only this request sets myTools.httpTimeout; the captcha request uses the client's
		// default.
		client.configTimeout(myTools.httpTimeout);
		
		// The uid falls back to "-1" when none is stored.
		param.addBodyParameter("uid",AppConfig.prefs.getString("uid", "-1"));
		param.addBodyParameter("phone", et_phone.getText().toString());
		
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"changePhone", param,new RequestCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					// The dialog is dismissed before parsing, so it also closes when the JSON is
					// malformed.
					if (dialog != null) {
						dialog.dismiss();
					}
					JSONObject jsonObject =new JSONObject((String) response.result );
					
					if(jsonObject.getBoolean("success")){
						//写入SharedPreferences
						AppConfig.prefs.edit().putString("nickname", jsonObject.getString("nickname")).commit();
						// The typed phone is saved as the new number once the server reports
						// success.
						AppConfig.prefs.edit().putString("phone", et_phone.getText().toString()).commit();
						//成功后，结束activity
						Toast.makeText(At_bind_unbind_phone.this, "换绑成功", Toast.LENGTH_SHORT).show();
						finish();
					}else {
                        Toast.makeText(At_bind_unbind_phone.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String content) {
				if (dialog != null) {
					dialog.dismiss();
				}
				myTools.handleFailure(At_bind_unbind_phone.this, content);
				// A network failure also closes the screen, while a JSON error leaves it open.
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null until a captcha is requested; cancelling stops ticks that would
		// otherwise reach the handler after destroy.
		if (timer != null) {
			timer.cancel();
		}
	}
}
