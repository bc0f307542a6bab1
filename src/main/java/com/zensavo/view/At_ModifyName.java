/*
 * Screen where the user changes the nickname. An empty entry is refused with a toast; otherwise a
 * progress dialog is shown and, after submitDelay, the handler calls submit. submit posts uid and
 * the new name to editNickname, and its callbacks dismiss the dialog, report errors, and on
 * success save the nickname and close the screen.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.zensavo.tool.MyEditTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class At_ModifyName extends At_BaseActivity{
	private View view;
	private LinearLayout back;
	private TextView submit;
	MyEditTextView newName;
	ProgressDialog dialog;
	Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view=LayoutInflater.from(this).inflate(R.layout.modify_name, null);
		setContentView(view);
		
		back=(LinearLayout)view.findViewById(R.id.back);
		submit=(TextView)view.findViewById(R.id.submit);
		newName=(MyEditTextView)view.findViewById(R.id.newName);
		
		// Message 222, posted by the submit button, is the only message handled, and it runs
		// submit on the main thread.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what==222){
					submit();
				}
			};
		};
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!newName.getText().toString().equals("")){
					dialog=myTools.showProgressDialog("正在提交", "请稍后..", At_ModifyName.this);
			    	handler.sendEmptyMessageDelayed(222, myTools.submitDelay);
				}
				else{
					Toast.makeText(At_ModifyName.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
				}
			
			}
		});
		
	}
	
	//提交数据
	public void submit(){
		HttpUtils client=new HttpUtils();
		RequestParams params=new RequestParams();
		
		// Uses the myTools.httpSession cookie store, so the request carries the stored session
		// cookies.
		client.configCookieStore(myTools.httpSession);
		
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
		params.addBodyParameter("nickname", newName.getText().toString());
		
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"editNickname", params,new RequestCallBack(){
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if(dialog!=null) { dialog.dismiss(); }
				myTools.showError(At_ModifyName.this, msg);
			}
			
			// Only an answer with success true stores the new nickname locally and sets can_edit to false.
			@Override
			public void onSuccess(ResponseInfo t) {	
				if(dialog!=null) { dialog.dismiss(); }
				try {
					// A response that is not JSON or has no success field shows a parse error and
					// leaves the screen open.
					if(!new JSONObject((String) t.result).getBoolean("success")){
						Toast.makeText(At_ModifyName.this, "修改失败", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myTools.showParseError(At_ModifyName.this);
					return;
				}
				// The nickname saved is the field's text when the response arrives, not when the
				// button was clicked.
				AppConfig.prefs.edit().putString("nickname",newName.getText().toString()).commit();
				AppConfig.prefs.edit().putBoolean("can_edit", false).commit();
				Toast.makeText(At_ModifyName.this, "修改成功", Toast.LENGTH_SHORT).show();
				
				finish();
			}
		});
		
	}
}
