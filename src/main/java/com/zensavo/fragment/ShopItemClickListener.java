/*
 * Handles a tap on a shop entry. It stores the section-and-row key in AppConfig.noSelection and
 * the entry name in AppConfig.guaranteeTitle, then sends a what=444 message with the str/sortStr
 * pair to the fragment's handler.
 */
package com.zensavo.fragment;

import android.os.Message;

import com.zensavo.model.Post;
import com.zensavo.tool.AppConfig;

import java.util.HashMap;

class ShopItemClickListener implements android.view.View.OnClickListener {
    final ShopAdapter adapter;
    final int position;

    ShopItemClickListener(ShopAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(android.view.View view) {
        AppConfig.noSelection = "" + adapter.layoutType + position;

        Message message = new Message();
        HashMap hashmap = new HashMap();
        // The freshly set key is compared with "0"+position, which holds only for taps in section
        // 0 (position 4 gives "04"). In that case sortStr is -1 and str is a fixed title instead
        // of the entry's status and name.
        if (AppConfig.noSelection.equals("0" + position)) {
            hashmap.put("sortStr", "-1");
            hashmap.put("str", "小二保障");
        } else {
            hashmap.put("sortStr", ((Post) adapter.items.get(position)).getStatus());
            hashmap.put("str", ((Post) adapter.items.get(position)).getName());
        }
        message.obj = hashmap;
        message.what = 444;
        AppConfig.guaranteeTitle = ((Post) adapter.items.get(position)).getName();
        adapter.shop.handler.sendMessage(message);
    }
}
