/*
 * Feeds an ExpandableListView from a list of KFFAQEntity. Each entity is one group showing its
 * question, with exactly one child showing its answer. Group and child views reuse convertView
 * through an ItemViewHolder kept in the view's tag. The list is the caller's own object, so the
 * caller adds items and then calls notifyDataSetChanged.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zaltetro.lib.ui.entity.KFFAQEntity;
import com.zaltetro.lib.ui.widgets.KFResUtil;

import java.util.ArrayList;

public class FAQExpandableAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Raw list whose elements are cast to KFFAQEntity; an element of any other type throws
	 * ClassCastException when it is drawn.
	 */
	private ArrayList faqItems;
	
	private LayoutInflater inflater;
	
	private Context context;
	
	public FAQExpandableAdapter(Context context, ArrayList items){
		
		this.context = context;
		faqItems = items;
		
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

        // childPosition is ignored because each group has a single child, the answer of that
        // group's entity.
        KFFAQEntity item = (KFFAQEntity) faqItems.get(groupPosition);
		return item.getAnswer();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Always 0 in practice, since getChildrenCount returns 1.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ItemViewHolder itemViewHolder;
        if (convertView == null) {
        	// Inflated with a null parent, so layout parameters on the row's root element are not
        	// applied.
        	convertView = inflater.inflate(KFResUtil.getResofR(context).getLayout("zaltetro_faq_detailansweritem"), null);

            itemViewHolder = new ItemViewHolder();
            itemViewHolder.textView = (TextView) convertView.findViewById(KFResUtil.getResofR(context).getId("zaltetro_faq_answer"));
            // The holder in the tag lets a recycled row skip findViewById.
            convertView.setTag(itemViewHolder);
        } else {
        	itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
	
        // The colour is set on every bind, so rows look the same whether new or recycled.
        itemViewHolder.textView.setTextColor(Color.BLACK);
        // The answer is converted with toString, so a null answer throws NullPointerException
        // here.
        itemViewHolder.textView.setText(getChild(groupPosition, childPosition).toString());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the answer row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		KFFAQEntity item = (KFFAQEntity) faqItems.get(groupPosition);
		return item.getQuestion();
	}

	@Override
	public int getGroupCount() {
		return faqItems.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids equal positions, so with hasStableIds true an id stays tied to one question
		// only while items are appended and never removed or reordered.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
        if (convertView == null) {
        	convertView = inflater.inflate(KFResUtil.getResofR(context).getLayout("zaltetro_faq_detailitem"), null);

            itemViewHolder = new ItemViewHolder();
            itemViewHolder.textView = (TextView) convertView.findViewById(KFResUtil.getResofR(context).getId("zaltetro_faq_question"));
            convertView.setTag(itemViewHolder);
        } else {
        	itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
	
        itemViewHolder.textView.setTextColor(Color.BLACK);
        itemViewHolder.textView.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answer rows can be selected.
		return true;
	}

}
