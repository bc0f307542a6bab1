/*
 * Puts the tapped time label's text under "time" in the shared AppConfig.foodCart.values map, then
 * finishes the adapter's context. That context must be an Activity.
 */
package com.zensavo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zensavo.tool.AppConfig;

class TimeClickListener implements View.OnClickListener {

    final TimeListAdapter adapter;

    final TextView timeView;

    TimeClickListener(TimeListAdapter timeAdapter, TextView textview) {
        adapter = timeAdapter;
        timeView = textview;
    }


    @Override
    public void onClick(View view) {
        AppConfig.foodCart.values.put("time", timeView.getText().toString());
        ((Activity) adapter.context).finish();
    }
}
