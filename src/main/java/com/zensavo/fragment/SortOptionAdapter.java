/*
 * Supplies a fixed list of sort choices, each a map holding a display name and a value, filled
 * once in the constructor. Rows highlight the option whose index equals AppConfig.selectedIndex.
 * Each row gets a SortOptionClickListener that updates that index and sends the option to the
 * fragment.
 */
package com.zensavo.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.tool.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择排序的适配器
 */
public class SortOptionAdapter extends BaseAdapter {
    final Fg_Shop shop;
    ArrayList options;
    private Context context;

    public SortOptionAdapter(Fg_Shop shop, Context context) {
        this.shop = shop;
        options = new ArrayList();
        this.context = context;
        addDefaultOptions();
    }

    //设置排序方式
    public void addDefaultOptions() {
        // Entries are appended, not replaced, so calling this again after construction adds the
        // five options a second time. The order here sets the index stored in
        // AppConfig.selectedIndex; for example, index 1 is the praise option.
        HashMap defaultOption = new HashMap();
        defaultOption.put("name", "默认排序");
        defaultOption.put("value", "default");//设置默认
        options.add(defaultOption);
        HashMap praiseOption = new HashMap();
        praiseOption.put("name", "评价最高");
        praiseOption.put("value", "praise");//评价最高
        options.add(praiseOption);
        HashMap soldOption = new HashMap();
        soldOption.put("name", "销售最高");
        soldOption.put("value", "sold");//销量最高
        options.add(soldOption);
        HashMap speedOption = new HashMap();
        speedOption.put("name", "速度最快");
        speedOption.put("value", "aat");
        options.add(speedOption);
        HashMap startPriceOption = new HashMap();
        startPriceOption.put("name", "起送价最低");
        startPriceOption.put("value", "start_price");
        options.add(startPriceOption);
    }

    public int getCount() {
        return options.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewgroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.shop_sort_item, null);
        // Both branches below set the image and the text color, so reused rows do not keep another
        // row's highlight. An option is matched by its position in the list, not by its value.
        ImageView imageview = (ImageView) view.findViewById(R.id.img1);
        TextView textview = (TextView) view.findViewById(R.id.food_text);
        //选中
        if (AppConfig.selectedIndex == i) {
            imageview.setVisibility(View.VISIBLE);
            textview.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            imageview.setVisibility(View.GONE);//效果显示
            textview.setTextColor(context.getResources().getColor(R.color.textblack));
        }
        // The name is shown as the label, and the value is also written into the optionValue text
        // view of the same row.
        textview.setText((String) ((HashMap) options.get(i)).get("name"));
        ((TextView) view.findViewById(R.id.optionValue)).setText((String) ((HashMap) options.get(i)).get("value"));
        // A new listener is attached on each bind so a reused row reports its current position.
        view.setOnClickListener(new SortOptionClickListener(this, i));
        return view;
    }
}
