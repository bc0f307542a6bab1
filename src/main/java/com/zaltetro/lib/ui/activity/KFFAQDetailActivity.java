/*
 * Shows the questions and answers of one FAQ section as an expandable list, where each group is a
 * question and its single child is the answer. onCreate reads the section id and title from the
 * launching intent and shows the title, cut to ten characters. It then registers a receiver and
 * calls KFAPIs.queryFAQItems with the section id. Each broadcast builds one KFFAQEntity and
 * appends it to the list shared with the FAQExpandableAdapter, then refreshes the adapter.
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
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.ui.adapter.FAQExpandableAdapter;
import com.zaltetro.lib.ui.entity.KFFAQEntity;
import com.zaltetro.lib.ui.widgets.KFResUtil;
import com.zaltetro.lib.utils.KFLog;

import java.util.ArrayList;

public class KFFAQDetailActivity extends Activity implements OnClickListener {

	private TextView titleView;
	private ExpandableListView itemListView;
    /**
     * Raw list of KFFAQEntity given to the adapter; items are only ever appended, which keeps the
     * adapter's position-based ids tied to the same question.
     */
    ArrayList items;
    FAQExpandableAdapter adapter;
	private String sectionId;
	ProgressBar progressBar;
	
	// widget refers
	private Button backButton;
    
    private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("com.zaltetro.lib.action.FAQ_SECTION_ITEMS_RECEIVED")) {
				
				// Hidden on the first item that arrives and left hidden afterwards.
				progressBar.setVisibility(View.GONE);
				
				String id = intent.getStringExtra("id");
				String question = intent.getStringExtra("question");
				String answer = intent.getStringExtra("answer");
				KFLog.d("id:"+id+" question:"+question + " answer:"+answer);
				// An id of "none" marks a section without items; it becomes one entry with id 1
				// whose question and answer are both "not set".
				if(id.equals("none")){
					id = "1";
					question = "not set";
					answer = "not set";
				}
				
				// id must be a decimal integer string by this point, since parseInt throws
				// NumberFormatException on anything else.
				KFFAQEntity faqItem = new KFFAQEntity(Integer.parseInt(id), question, answer);
				// No duplicate check is made, so the same item broadcast twice appears twice.
				items.add(faqItem);
				adapter.notifyDataSetChanged();
				
			}
			
		}};
    

	@Override
	public void onClick(View v) {
    	
    	int id = v.getId();
    	
    	if(id == KFResUtil.getResofR(this).getId("zaltetro_titlebar_back_btn")){
    		finish();
    	}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KFResUtil.getResofR(this).getLayout("zaltetro_activity_kffaqdetail"));
		
        // back button
    	backButton = (Button) findViewById(KFResUtil.getResofR(this).getId("zaltetro_titlebar_back_btn"));
    	backButton.setOnClickListener(this);
    	
    	titleView = (TextView)findViewById(KFResUtil.getResofR(this).getId("zaltetro_titlebar_title_textview"));
    
    	progressBar = (ProgressBar)findViewById(KFResUtil.getResofR(this).getId("zaltetro_faq_title_progress"));
		itemListView = (ExpandableListView) findViewById(KFResUtil.getResofR(this).getId("zaltetro_faq_section_item_listview"));
		items = new ArrayList();
		adapter = new FAQExpandableAdapter(this, items);
		
		itemListView.setAdapter(adapter);
		
		// The section id selects which items queryFAQItems asks for, and the content extra becomes
		// the title.
		sectionId = getIntent().getStringExtra("id");
		String title = getIntent().getStringExtra("content");
		// Titles over ten characters are cut. A 14-character title shows only its first 10
		// characters, and a title of 10 or fewer is shown whole. Length is counted in Java chars.
		if(title.length() > 10){
			titleView.setText(title.substring(0, 10));
		}else{
			titleView.setText(title);
		}
		
		// The receiver is registered before asking, so that a quick answer is not missed.
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.zaltetro.lib.action.FAQ_SECTION_ITEMS_RECEIVED");
	    registerReceiver(receiver, intentFilter);
    	// Called after registerReceiver so replies arriving as broadcasts reach the receiver.
    	KFAPIs.queryFAQItems(sectionId, KFFAQDetailActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
	}
	

}
