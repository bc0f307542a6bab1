/*
 * Lists FAQ sections in a reused row layout and opens KFFAQDetailActivity for a tapped section,
 * passing its id and content.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetro.lib.ui.activity.KFFAQDetailActivity;
import com.zaltetro.lib.ui.entity.KFFAQSectionEntity;
import com.zaltetro.lib.ui.widgets.KFResUtil;

import java.util.ArrayList;

/**
 * The FAQ sections; a tap opens the questions of the section.
 */
public class FAQSectionAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList sections;

	public FAQSectionAdapter(Context context, ArrayList sections) {
		this.context = context;
		this.sections = sections;
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Layout and view ids are looked up by name at run time, on every call.
		KFResUtil res = KFResUtil.getResofR(context);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(res.getLayout("zaltetro_faq_sectionitem"), parent, false);
		}
		// Final so the click listener keeps the section of this bind.
		final KFFAQSectionEntity section = (KFFAQSectionEntity) sections.get(position);
		((TextView) convertView.findViewById(res.getId("zaltetro_faq_section_content"))).setText(section.getContent());
		// Set again on each bind, because a recycled row would otherwise open the section it
		// showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, KFFAQDetailActivity.class);
				// KFFAQDetailActivity reads the section from these two extras, "id" and "content".
				intent.putExtra("id", section.getId());
				intent.putExtra("content", section.getContent());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
