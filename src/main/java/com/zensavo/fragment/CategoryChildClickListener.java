/*
 * Records a tapped child as the current category selection and forwards its keyword and page
 * number to the adapter's sendCategoryMessage.
 */
package com.zensavo.fragment;

import com.zensavo.model.SearchResult;
import com.zensavo.tool.AppConfig;

/**
 * 分类点击监听器
 */
class CategoryChildClickListener implements android.view.View.OnClickListener {
    final CategoryAdapter adapter;
    final int childPosition;
    final int groupPosition;


    /**
     * The child position comes before the group position, as in the adapter's call.
     */
    CategoryChildClickListener(CategoryAdapter adapter, int childPosition, int groupPosition) {
        this.adapter = adapter;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
    }

    /**
     * Both indices are written before sending, so the next bind highlights this child and its
     * parent group. The page number becomes the string value by concatenation with an empty
     * string.
     */
    public void onClick(android.view.View view) {
        AppConfig.selectedShop = childPosition;
        AppConfig.selectedFood = groupPosition;

        //send data
        adapter.sendCategoryMessage(((SearchResult) ((SearchResult) adapter.categories.get(groupPosition)).getItems().get(childPosition)).getKeyword(), "" + ((SearchResult) ((SearchResult) adapter.categories.get(groupPosition)).getItems().get(childPosition)).getPageNo());
    }
}
