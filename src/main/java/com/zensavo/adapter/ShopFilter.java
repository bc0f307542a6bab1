package com.zensavo.adapter;

import android.widget.Filter;

import java.util.List;

/**
 * Ignores the query. Every pass returns the whole allAddresses list.
 */
class ShopFilter extends Filter {

    final AddressAdapter adapter;

    ShopFilter(AddressAdapter addressadapter) {
        adapter = addressadapter;
    }


    @Override
    protected FilterResults performFiltering(CharSequence charsequence) {

        FilterResults filterresults = new FilterResults();

        // performFiltering runs on a worker thread, so allAddresses must not change while it runs.
        filterresults.values = adapter.allAddresses;
        filterresults.count = adapter.allAddresses.size();


        return filterresults;

    }


    @Override
    protected void publishResults(CharSequence charsequence, FilterResults filterresults) {

        adapter.addresses = (List) filterresults.values;
        // addresses always ends up as allAddresses, so the list shown is the full list.
        adapter.addresses = adapter.allAddresses;
        adapter.notifyDataSetChanged();

    }
}
