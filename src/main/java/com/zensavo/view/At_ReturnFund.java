/*
 * Refund application for one order: the order number comes from the "no" intent extra, and the
 * user types a reason and an 11-digit phone number. judge validates the input and submit posts it
 * to submitRefundApplication. The reason is encoded with UrlCodec before sending, while the phone
 * number is sent as typed. A success reply shows a toast and closes the screen.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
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
import com.zensavo.tool.UrlCodec;
import com.zensavo.tool.MyEditTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class At_ReturnFund extends At_BaseActivity implements View.OnClickListener{

	private MyEditTextView  reason_tv, tel;
	private String no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_return_fund);
		no = this.getIntent().getStringExtra("no");
		reason_tv = (MyEditTextView) findViewById(R.id.reason_tv);
		tel = (MyEditTextView) findViewById(R.id.tel);
		// R.string.n lists the characters the phone field accepts; DigitsKeyListener ignores any
		// other key.
		String digit = this.getResources().getString(R.string.n);
		tel.setKeyListener(DigitsKeyListener.getInstance(digit));
		((TextView) findViewById(R.id.submit_reund)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.back_return_fund)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_return_fund://返回
			finish();
			break;
		case R.id.submit_reund://提交
			if(judge()){
				submit();
			}
			break;
		}
	}
	
	/**
	 * The first failing check shows its toast, in this order: empty reason, empty phone, length
	 * other than 11. A 10-character phone entry therefore gives the invalid-number toast.
	 */
	public Boolean judge(){
		Boolean bln = true;
		if(reason_tv.getText().toString().equals("")){
			Toast.makeText(At_ReturnFund.this, "申请理由不能为空", Toast.LENGTH_SHORT).show();
			bln = false;
		}else if(tel.getText().toString().equals("")){
			Toast.makeText(At_ReturnFund.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			bln = false;
		}else if(tel.getText().toString().length() != 11){
			Toast.makeText(At_ReturnFund.this, "不合法号码", Toast.LENGTH_SHORT).show();
			bln = false;
		}
		return bln;
	}
	
	/**
	 * 网络请求，提交退款申请
	 * */
	public void submit(){
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_no", no);
		// Only the reason is encoded; order_no and phone go as plain text.
		String reason = new UrlCodec().encode(reason_tv.getText().toString());//编码
		params.addBodyParameter("phone", tel.getText().toString());
		params.addBodyParameter("reason", reason);
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "submitRefundApplication", params, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String msg) {
				myTools.showFailureMessage(At_ReturnFund.this, msg);
			}
			
			@Override
			public void onSuccess(ResponseInfo response) {
				try {
					JSONObject js_self = new JSONObject((String)response.result);
					Boolean succ = js_self.getBoolean("success");
					// A false success flag shows nothing and leaves the screen open.
					if(succ){
						Toast.makeText(At_ReturnFund.this, "提交成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myTools.showDataError(At_ReturnFund.this);
				}
				
			}
		});
	}
	
	
}
