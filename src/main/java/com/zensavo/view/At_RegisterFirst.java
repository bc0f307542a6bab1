/*
 * First step of registration: the user enters a phone number and requests a captcha. A valid
 * number shows a progress dialog and posts message 222 after myTools.requestDelay, and the handler
 * then calls submit. submit posts the phone to getPureCaptcha. On success it passes the phone and
 * the returned captcha to At_RegisterSecond, forwards the "Info_to_login_do" bundle and closes
 * this screen.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.MyEditTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class At_RegisterFirst extends At_BaseActivity implements View.OnClickListener {
	MyEditTextView tel;
	private TextView txt_xieyi, getchecknum;
	private Handler handler;
	private LinearLayout lin_back;
	ProgressDialog dialog;

	public void init() {
		tel = (MyEditTextView) findViewById(R.id.et_mobilephone_zhuce);
		txt_xieyi = (TextView) findViewById(R.id.txt_xieyi);
		getchecknum = (TextView) findViewById(R.id.btn_getchecknum);
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
	}

	/**
	 * Accepts only a non-empty number of exactly 11 characters. For example, "1380013800" with 10
	 * characters is rejected as invalid. Each failure shows its own toast.
	 */
	public Boolean judge() {
		if (tel.getText().toString().equals("")) {
			Toast.makeText(At_RegisterFirst.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (tel.getText().toString().length() != 11) {
			Toast.makeText(At_RegisterFirst.this, "不合法的手机号码", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lin_back:// 返回
			finish();
			break;
		case R.id.txt_xieyi:
			Intent intent = new Intent(At_RegisterFirst.this, At_Url.class);
			intent.putExtra("class", "At_RegisterFirst");
			intent.putExtra("label", "xieyi");
			intent.putExtra("url", ApiConfig.BASE_URL + "license");
			startActivity(intent);
			break;
		case R.id.btn_getchecknum:
			if (judge()) {
				dialog = myTools.showProgressDialog("正在发送验证码", "请稍后..", At_RegisterFirst.this);
				// The request is not sent at once. The handler below receives message 222 after
				// the delay and only then calls submit.
				handler.sendEmptyMessageDelayed(222, myTools.requestDelay);

			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_register_first);
		init();
		// Created in onCreate before any click listener is set, so the captcha button can never
		// post to a null handler.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 222) {
					submit();
				}
			};
		};
		txt_xieyi.setText("《使用条款和协议》");
		lin_back.setOnClickListener(this);
		txt_xieyi.setOnClickListener(this);
		getchecknum.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	public void submit() {
		final HttpUtils client = new HttpUtils();
		final RequestParams params = new RequestParams();
		// The cookie store from myTools.httpConfig is attached to this client, so cookies set by
		// this request are kept there.
		client.configCookieStore(myTools.httpConfig);
		params.addBodyParameter("phone", tel.getText().toString());
		client.send(HttpMethod.POST, ApiConfig.BASE_URL + "getPureCaptcha", params, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				myTools.showFailure(At_RegisterFirst.this, msg);

			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				// The dialog is dismissed on both the failure and the success path before the
				// reply is handled, so it never stays on screen.
				if (dialog != null) {
					dialog.dismiss();
				}
				try {
					JSONObject jsonobj = new JSONObject((String) responseInfo.result);
					if (jsonobj.getBoolean("success")) {
						Toast.makeText(At_RegisterFirst.this, "已发送", Toast.LENGTH_SHORT).show();
						Bundle bundle = new Bundle();
						bundle.putString("tele", tel.getText().toString());
						// The captcha from the reply goes to the next step inside the
						// "register_first" bundle, together with the phone number as typed.
						bundle.putString("captcha", jsonobj.getString("captcha"));
						Intent intent = new Intent(At_RegisterFirst.this, At_RegisterSecond.class);
						intent.putExtra("register_first", bundle);
						// Forwards the bundle this screen was started with, so the next step
						// receives it unchanged; it is null if none was given.
						intent.putExtra("Info_to_login_do", getIntent().getBundleExtra("Info_to_login_do"));
						startActivity(intent);
						// Finishing here removes this screen from the back stack, so going back
						// from the second step skips it.
						At_RegisterFirst.this.finish();
					} else {
						// Every reply with success false shows the already-registered toast,
						// whatever its cause.
						Toast.makeText(At_RegisterFirst.this, "已被注册", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Malformed JSON only prints the stack trace. The dialog is already closed and
					// the user sees no message.
					e.printStackTrace();
				}
			}
		});
	}

}
