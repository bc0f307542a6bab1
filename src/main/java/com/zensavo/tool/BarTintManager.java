package com.zensavo.tool;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Tints the status bar of an activity with a colour resource once tinting is enabled.
 */
public class BarTintManager {
	private final Activity activity;
	private boolean enabled;

	public BarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setTintEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTintResource(int colorRes) {
		if (!enabled) return;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
	}
}
