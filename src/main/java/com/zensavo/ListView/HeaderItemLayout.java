/*
 * Lays out one list row as a content view stacked under either a header view or, when there is no
 * header, a strip of fixed height painted with a drawable. setViews swaps the child views and the
 * drawable. onMeasure adds the height of the header or strip to the content's height. onLayout
 * places the children and records the top part's height in headerHeight, and dispatchDraw paints
 * the drawable over that strip after the children are drawn.
 */
package com.zensavo.ListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * List item layout that places an optional header view or background drawable above the content.
 *
 */
class HeaderItemLayout extends ViewGroup {
	public HeaderItemLayout(Context context) {
		super(context);
	}

	View content;
	View header;

	int headerHeight;
	Drawable background;
	int backgroundHeight;

	/**
	 * content is required, while header and background may be null. Each one is replaced only when
	 * it differs by reference, so repeated calls with the same objects leave the view tree alone.
	 * backgroundHeight is stored only together with a new drawable.
	 */
	void setViews(View content, View header, Drawable background, int backgroundHeight) {
		if (content == null) {
			throw new NullPointerException("List view item must not be null.");
		}

		if (this.content != content) {
			removeView(this.content);

			this.content = content;

			// A view can have only one parent, so content is detached from any other ViewGroup
			// first; addView would throw IllegalStateException otherwise.
			ViewParent parent = content.getParent();
			if (parent != null && parent != this && parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup)parent;
				group.removeView(content);
			}

			addView(content);
		}

		if (this.header != header) {
			if (this.header != null) {
				removeView(this.header);
			}

			this.header = header;

			if (header != null) {
				addView(header);
			}
		}

		if (this.background != background) {
			this.background = background;
			this.backgroundHeight = backgroundHeight;
			invalidate();
		}
	}

	boolean hasHeader() {
		return header != null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		// The drawable is painted only when there is no header, because a header view takes the
		// strip's place. It is drawn after the children, inside the bounds set in onLayout.
		if (header == null && background != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// Before API 11 the canvas is clipped to the background height by hand.
				canvas.clipRect(0, 0, getWidth(), backgroundHeight);
			}
			background.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {

		int width = getWidth();
		int height = getHeight();

		// Worked example: a header measured at 40 in a row 200 high gets 0..40, the content gets
		// 40..200, and headerHeight becomes 40.
		if (header != null) {
			int h = header.getMeasuredHeight();
			header.layout(0, 0, width, h);
			headerHeight = h;
			content.layout(0, h, width, height);

		} else if (background != null) {
			background.setBounds(0, 0, width, backgroundHeight);
			headerHeight = backgroundHeight;
			content.layout(0, backgroundHeight, width, height);

		} else {
			headerHeight = 0;
			content.layout(0, 0, width, height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The width is always applied exactly and the mode of the parent spec is ignored, so both
		// children fill the row's width.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;

		if (header != null) {
			LayoutParams lp = header.getLayoutParams();
			// Only a positive fixed height is enforced exactly. MATCH_PARENT, WRAP_CONTENT or 0
			// fall through to UNSPECIFIED, and the child then picks its own height.
			if (lp != null && lp.height > 0) {
				int h = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
				header.measure(widthSpec, h);

			} else {
				int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				header.measure(widthSpec, h);
			}

			height += header.getMeasuredHeight();

		} else if (background != null) {
			height += backgroundHeight;
		}

		LayoutParams lp = content.getLayoutParams();
		if (lp != null && lp.height > 0) {
			int h = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			content.measure(widthSpec, h);

		} else {
			int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			content.measure(widthSpec, h);
		}

		height += content.getMeasuredHeight();

		// The parent's height spec is ignored. For example, a 30 px strip and content measuring 80
		// give a row 110 high.
		setMeasuredDimension(width, height);
	}
}
