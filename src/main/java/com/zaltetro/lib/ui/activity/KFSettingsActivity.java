/*
 * Settings screen for one workgroup. It clears that workgroup's stored messages after a
 * confirmation dialog. It also has a support button that would open a help page in
 * KFWebBrowserActivity but is hidden in onCreate. clearMessages records whether a clear was
 * confirmed. The title-bar back button and the hardware back key both return it to the caller as
 * the "doclear" extra with RESULT_OK, then finish.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.ui.widgets.KFResUtil;
import com.zensavo.tool.AppHelper;

public class KFSettingsActivity extends Activity implements OnClickListener{
	
	// widget refers
	private Button backButton;
	private Button clearRecordsButton;
	private Button supportButton;
	/**
	 * Read from the launching intent in onCreate; selects whose messages deleteMessages removes.
	 */
	String workgroupName;
	/**
	 * Starts false in onCreate and turns true only when the user confirms the clear; it is never
	 * reset during the activity's life.
	 */
	Boolean clearMessages;
    
	/**
	 * Setting "ismenu" to true makes KFWebBrowserActivity take its url and title from these extras
	 * instead of from a launching link.
	 */
	private void startSupportBrowser(){
		Intent intent = new Intent(KFSettingsActivity.this, KFWebBrowserActivity.class);
	    intent.putExtra("ismenu", true);
		intent.putExtra("title", "帮助中心");
		// The help page address is read from app settings under the key "chat.help.url".
		intent.putExtra("url", AppHelper.setting(this, "chat.help.url"));
        
        startActivity(intent);
	}
	
	/**
	 * Nothing is deleted until the positive button is pressed. The negative button has no
	 * listener, so it only dismisses the dialog. All three dialog strings are looked up by
	 * resource name.
	 */
	public void clear_message_records(){
		AlertDialog.Builder alertBuilder =  new AlertDialog.Builder(KFSettingsActivity.this)
            .setMessage(KFSettingsActivity.this.getString(KFResUtil.getResofR(getApplicationContext()).getString("zaltetro_settings_clearmessge_asure")))

            .setPositiveButton(KFSettingsActivity.this.getString(KFResUtil.getResofR(getApplicationContext()).getString("zaltetro_ok")), 
                    new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        	// Recorded so the caller learns of the clear through the "doclear"
                        	// extra when this screen closes.
                        	clearMessages = true;
                        	
                        	KFMessageHelper messageHelper = KFMessageHelper.getMessageHelper(getApplicationContext());
            		        // Deletes all stored messages of the current workgroup through the
            		        // helper obtained with the application context.
            		        messageHelper.deleteMessages(workgroupName);
                        }
            })
            
            .setNegativeButton(KFSettingsActivity.this.getString(KFResUtil.getResofR(getApplicationContext()).getString("zaltetro_cancel")), null);
            
            alertBuilder.create().show();
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == KFResUtil.getResofR(this).getId("zaltetro_titlebar_back_btn")){
			
			// The result is always RESULT_OK; the caller tells a clear from no change only by the
			// boolean in "doclear".
			Intent intent = new Intent();
		    intent.putExtra("doclear", clearMessages);
		    setResult(Activity.RESULT_OK, intent);
		    
			finish();
			
		}else if(id == KFResUtil.getResofR(this).getId("zaltetro_clear_message_records")){
			
			// 清空消息记录
			clear_message_records();
			
		}else if(id == KFResUtil.getResofR(this).getId("zaltetro_support")){
			
			// 技术支持
			startSupportBrowser();
		}
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KFResUtil.getResofR(this).getLayout("zaltetro_activity_kfsettings"));
		
		workgroupName = getIntent().getStringExtra("workgroupname");
		
        // back button
    	backButton = (Button) findViewById(KFResUtil.getResofR(this).getId("zaltetro_titlebar_back_btn"));
    	backButton.setOnClickListener(this);
    	
    	// clear message records
    	clearRecordsButton = (Button)findViewById(KFResUtil.getResofR(this).getId("zaltetro_clear_message_records"));
    	clearRecordsButton.setOnClickListener(this);
    	
    	// 技术支持
    	supportButton = (Button)findViewById(KFResUtil.getResofR(this).getId("zaltetro_support"));
    	supportButton.setOnClickListener(this);
    	// Hidden right after being wired, so startSupportBrowser cannot run from a tap unless the
    	// button is shown again.
    	supportButton.setVisibility(View.GONE);
    	
    	supportButton.setText("帮助中心(help.example)技术支持");
    	
    	// Set after the views are wired; a back press before any confirmation returns false.
    	clearMessages = false;
	}
    
	@Override
    /**
     * 覆写消息键处理方法:让Activity自身处理消息键事件
     */
	public boolean onKeyDown(int keyCode, KeyEvent event) {   //处理点击back键,让Activity自身处理
        // Acts only on the first back event, a repeat count of 0, so holding the key does not
        // finish twice. It sets the same result as the title-bar back button, so both ways out
        // report "doclear".
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getRepeatCount() == 0) {  
        	Intent intent = new Intent();
    	    intent.putExtra("doclear", clearMessages);
    	    setResult(Activity.RESULT_OK, intent);
    	    
        	finish();
        }  
        return false;  
    } 	

}
