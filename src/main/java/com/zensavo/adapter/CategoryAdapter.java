/*
 * Binds a list of Section objects as sticky-header rows, giving each section a header with its
 * name and one body row that embeds a MyListView filled from the section's entries. The body's
 * nested adapter depends on the global AppConfig.currentTab. The nested list's view tag records
 * which adapter type and section it was last built for, so a recycled row either reuses that
 * adapter with new entries or gets a fresh one.
 */
package com.zensavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensavo.ListView.MyListView;
import com.zensavo.ListView.StickyHeaderAdapter;
import com.zensavo.R;
import com.zensavo.model.Section;
import com.zensavo.tool.AppConfig;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter implements StickyHeaderAdapter {
    private Context context;
    private ArrayList items;

    public CategoryAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public long getHeaderId(int i) {
        // Returning the position gives every row a distinct header id, so each section is drawn
        // under its own header.
        return i;
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.header_1, null);
            textView = (TextView) convertView.findViewById(R.id.textview);
            // The TextView itself is stored as the tag, so recycled header views skip
            // findViewById.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(((Section) items.get(i)).getName());
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ItemHolder holder;
        //判断是否需要生成一个新的Itemholder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.header_footer, null);
            holder = new ItemHolder(this);
            holder.listView = (MyListView) convertView.findViewById(R.id.textview2);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Tab "two" binds FoodGridAdapter. Any other value binds GoodsListAdapter.
        if (AppConfig.currentTab.equals("two")) {
            if (holder.listView.getTag() == null) {
                // Seeds a placeholder tag so the equals call below has a non-null receiver; "-2"
                // never matches a built key, so a freshly inflated row always gets a new adapter.
                holder.listView.setTag("-2");
            }
            // The key joins list size, row and tab, e.g. 4 sections, row 1 gives "4size1two", and
            // a change in any of them forces a new adapter. The tag is written only right after
            // setAdapter with a FoodGridAdapter, so a match means the view last got that type for
            // this row and list size, which the cast in the else branch relies on.
            if (!holder.listView.getTag().equals(items.size() + "size" + i + "two")) {
                holder.gridAdapter = new FoodGridAdapter(context, ((Section) items.get(i)).getEntries());
                holder.listView.setAdapter(holder.gridAdapter);
                holder.listView.setTag(items.size() + "size" + i + "two");
            } else {
                ((FoodGridAdapter) holder.listView.getAdapter()).items = ((Section) items.get(i)).getEntries();
                ((FoodGridAdapter) holder.listView.getAdapter()).notifyDataSetChanged();
            }
        } else {
            //判断是否需要绑定一个新的adapter
            if (holder.listView.getTag() == null) {
                holder.listView.setTag("-1");
            }

            // Same tag scheme as above, with the suffix "one" for GoodsListAdapter.
            if (!holder.listView.getTag().equals(items.size() + "size" + i + "one")) {
                holder.listAdapter = new GoodsListAdapter(context, ((Section) items.get(i)).getEntries());
                holder.listView.setAdapter(holder.listAdapter);
                holder.listView.setTag(items.size() + "size" + i + "one");
            } else {
                ((GoodsListAdapter) holder.listView.getAdapter()).items = ((Section) items.get(i)).getEntries();
                ((GoodsListAdapter) holder.listView.getAdapter()).notifyDataSetChanged();
            }
        }

        return convertView;
    }
}
