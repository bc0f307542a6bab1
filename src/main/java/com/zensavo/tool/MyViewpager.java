/*
 * ViewPager that tracks horizontal drags on its last page. There, reachedEnd becomes true when a
 * move is more than 60 px left of the press point, and false on any smaller move. images must be
 * set through setLs_img before the first touch, because its size identifies the last page.
 */
package com.zensavo.tool;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class MyViewpager extends ViewPager {

	private float previousX;
	public ArrayList images;
	public Boolean reachedEnd = false;
    public MyViewpager(Context context) {
        super(context);
    }

    public MyViewpager(Context context, AttributeSet atts) {
        super(context, atts);
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		if(this.getCurrentItem() == (images.size()-1)){
			float currentX = 0;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				previousX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				currentX = ev.getX();
				if(previousX-currentX > 60){
					reachedEnd = true;
				}else{
					reachedEnd = false;
				}
				break;
			default:
				break;
			}
		}
		// Every event is consumed, after the pager itself has handled it.
		return true;
	}
	
	public void setLs_img(ArrayList ls_img) {
		this.images = ls_img;
	}
}
