/*
 * RadioButton that reads the type and size attributes once, at construction. When type is "top" or
 * "left", it resizes that compound drawable to a square of size, after conversion by
 * helper.dpToPx. Any other type leaves the drawables as declared.
 */
package com.zensavo.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zensavo.R;

public class MyRadioButton extends RadioButton {

	private AppHelper helper = new AppHelper();
	private int drawableSize;
	private String drawablePosition;
    public MyRadioButton(Context context,AttributeSet attr) {
        super(context,attr);
        
        // The size defaults to 10.
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.myRadioButton);
        drawablePosition = typedArray.getString(R.styleable.myRadioButton_type);
        drawableSize = helper.dpToPx(context, typedArray.getFloat(R.styleable.myRadioButton_size, 10));
        typedArray.recycle();
        
        applyDrawableBounds();
    }
    
	private void applyDrawableBounds() {
    	// Indexes 0 and 1 are the left and top drawables. The chosen slot must hold a drawable,
    	// since setBounds is called on it directly.
    	Drawable[] cd = getCompoundDrawables();
		if ("top".equals(drawablePosition)) {
			cd[1].setBounds(0, 0, drawableSize, drawableSize);
		} else if ("left".equals(drawablePosition)) {
			cd[0].setBounds(0, 0, drawableSize, drawableSize);
		}

        // setCompoundDrawables uses each drawable's current bounds, so passing the array back
        // makes the new size take effect.
        setCompoundDrawables(cd[0], cd[1], cd[2], cd[3]);
    }
	
}
