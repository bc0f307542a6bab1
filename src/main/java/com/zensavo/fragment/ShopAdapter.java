/*
 * Renders one section of shop entries (Post objects) in a row layout that holds three alternative
 * blocks; layoutType picks the block that is shown and the view ids that are filled. Each row
 * shows the Post's name and time and styles the name as a colored badge when getStatusKey
 * recognizes it. It loads the Post content through Glide as an image URL and shows a check icon
 * when AppConfig.noSelection equals the layoutType followed by the row index. Rows of layoutType 0
 * and 2 get a ShopItemClickListener that updates that selection and messages the fragment.
 */
package com.zensavo.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensavo.R;
import com.zensavo.model.Post;
import com.zensavo.tool.AppConfig;

import java.util.ArrayList;

/**
 * 商家适配器
 */
public class ShopAdapter extends BaseAdapter {
    final Fg_Shop shop;
    private Context context;
    ArrayList items;
    /**
     * Section index supplied by ShopSectionAdapter. It picks the block, and it also forms the
     * leading characters of the selection key: layoutType 2 and row 5 give "25".
     */
    int layoutType;

    public ShopAdapter(Fg_Shop shop, Context context, ArrayList items, int layoutType) {
        this.shop = shop;
        this.context = context;
        this.items = items;
        this.layoutType = layoutType;
    }

    /**
     * Maps the three literal status strings to open, close or reservation, and any other string to
     * the empty string. status must be non-null because equals is called on it.
     */
    public String getStatusKey(String status) {
        if (status.equals("营业中"))
            return "open";
        if (status.equals("暂停营业"))
            return "close";
        if (status.equals("休息中可预订"))
            return "reservation";
        else
            return "";
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * All three blocks get an explicit visibility on each bind, so a reused row never keeps a
     * block from an earlier bind.
     */
    public android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewgroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.shop_item, null);
        LinearLayout firstSection = (LinearLayout) view.findViewById(R.id.bg2);
        LinearLayout secondSection = (LinearLayout) view.findViewById(R.id.bg3);
        LinearLayout thirdSection = (LinearLayout) view.findViewById(R.id.bg4);
        TextView introText = null;
        TextView nameText = null;
        ImageView itemImage = null;
        ImageView checkIcon = null;
        if (layoutType == 0) {
            //first section
            firstSection.setVisibility(View.VISIBLE);
            secondSection.setVisibility(View.GONE);
            thirdSection.setVisibility(View.GONE);
            nameText = (TextView) view.findViewById(R.id.sid_name);
            introText = (TextView) view.findViewById(R.id.item_status_text);
            itemImage = (ImageView) view.findViewById(R.id.item_img);
            checkIcon = (ImageView) view.findViewById(R.id.item_check);
        } else if (layoutType == 1) {
            secondSection.setVisibility(View.VISIBLE);
            thirdSection.setVisibility(View.GONE);
            firstSection.setVisibility(View.GONE);
            nameText = (TextView) view.findViewById(R.id.sid_name1);
            introText = (TextView) view.findViewById(R.id.item_status_text1);
            itemImage = (ImageView) view.findViewById(R.id.item_img1);
            checkIcon = (ImageView) view.findViewById(R.id.img2);
        } else if (layoutType == 2) {
            thirdSection.setVisibility(View.VISIBLE);
            secondSection.setVisibility(View.GONE);
            firstSection.setVisibility(View.GONE);
            nameText = (TextView) view.findViewById(R.id.sid_name2);
            introText = (TextView) view.findViewById(R.id.item_status_text2);
            itemImage = (ImageView) view.findViewById(R.id.item_img2);
            checkIcon = (ImageView) view.findViewById(R.id.img3);
        }
        // The image is made visible first and the badge branches hide it again, so a reused row
        // that was a badge gets its image back when it is bound as an ordinary row.
        itemImage.setVisibility(View.VISIBLE);
        nameText.setText(((Post) items.get(i)).getName());//name
        introText.setText(((Post) items.get(i)).getTime());//time

        // The status key is derived from the Post name. A match turns the name into a padded
        // white-on-color badge and hides the image.
        if (getStatusKey(((Post) items.get(i)).getName()).equals("open")) {//open
            nameText.setPadding(8, 8, 8, 8);
            itemImage.setVisibility(View.GONE);
            nameText.setTextColor(context.getResources().getColor(R.color.white));
            nameText.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else if (getStatusKey(((Post) items.get(i)).getName()).equals("close")) {//close
            nameText.setPadding(8, 8, 8, 8);
            itemImage.setVisibility(View.GONE);
            nameText.setTextColor(context.getResources().getColor(R.color.white));
            nameText.setBackgroundColor(context.getResources().getColor(R.color.textgray2));
        } else if (getStatusKey(((Post) items.get(i)).getName()).equals("reservation")) {//reservation
            nameText.setPadding(8, 8, 8, 8);
            itemImage.setVisibility(View.GONE);
            nameText.setTextColor(context.getResources().getColor(R.color.white));
            nameText.setBackgroundColor(context.getResources().getColor(R.color.orange2));

        } else {
            // A recycled row may still carry a badge's styling; an ordinary row gets the plain look.
            nameText.setPadding(0, 0, 0, 0);
            nameText.setTextColor(context.getResources().getColor(R.color.textblack));
            nameText.setBackground(null);
        }
        // Content is treated as an image URL. A null or empty value falls back to the icon_tran
        // drawable, so a reused row does not keep an earlier image.
        if (((Post) items.get(i)).getContent() != null && !((Post) items.get(i)).getContent().equals(""))
            Glide.with(shop.getActivity()).load(((Post) items.get(i)).getContent()).centerCrop().into(itemImage);
        else
            itemImage.setImageResource(R.drawable.icon_tran);

        // The key joins layoutType and i as decimal strings with no separator; section 0 row 3
        // gives "03".
        if (AppConfig.noSelection.equals("" + layoutType + i))
            checkIcon.setVisibility(View.VISIBLE);
        else
            checkIcon.setVisibility(View.GONE);
        // Rows of section 1 are bound without a click listener here.
        if (layoutType != 1)
            view.setOnClickListener(new ShopItemClickListener(this, i));
        return view;
    }
}
