/*
 * Shows the FAQ sections of one workgroup as a list. onCreate binds an empty list to a
 * FAQSectionAdapter and registers a receiver for section broadcasts. It then calls KFAPIs.queryFAQ
 * with the workgroup name from the launching intent. Each broadcast carries one section id and
 * content. The receiver hides the progress bar, adds the section unless the list already contains
 * an equal one, and refreshes the adapter. The receiver is registered from onCreate until
 * onDestroy.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.ui.adapter.FAQSectionAdapter;
import com.zaltetro.lib.ui.entity.KFFAQSectionEntity;
import com.zaltetro.lib.ui.widgets.KFResUtil;
import com.zaltetro.lib.utils.KFLog;

import java.util.ArrayList;

public class KFFAQActivity extends Activity implements OnClickListener {
	
	private ListView sectionListView;
    /**
     * Raw list of KFFAQSectionEntity handed to the adapter in onCreate; the receiver appends to it
     * and then calls notifyDataSetChanged so new rows are drawn.
     */
    ArrayList sections;
    FAQSectionAdapter adapter;
    ProgressBar progressBar;
    
    // widget refers
	private Button backButton;
    
    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch the views
     * directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zaltetro.lib.action.FAQ_SECTION_RECEIVED")) {
				
				// The first broadcast hides the spinner; later ones leave it hidden.
				progressBar.setVisibility(View.GONE);
				
				String id = intent.getStringExtra("id");
				String content = intent.getStringExtra("content");
				KFLog.d("id:"+id+" content:"+content);
				// An id of "none" stands for no sections, and becomes one row with id "1" and text
				// "not set" so the list is not left blank.
				if(id.equals("none")){
					id = "1";
					content = "not set";
				}
				
				KFFAQSectionEntity sectionEntity = new KFFAQSectionEntity(id, content);
				// contains uses the entity's equals, so KFFAQSectionEntity decides what counts as
				// a duplicate section.
				if(!sections.contains(sectionEntity)){
					sections.add(sectionEntity);
					adapter.notifyDataSetChanged();
				}
				
			}
			
		}};
    

	@Override
	public void onClick(View v) {
    	
    	int id = v.getId();
    	
    	// Resource ids are resolved by name at runtime through KFResUtil, so the layout must
    	// define a view with this name; only the back button is handled.
    	if(id == KFResUtil.getResofR(this).getId("zaltetro_titlebar_back_btn")){
    		finish();
    	}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KFResUtil.getResofR(this).getLayout("zaltetro_activity_kffaq"));
		
        // back button
    	backButton = (Button) findViewById(KFResUtil.getResofR(this).getId("zaltetro_titlebar_back_btn"));
    	backButton.setOnClickListener(this);
    	
    	progressBar = (ProgressBar)findViewById(KFResUtil.getResofR(this).getId("zaltetro_faq_title_progress"));
    	
    	sectionListView = (ListView) findViewById(KFResUtil.getResofR(this).getId("zaltetro_faq_section_listview"));
    	sections = new ArrayList();
    	adapter = new FAQSectionAdapter(this, sections);
    	sectionListView.setAdapter(adapter);
    
    	// Workgroup name from the launching intent; it is passed straight to queryFAQ.
    	String kefuName = getIntent().getStringExtra("workgroupname");
		// The receiver is registered before asking, so that a quick answer is not missed.
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.zaltetro.lib.action.FAQ_SECTION_RECEIVED");
	    registerReceiver(receiver, intentFilter);
    	// The activity is passed as the context; this class handles the reply only through the
    	// broadcasts seen by receiver.
    	KFAPIs.queryFAQ(kefuName, KFFAQActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the receiver would stay
		// registered and keep this activity alive.
		unregisterReceiver(receiver);
	}

}
