/*
 * Connects BaseSwipeAdapter to the owning SwipeMenuListView. Building each menu is handed to the
 * list's menuCreator, if set. Taps on menu items go to the list's onMenuItemClickListener, and its
 * answer decides whether the touched row's menu closes.
 */
package com.zensavo.menuListview;

import android.content.Context;
import android.widget.ListAdapter;

class MenuCreatorAdapter extends BaseSwipeAdapter{

	final SwipeMenuListView listView;
	
	MenuCreatorAdapter(SwipeMenuListView listView,Context context,ListAdapter adapter) {
		super(context,adapter);
		this.listView = listView;
	}


	@Override
	public void createMenu(SwipeMenu menu) {
		if(listView.menuCreator != null){
		    listView.menuCreator.create(menu);
        }
	}

	@Override
	public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
		boolean keepOpen = false;
		if(listView.onMenuItemClickListener != null){
		    keepOpen = listView.onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
		}
		// With no listener, keepOpen stays false, so any tap closes the touched row's menu.
		if(listView.touchView != null && !keepOpen){
			listView.touchView.closeMenu();
		}
	}

}
