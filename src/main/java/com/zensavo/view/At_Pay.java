package com.zensavo.view;

import com.zensavo.R;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavo.tool.AppConfig;
import com.zensavo.tool.WxPayHelper;

/**
 * Online payment of the order that At_MakeOrder or At_OrderInfo put into AppConfig.foodCart (no,
 * oid, totalPrice). A WeChat payment reports to WXPayEntryActivity, which opens the paid order.
 */
public class At_Pay extends At_BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_pay);
		((TextView) findViewById(R.id.pay_no)).setText("" + AppConfig.foodCart.orderData.get("no"));
		((TextView) findViewById(R.id.pay_price)).setText("￥" + myTools.formatPrice("" + AppConfig.foodCart.orderData.get("totalPrice")));
		findViewById(R.id.pay_back).setOnClickListener(this);
		findViewById(R.id.pay_wechat).setOnClickListener(this);
		findViewById(R.id.pay_alipay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_back:
			finish();
			break;
		case R.id.pay_wechat:
			new WxPayHelper(this, (String) AppConfig.foodCart.orderData.get("no")).startPrepay();
			break;
		case R.id.pay_alipay:
			// No Alipay client can be reached, so the order stays unpaid.
			Toast.makeText(this, R.string.install_alipay, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
