/*
 * Filters for AddressAdapter by ignoring the typed constraint: every pass publishes the adapter's
 * whole allAddresses list as its rows, then redraws the list.
 */
package com.zensavo.adapter;

import android.widget.Filter;

import java.util.List;

class AddressFilter extends Filter {

    final AddressAdapter adapter;

    AddressFilter(AddressAdapter addressAdapter) {
        adapter = addressAdapter;
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();

        results.values = adapter.allAddresses;
        results.count = adapter.allAddresses.size();


        return results;

    }


    /**
     * Filter calls this on the UI thread after performFiltering has run on a worker thread, so the
     * adapter's rows are swapped and redrawn only here.
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.addresses = (List) results.values;
        adapter.addresses = adapter.allAddresses;
        adapter.notifyDataSetChanged();

    }
}
