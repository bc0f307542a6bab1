package com.zensavo.menuListview;

/**
 * MenuCreatorAdapter closes the touched menu unless this returns true.
 */
public interface OnMenuItemClickListener {
	/**
	 * 
	 * @param position item position
	 * @param menu  the menu
	 * @param index menuItem position
	 * @return  true to keep the menu open, false to close it
	 */
    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
