/*
 * Sets a ListView's height to the sum of its rows' measured heights plus dividers, so it shows
 * every row without scrolling.
 */
package com.zensavo.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

    /**
     * 方法描述：按所有列表项及分隔线的高度之和设置ListView的高度
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight       = 0;
        int itemCount         = listAdapter.getCount();
        View listItemView     = null;
        for (int i = 0; i < itemCount; i++) {
            listItemView   = listAdapter.getView(i, null, listView);

            // measure(0, 0) uses UNSPECIFIED specs, so each row reports its natural height.
            listItemView.measure(0, 0);
            totalHeight += listItemView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2*2 =
        // 154, and no rows give 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(itemCount - 1, 0));

        listView.setLayoutParams(params);
    }

}
