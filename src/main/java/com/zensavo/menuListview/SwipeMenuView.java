/*
 * Horizontal strip of menu buttons, one per SwipeMenuItem, built in the constructor. Each button
 * is a vertical LinearLayout with an optional icon and title, and its view id is its index in the
 * menu. A tap passes this view, the menu and that index to the OnSwipeItemClickListener. The
 * listener reads the row from getPosition, which SwipeMenuLayout keeps current. Taps are forwarded
 * only while the owning layout reports the menu open.
 */
package com.zensavo.menuListview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout implements OnClickListener {
	
	private SwipeMenuListView listView;
	private SwipeMenuLayout mLayout;
	private OnSwipeItemClickListener onItemClickListener;
	private int position; 
	private SwipeMenu menu;

	public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
	    super(menu.getContext());
	    this.listView = listView;
	    this.menu = menu;

	    // Ids start at 0 and follow menu order, so a button's id equals the index later handed to
	    // listeners.
	    int id = 0;
	    for(SwipeMenuItem item : menu.getMenuItems()){
	    	addMenuItem(item, id++);
	    }
	}
	
	private ImageView createIcon(SwipeMenuItem item){
		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(item.getIcon());
		return iv;
	}
	private TextView createTitle(SwipeMenuItem item){
	    TextView tv = new TextView(getContext());
	    tv.setText(item.getTitle());
	    tv.setGravity(Gravity.CENTER);
	    tv.setTextSize(item.getTitleSize());
	    tv.setTextColor(item.getTitleColor());
	    return tv;
	}

	private void addMenuItem(SwipeMenuItem item, int id){
		// Width comes from the item, and height fills the strip, which SwipeMenuLayout measures to
		// the row height.
		LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
		LinearLayout parent = new LinearLayout(getContext());
		parent.setId(id);
		parent.setGravity(Gravity.CENTER);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setLayoutParams(params);
		parent.setBackgroundDrawable(item.getBackground());
		parent.setOnClickListener(this);
		addView(parent);

		// An item with neither an icon nor a non-empty title gives an empty but clickable button.
		if (item.getIcon() != null) {
		    parent.addView(createIcon(item));
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
		    parent.addView(createTitle(item));
		}
	}
	
    public int getPosition() {
		return position;
	}


	public void setPosition(int position) {
		this.position = position;
	}


	public void onClick(View v) {
        // mLayout is set by SwipeMenuLayout's constructor. closeMenu switches the state at once,
        // so taps during a closing animation are ignored.
        if (onItemClickListener != null && mLayout.isMenuOpen()) {
            onItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onItemClickListener = onSwipeItemClickListener;
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.mLayout = mLayout;
    }
}
