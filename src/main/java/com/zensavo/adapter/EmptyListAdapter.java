/*
 * Reports zero rows, so a list bound to it draws only its header and footer views.
 */
package com.zensavo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Empty adapter for lists that show only their header views.
 */
public class EmptyListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Hands back the recycled view as given, null included; with a count of zero a list has no
        // row to request.
        return view;
    }
}
