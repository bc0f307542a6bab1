package com.zaltetro.lib.ui.widgets;

import android.content.Context;

/**
 * Looks up the library's resources by name in the app's package, so the library needs no R class
 * of its own. An unknown name gives 0.
 */
public class KFResUtil {

	private final Context context;

	private KFResUtil(Context context) {
		this.context = context;
	}

	public static KFResUtil getResofR(Context context) {
		return new KFResUtil(context);
	}

	public int getId(String name) {
		return get(name, "id");
	}

	public int getLayout(String name) {
		return get(name, "layout");
	}

	public int getString(String name) {
		return get(name, "string");
	}

	public int getDrawable(String name) {
		return get(name, "drawable");
	}

	private int get(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
