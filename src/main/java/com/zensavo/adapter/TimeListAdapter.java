/*
 * Shows a list of time strings as single TextView rows; each bind recycles a row when it can, sets
 * its text from the list and attaches a new TimeClickListener that gets this adapter and that row.
 */
package com.zensavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensavo.R;

import java.util.ArrayList;

/**
 * Delivery times to choose from; tapping a row stores it as the order's time and closes the screen.
 */
public class TimeListAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> times;

    public TimeListAdapter(Context context, ArrayList<String> times) {
        this.context = context;
        this.times = times;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public Object getItem(int i) {
        return times.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it stays unique only while the list is not reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A row is inflated only when there is no recycled view to reuse; the layout's root
            // must itself be a TextView, because the whole row is cast to one below.
            view = LayoutInflater.from(context).inflate(R.layout.ad_time, null);
        }
        TextView textView = (TextView) view;
        textView.setText(times.get(i));
        // A new listener is set on every bind, replacing the old one, so a recycled row never
        // keeps the listener built for its previous position.
        textView.setOnClickListener(new TimeClickListener(this, textView));
        return view;
    }
}
