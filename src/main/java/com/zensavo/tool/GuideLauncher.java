package com.zensavo.tool;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The first-run guide: lays a full-screen picture on the given colour over the activity.
 * It does not block; the caller goes on to the welcome pages.
 */
public class GuideLauncher {

	public static void show(Activity activity, int drawableRes, int colorRes) {
		ImageView guide = new ImageView(activity);
		guide.setImageResource(drawableRes);
		guide.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		guide.setBackgroundColor(activity.getResources().getColor(colorRes));
		activity.addContentView(guide, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
