/*
 * Shows the number and price of the order held in AppConfig.foodCart and pays it by WeChat or
 * Alipay. WeChat goes through WxPayHelper with the order number. For Alipay the screen builds an
 * order string, signs it and posts it on a worker thread. It then hands the reply back to the UI
 * thread. There alipayResult either calls FoodDao.clearAll and opens the order, or shows a toast.
 */
package com.zensavo.view;

import com.zensavo.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.FoodDao;
import com.zensavo.tool.HttpUtil;
import com.zensavo.tool.RsaSigner;
import com.zensavo.tool.WxPayHelper;

/**
 * Online payment of the order that At_MakeOrder or At_OrderInfo put into AppConfig.foodCart (no,
 * oid, totalPrice). A WeChat payment reports to WXPayEntryActivity, which opens the paid order; an
 * Alipay payment is the signed order sent to the pay service (setting alipay.url), whose answer
 * holds resultStatus (9000 paid, 6001 cancelled).
 */
public class At_Pay extends At_BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_pay);
		((TextView) findViewById(R.id.pay_no)).setText("" + AppConfig.foodCart.orderData.get("no"));
		((TextView) findViewById(R.id.pay_price)).setText("￥" + price());
		findViewById(R.id.pay_back).setOnClickListener(this);
		findViewById(R.id.pay_wechat).setOnClickListener(this);
		findViewById(R.id.pay_alipay).setOnClickListener(this);
	}

	/**
	 * The total is turned into a string before formatting, so a missing totalPrice arrives as the
	 * text "null".
	 */
	String price() {
		return myTools.formatPrice("" + AppConfig.foodCart.orderData.get("totalPrice"));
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
			// Each field is double-quoted and joined by &. For order no 123 and a price() of 9.50
			// this gives out_trade_no="123"&subject="外卖订单"&total_fee="9.50".
			String info = "out_trade_no=\"" + AppConfig.foodCart.orderData.get("no") + "\"&subject=\"外卖订单\"&total_fee=\"" + price() + "\"";
			// The RSA signature covers exactly the info string built above, and sign and sign_type
			// are appended after it, outside what is signed.
			final String payInfo = info + "&sign=\"" + RsaSigner.signRsa(info, AppHelper.setting(this, "alipay.key")) + "\"&sign_type=\"RSA\"";
			final String url = AppHelper.setting(this, "alipay.url");
			new Thread() {
				public void run() {
					// The post runs off the main thread. new String decodes the reply bytes with
					// the platform charset, and the result is then posted back to the UI thread.
					final String result = new String(HttpUtil.httpPost(url, payInfo));
					runOnUiThread(new Runnable() {
						public void run() {
							alipayResult(result);
						}
					});
				}
			}.start();
			break;
		}
	}

	void alipayResult(String result) {
		if (result.contains("resultStatus={9000}")) {
			new FoodDao().clearAll();
			// The order screen gets oid and no from the same cart data, and backClass names
			// MainActivity.
			startActivity(new Intent(this, At_OrderInfo.class).putExtra("oid", "" + AppConfig.foodCart.orderData.get("oid"))
					.putExtra("no", "" + AppConfig.foodCart.orderData.get("no")).putExtra("backClass", "MainActivity"));
			finish();
		} else if (result.isEmpty()) {
			Toast.makeText(this, R.string.install_alipay, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, result.contains("resultStatus={6001}") ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
