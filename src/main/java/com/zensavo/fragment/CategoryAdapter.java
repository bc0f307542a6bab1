/*
 * Feeds a two-level expandable list in which each group is a SearchResult from categories and its
 * children are the SearchResults in that group's getItems list. Rows read AppConfig.selectedFood
 * (group index) and AppConfig.selectedShop (child index) to highlight the current choice. The
 * click listeners installed here write those fields and call sendCategoryMessage, which posts a
 * what=111 message carrying a title and a value to the fragment's handler. Because the highlight
 * comes from static AppConfig fields, a row shows a new selection only when the list binds it
 * again.
 */
package com.zensavo.fragment;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.model.SearchResult;
import com.zensavo.tool.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家分类列表适配器
 */
public class CategoryAdapter extends BaseExpandableListAdapter {
    /**
     * Owning fragment; its handler receives every category message built by sendCategoryMessage.
     */
    final Fg_Shop shop;
    private Context context;
    /**
     * Raw list whose elements are cast to SearchResult; group index i is categories.get(i) and
     * child j is that group's getItems().get(j).
     */
    ArrayList categories;

    public CategoryAdapter(Fg_Shop shop, Context context, ArrayList categories) {
        this.shop = shop;
        this.context = context;
        this.categories = categories;
    }

    /**
     * Builds a map with key str for the title and sortStr for the value. The title is stored in
     * AppConfig.categoryTitle before the message is queued, so the field is already set when the
     * handler processes it.
     */
    public void sendCategoryMessage(String title, String value) {
        Message message = new Message();
        HashMap hashmap = new HashMap();
        hashmap.put("str", title);
        hashmap.put("sortStr", value);
        message.obj = hashmap;
        message.what = 111;
        AppConfig.categoryTitle = title;
        shop.handler.sendMessage(message);
    }

    /**
     * Items and ids are not served through these methods (null and 0); the view methods read
     * categories directly.
     */
    public Object getChild(int i, int j) {
        return null;
    }

    public long getChildId(int i, int j) {
        return 0L;
    }

    /**
     * The convert view is reused when the list passes one in, so every field below is set on each
     * bind.
     */
    public android.view.View getChildView(int i, int j, boolean flag, android.view.View view, android.view.ViewGroup viewgroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.shop_category_item, null);

        ImageView imageview = (ImageView) view.findViewById(R.id.img1);
        TextView textview = (TextView) view.findViewById(R.id.tag_name);
        // A child is highlighted only when both indices match. A group click sets selectedShop to
        // -1, which no child index equals, so no child is highlighted then.
        if (AppConfig.selectedFood == i && AppConfig.selectedShop == j) {
            imageview.setVisibility(View.VISIBLE);
            textview.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            //normal
            textview.setTextColor(context.getResources().getColor(R.color.textblack));
            imageview.setVisibility(View.GONE);
        }

        textview.setText(((SearchResult) ((SearchResult) categories.get(i)).getItems().get(j)).getKeyword());//set keyword
        // A new listener is attached on every bind, so a recycled row reports its current group
        // and child rather than those it was first built for.
        view.setOnClickListener(new CategoryChildClickListener(this, j, i));

        return view;
    }

    public int getChildrenCount(int i) {
        return ((SearchResult) categories.get(i)).getItems().size();
    }

    public Object getGroup(int i) {
        return null;
    }

    public int getGroupCount() {
        return categories.size();
    }

    public long getGroupId(int i) {
        return 0L;
    }

    /**
     * flag is the expanded state passed in by the list; it picks the open or closed arrow image
     * below.
     */
    public android.view.View getGroupView(int i, boolean flag, android.view.View view, android.view.ViewGroup viewgroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.shop_food_item, null);

        TextView textview = (TextView) view.findViewById(R.id.food_text);
        ImageView imageview = (ImageView) view.findViewById(R.id.imgBg);
        RelativeLayout relativelayout = (RelativeLayout) view.findViewById(R.id.row_recipeRowLayout);
        //set group text . also the parent of category
        textview.setText(((SearchResult) categories.get(i)).getKeyword());

        //change color
        if (AppConfig.selectedFood == i)
            textview.setTextColor(context.getResources().getColor(R.color.red));
        else
            textview.setTextColor(context.getResources().getColor(R.color.textblack));

        //show which category is expanding
        if (flag)
            imageview.setImageResource(R.drawable.group_open_3);
        else
            imageview.setImageResource(R.drawable.group_open_4);

        // Only groups without children send a category message on click. The others just expand:
        // a recycled row drops another group's listener and leaves the tap to the list.
        if (((SearchResult) categories.get(i)).getItems().size() <= 0)
            relativelayout.setOnClickListener(new CategoryGroupClickListener(this, i));
        else {
            relativelayout.setOnClickListener(null);
            relativelayout.setClickable(false);
        }

        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returning false here leaves child taps to the listener set on each child row in
     * getChildView.
     */
    public boolean isChildSelectable(int i, int j) {
        return false;
    }

}
