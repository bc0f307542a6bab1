/*
 * Row click handler from OrderListAdapter that opens At_OrderInfo with the clicked order's fields
 * in a Bundle.
 */
package com.zensavo.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zensavo.model.Address;
import com.zensavo.view.At_OrderInfo;

class OrderItemClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;

	OrderItemClickListener(OrderListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Intent jumpTo = new Intent(this.adapter.context, At_OrderInfo.class);
		
		// Keys are filled from Address getters as they stand: name from getDistrict(), state from
		// getDetail(), price from getPhone(), create_time from getPostcode(), oid from getCity()
		// and no from getProvince(). The list row reads the same getters for its name, state,
		// price and time.
		Bundle config = new Bundle();
		config.putString("name",
				((Address) this.adapter.items.get(this.position))
						.getDistrict());
		config.putString("state",
				((Address) this.adapter.items.get(this.position))
						.getDetail());
		config.putString("price",
				((Address) this.adapter.items.get(this.position))
						.getPhone());
		config.putString("create_time",
				((Address) this.adapter.items.get(this.position))
						.getPostcode());
		config.putString("oid", ((Address) this.adapter.items.get(this.position))
				.getCity());
		config.putString("no",
				((Address) this.adapter.items.get(this.position))
						.getProvince());
		
		jumpTo.putExtras(config);
		
		this.adapter.context.startActivity(jumpTo);
	}
}
