package com.zensavo.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zensavo.R;

/**
 * On/off switch: a track in themeColor when open (grey when closed) with a white knob on the
 * right or left; shape 1 draws rectangles, any other value round ends. A tap toggles it, a drag
 * sets it to the drag's side; a change made by the user is told to the SlideListener.
 */
public class SlideSwitch extends View {
	private static final int SHAPE_RECT = 1;

	private final int themeColor;
	private final int shape;
	private final int slop;
	private boolean open;
	private float downX;
	private SlideListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideSwitch);
		themeColor = a.getColor(R.styleable.SlideSwitch_themeColor, Color.parseColor("#067FE9"));
		open = a.getBoolean(R.styleable.SlideSwitch_isOpen, false);
		shape = a.getInt(R.styleable.SlideSwitch_shape, 2);
		a.recycle();
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Shows the state without telling the listener. */
	public void setState(boolean open) {
		this.open = open;
		invalidate();
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float inset = h / 14f;
		float r = shape == SHAPE_RECT ? 0 : h / 2f;
		paint.setColor(open ? themeColor : Color.parseColor("#CCCCCC"));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		float knob = h - 2 * inset;
		float left = open ? w - inset - knob : inset;
		paint.setColor(Color.WHITE);
		rect.set(left, inset, left + knob, inset + knob);
		canvas.drawRoundRect(rect, r, r, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			boolean state = Math.abs(dx) > slop ? dx > 0 : !open;
			if (state != open) {
				setState(state);
				if (listener != null) {
					if (state) {
						listener.open();
					} else {
						listener.close();
					}
				}
			}
			return true;
		}
		return true;
	}
}
