/*
 * Records the tapped sort option's index in AppConfig.selectedIndex and its name in
 * AppConfig.sortTitle, then sends a what=333 message whose str is the name and sortStr is the
 * value.
 */
package com.zensavo.fragment;

import android.os.Message;

import com.zensavo.tool.AppConfig;

import java.util.HashMap;

/**
 * 排序项点击监听器
 */
class SortOptionClickListener implements android.view.View.OnClickListener {
    final SortOptionAdapter adapter;
    final int position;

    SortOptionClickListener(SortOptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(android.view.View view) {
        // The index is set before sending, so the next bind of SortOptionAdapter highlights this
        // option.
        AppConfig.selectedIndex = position;
        Message message = new Message();
        HashMap hashmap = new HashMap();
        hashmap.put("str", ((HashMap) adapter.options.get(position)).get("name"));
        hashmap.put("sortStr", ((HashMap) adapter.options.get(position)).get("value"));
        message.obj = hashmap;
        message.what = 333;//handle differently through message
        AppConfig.sortTitle = (String) ((HashMap) adapter.options.get(position)).get("name");
        adapter.shop.handler.sendMessage(message);
    }
}
