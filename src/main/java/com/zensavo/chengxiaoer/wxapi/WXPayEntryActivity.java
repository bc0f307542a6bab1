/*
 * Receives WeChat pay results through the SDK, registered with the pay app id. For a pay response,
 * errCode 0 sends 111 to a PayResultHandler that opens the order page. errCode -2 shows a cancel
 * toast, and any other code shows an error toast; both of these close the activity.
 */
package com.zensavo.chengxiaoer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensavo.tool.FoodDao;
import com.zensavo.view.At_BaseActivity;

public class WXPayEntryActivity extends At_BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	public Handler handler;
	FoodDao tool;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// handler and tool are set before handleIntent, because a success reply reaches
		// PayResultHandler, which calls tool.
		handler=new PayResultHandler(this);
		tool = new FoodDao();
		
    	api = WXAPIFactory.createWXAPI(this, myTools.wxPayAppId,true);
        api.registerApp(myTools.wxPayAppId);
    	api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the latest pay callback delivered to this reused
		// activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response
		if(resp.getType()==5){
			if(resp.errCode==0){
				handler.sendEmptyMessage(111);
			}else if(resp.errCode==-2){
				Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(this, "支付出错", Toast.LENGTH_SHORT).show();
				finish();
				
			}
		}
	}
	
}
