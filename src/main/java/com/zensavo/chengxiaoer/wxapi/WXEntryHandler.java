/*
 * Ends the sign-in flow. On message 222 it dismisses the activity's progress dialog and finishes
 * the activity, but it does nothing when no dialog was ever shown.
 */
package com.zensavo.chengxiaoer.wxapi;

import android.os.Handler;
import android.os.Message;

class WXEntryHandler extends Handler {
     final WXEntryActivity activity;
     
     WXEntryHandler(WXEntryActivity wxEntryActivity){
    	 activity=wxEntryActivity;
     }
     
	 // 222: request finished, close the dialog and the activity
	 @Override
	 public void handleMessage(Message msg) {
		 super.handleMessage(msg);
		 if(msg.what==222 && activity.progressDialog!=null){
			activity.progressDialog.dismiss();
			activity.finish();
		 }
	 }
	
}
