/*
 * Callbacks marking the start and end of a row swipe, given the row position.
 */
package com.zensavo.menuListview;

public interface SwipeListener {
	
	public void onSwipeStart(int position);
	
	public void onSwipeEnd(int position);
}
