/*
 * ImageView that ignores its parent's size limits and measures as a square. The side is half the
 * screen width, after subtracting helper.dpToPx(activity, 10). Each constructor casts the context
 * to Activity to read the window manager, so the view must be created with an Activity context.
 */
package com.zensavo.tool;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	
	private Activity activity;
	private AppHelper helper = new AppHelper();

	public MyImageView(Context context,AttributeSet attr) {
		super(context, attr);
		this.activity = (Activity) context;
	}

	public MyImageView(Context context,AttributeSet attr,int defStyle) {
		super(context, attr, defStyle);
		this.activity = (Activity) context;
	}
	
	public MyImageView(Context context) {
		super(context);
		this.activity = (Activity) context;
	}
	@Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager wm = activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Example: if dpToPx returns 30 on a 1080 px wide screen, the side is (1080 - 30) / 2 =
        // 525.
        int height = (width - helper.dpToPx(activity, 10)) / 2;
        height = MeasureSpec.makeMeasureSpec(
        		height
        		, MeasureSpec.EXACTLY);
        // Both dimensions get the same EXACTLY spec, so the view stays square whatever the parent
        // asks.
        super.onMeasure(height, height);
    } 
}
