/*
 * Handles a tap on a group that has no children, selecting the group itself and sending its own
 * keyword and page number.
 */
package com.zensavo.fragment;

import com.zensavo.model.SearchResult;
import com.zensavo.tool.AppConfig;

/**
 * 分类项点击监听器
 */
class CategoryGroupClickListener implements android.view.View.OnClickListener
{
    final CategoryAdapter adapter;
    final int groupPosition;

    CategoryGroupClickListener(CategoryAdapter adapter, int groupPosition)
    {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    public void onClick(android.view.View view)
    {
        AppConfig.selectedFood = groupPosition;
        // -1 clears the child index so that no child row stays highlighted under the newly
        // selected group.
        AppConfig.selectedShop = -1;
        adapter.sendCategoryMessage(((SearchResult)adapter.categories.get(groupPosition)).getKeyword(), "" + ((SearchResult)adapter.categories.get(groupPosition)).getPageNo());
    }
}
