/*
 * Receives a tap on a menu item, with the menu view, its menu and the item index.
 */
package com.zensavo.menuListview;

public interface OnSwipeItemClickListener {
    void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}
