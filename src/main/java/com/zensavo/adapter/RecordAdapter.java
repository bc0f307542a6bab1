/*
 * Rows are built from scratch on every call, and the reply content of each passes through the one
 * UrlCodec instance that the adapter keeps for its lifetime.
 */
package com.zensavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.model.ProductInfo;
import com.zensavo.tool.UrlCodec;

import java.util.ArrayList;

/**
 * Lists a comment's replies: each row shows the replier's name (getTitle()) and the reply text
 * that UrlCodec.decodeContent decodes from getCoverUrl().
 */
public class RecordAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private UrlCodec codec;

	public RecordAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		
		codec = new UrlCodec();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Returns null for every position; rows are bound from items directly inside getView.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh ad_ping_lun_reply view is inflated each time and convertView is ignored, so rows
		// are never recycled.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.ad_ping_lun_reply, null);
		TextView name = (TextView) convertView
				.findViewById(R.id.ad_item_name);
		TextView content = (TextView) convertView.findViewById(R.id.ad_reply_time);
		name.setText(((ProductInfo) items.get(position)).getTitle());

		String contentText = codec
				.decodeContent(((ProductInfo) items.get(position))
						.getCoverUrl());

		content.setText(contentText);

		return convertView;
	}

}
