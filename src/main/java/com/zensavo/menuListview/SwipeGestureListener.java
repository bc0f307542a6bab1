/*
 * Sets SwipeMenuLayout.flinged on a fast leftward fling. The layout reads that flag when the
 * finger lifts, to decide whether to open.
 */
package com.zensavo.menuListview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
	final SwipeMenuLayout layout;
	
	SwipeGestureListener(SwipeMenuLayout layout){
		this.layout = layout;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		layout.flinged = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Both checks point left: the finger must travel more than flingDistance leftward, and
		// velocityX must be below the negative flingVelocity.
		if (e1.getX() - e2.getX() > layout.flingDistance&& velocityX < layout.flingVelocity) {
			layout.flinged = true;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	

}
