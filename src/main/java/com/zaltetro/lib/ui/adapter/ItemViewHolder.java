package com.zaltetro.lib.ui.adapter;

import android.widget.TextView;

// View holder for a FAQ question or answer row.
class ItemViewHolder {
    
    public TextView  textView;
}
