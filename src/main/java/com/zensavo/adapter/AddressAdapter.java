/*
 * Adapter for address rows. Each item is a HashMap whose "address" entry fills the title and whose
 * "alladdress" entry fills the summary. The constructor stores the full list in allAddresses, but
 * the rows come from addresses. The filter is created once and then reused.
 */
package com.zensavo.adapter;


import com.zensavo.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends BaseAdapter implements Filterable {

	private Context context;
	List allAddresses;
	List addresses;
	private AddressFilter filter;
	
	public AddressAdapter(Context context,List items) {
		super();
		this.context=context;
		this.allAddresses=items;
	}

	@Override
	public int getCount() {
		// Rows come from addresses, not from allAddresses, and while addresses is null the list is empty.
		return addresses!=null&& addresses.size()>0?addresses.size():0;
	}
	
	@Override
	public Filter getFilter() {
		// The filter is created lazily on the first request and gets this adapter.
		if(filter==null){
			filter=new AddressFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		// There is no null guard, so this is valid only for positions below getCount, which is 0
		// while addresses is null.
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflating with a null parent discards the root layout params set in the XML.
			convertView=LayoutInflater.from(context).inflate(R.layout.address_item, null);
		}
		
		TextView title=(TextView) convertView.findViewById(R.id.title);
		TextView summary=(TextView) convertView.findViewById(R.id.summary);
		
		// Both values must be CharSequences or the casts throw. A missing key yields null, which
		// the TextView shows as empty text.
		summary.setText((CharSequence)((HashMap) addresses.get(position)).get("alladdress"));
		title.setText((CharSequence)((HashMap) addresses.get(position)).get("address"));
		
		return convertView;
	}
}
