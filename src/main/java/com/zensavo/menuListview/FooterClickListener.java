/*
 * Starts loading more rows when the list's footer is tapped, after first setting the list's
 * isLoading flag.
 */
package com.zensavo.menuListview;

import android.view.View;

class FooterClickListener implements View.OnClickListener{
	
	final SwipeMenuListView listView;
	
	FooterClickListener(SwipeMenuListView listView){
		this.listView = listView;
	}
	
	@Override
	public void onClick(View v) {
		listView.isLoading = true;
		listView.startLoadMore();
	}

}
