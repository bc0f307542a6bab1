/*
 * Acts on WXPayEntryActivity's handler after a successful payment. For message 111 it calls
 * clearAll on the activity's FoodDao and opens At_OrderInfo with the oid and no values from
 * AppConfig.foodCart.orderData, plus a backClass of MainActivity. It then finishes the pay
 * activity. Other message codes are ignored.
 */
package com.zensavo.chengxiaoer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_OrderInfo;

class PayResultHandler extends Handler {
	final WXPayEntryActivity activity;
	
	PayResultHandler(WXPayEntryActivity wxPayEntryActivity){
		activity=wxPayEntryActivity;
	}
	
	// 111: payment succeeded, open the order page
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==111){
			activity.tool.clearAll();
			Intent intent = new Intent(activity,At_OrderInfo.class);
			Bundle bundle = new Bundle();
			// orderData must contain both oid and no at this point, because toString is called on
			// whatever get returns.
			bundle.putString("oid", AppConfig.foodCart.orderData.get("oid").toString());
			bundle.putString("no", AppConfig.foodCart.orderData.get("no").toString());
			bundle.putString("backClass","MainActivity");
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
}
