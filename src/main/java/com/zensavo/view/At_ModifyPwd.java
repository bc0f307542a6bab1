/*
 * A password-change screen checks that two entry fields are filled and match, then shows a
 * progress dialog and schedules a submit through the handler. The submit posts the new password
 * and the stored uid to the changePassword endpoint, using the shared cookie store. The HTTP
 * callbacks dismiss the dialog that the click handler created. When both the success and changed
 * flags are true, all stored preferences are cleared and the login screen opens; any other outcome
 * shows a toast or an error.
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.EditTextWithClearBtn;

import org.json.JSONException;
import org.json.JSONObject;

public class At_ModifyPwd extends At_BaseActivity {

	private EditTextWithClearBtn newpwd,confirmpwd;
	private TextView confirm;
	private LinearLayout back;
	Handler handler;
	ProgressDialog dialog;

	/**
	 * The checks run in order (new empty, confirm empty, mismatch) and stop at the first failure,
	 * so only one toast shows. Plain equality is used, so a password of only spaces counts as
	 * filled.
	 */
	public Boolean judge() {
		if (newpwd.getText().toString().equals("")) {
			Toast.makeText(At_ModifyPwd.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (confirmpwd.getText().toString().equals("")) {
			Toast.makeText(At_ModifyPwd.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!newpwd.getText().toString().equals(confirmpwd.getText().toString())) {
			Toast.makeText(At_ModifyPwd.this, "密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_modify_pwd);

		newpwd = (EditTextWithClearBtn) findViewById(R.id.input_et_new);
		confirmpwd = (EditTextWithClearBtn) findViewById(R.id.input_et_confirm);
		confirm = (TextView) findViewById(R.id.tv_confirm);
		back = (LinearLayout) findViewById(R.id.back);
		// Message 222 triggers the delayed submit after the progress dialog is shown
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 222) {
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

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a passing check opens the dialog and queues message 222 after
				// myTools.submitDelay, so the request starts later, not inside this click.
				if (judge()) {
					dialog = myTools.showProgressDialog("正在提交密码", "请稍后..", At_ModifyPwd.this);
					handler.sendEmptyMessageDelayed(222, myTools.submitDelay);
				} 
			}
		});

	}

	public void submit() {

		HttpUtils client = new HttpUtils();
		client.configCookieStore(myTools.cookieStore);
		RequestParams params = new RequestParams();
		// The field is read when submit runs, so text edited during the delay is what gets sent.
		params.addBodyParameter("password", newpwd.getText().toString());
		// If no uid is stored, "-1" is sent.
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"changePassword",
						params, new RequestCallBack() {

							@Override
							public void onSuccess(ResponseInfo response) {
								if (dialog!=null) {
									dialog.dismiss();
								}
								try {
									JSONObject result = new JSONObject((String) response.result);
									// A false success flag and a false changed flag give the same
									// failure toast. A missing key throws JSONException, which
									// leads to the parse-error message.
									if (result.getBoolean("success")) {
										
										Boolean changed = result.getBoolean("changed");
										if (changed) {
											// This clears every stored preference, uid included,
											// so the user must log in again on the opened login
											// screen.
											AppConfig.prefs.edit().clear().commit();
											Toast.makeText(At_ModifyPwd.this, "修改密码成功", Toast.LENGTH_SHORT).show();
											Intent intent=new Intent(At_ModifyPwd.this,At_Login.class);
											startActivity(intent);
											finish();
											
										}else {
											Toast.makeText(At_ModifyPwd.this, "修改密码失败", Toast.LENGTH_SHORT).show();
										}
									}else {
										Toast.makeText(At_ModifyPwd.this, "修改密码失败", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									myTools.showParseError(At_ModifyPwd.this);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								if (dialog!=null) {
									dialog.dismiss();
								}
								myTools.showError(At_ModifyPwd.this, msg);
							}
						});

	}

}
