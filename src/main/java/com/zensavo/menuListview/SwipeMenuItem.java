/*
 * Holds the look of one swipe-menu cell as plain fields. Each setter stores its value unchanged
 * and each getter returns it, with no checks and no unit conversion.
 */
package com.zensavo.menuListview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One cell of a swipe menu: width in px, background, title and its size (sp) and colour.
 */
public class SwipeMenuItem {
	private Drawable icon;
	private Drawable background;
	private String title;
	private int titleSize;
	private int titleColor;
	/**
	 * The int fields start at 0, and the title and background start as null, until their setters
	 * run, so an item whose width was never set is 0 px wide.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
	}

	public Drawable getIcon() {
		return icon;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
