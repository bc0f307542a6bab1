package com.zensavo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zensavo.tool.AppConfig;

class TimeClickListener implements View.OnClickListener {

    final TimeAdapter adapter;

    final TextView timeView;

    TimeClickListener(TimeAdapter timeAdapter, TextView textview) {
        adapter = timeAdapter;
        timeView = textview;
    }


    @Override
    public void onClick(View view) {
        // Stores the tapped row's text as the cart time, then closes the screen. The adapter's
        // context must be an Activity.
        AppConfig.foodCart.values.put("time", timeView.getText().toString());
        ((Activity) adapter.context).finish();
    }
}
