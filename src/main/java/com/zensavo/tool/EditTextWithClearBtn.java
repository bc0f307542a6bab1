/*
 * Compound input: a horizontal LinearLayout holding a single-line edit field that takes the free
 * width, and a small clear button to its right. The text, hint and inputType attributes style it.
 * Focus changes on the field go to ClearBtnFocusListener and button clicks go to
 * ClearBtnClickListener, each given this view. The button starts invisible. The public text, hint
 * and filter methods all delegate to the inner field.
 */
package com.zensavo.tool;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zensavo.R;

public class EditTextWithClearBtn extends LinearLayout {


	private Resources resources = getResources();
	/**
	 * Package-private, so other classes in this package can reach the field and the button
	 * directly.
	 */
	MyEditTextView editText;
	ImageView clearButton;
	
	public EditTextWithClearBtn(Context context) {
		this(context,null);
	}
	
	public EditTextWithClearBtn(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public EditTextWithClearBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		
		// typedArray is recycled only after all views are built.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithClearBtn);
		CharSequence text = typedArray.getText(R.styleable.EditTextWithClearBtn_text);
		CharSequence hint = typedArray.getText(R.styleable.EditTextWithClearBtn_hint);
		CharSequence inputType = typedArray.getText(R.styleable.EditTextWithClearBtn_inputType);
		
		
		//设置自身属性.
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		// The container adds its children's drawable states, so its background selector shows the
		// focused look while the inner field has focus.
		this.setAddStatesFromChildren(true);
		this.setBackgroundResource(R.drawable.slc_edittext_clear_btn);
		
		//EditText
        editText = new MyEditTextView(context);
        // Weight 1 with a wrapped width lets the field take whatever width the 50 px button
        // leaves.
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1);
        editText.setLayoutParams(textParams);
        editText.setTextSize(18);
        editText.setBackgroundColor(resources.getColor(R.color.transparent));
        editText.setSingleLine(true);
		editText.setText(text);
		editText.setHint(hint);
		editText.setOnFocusChangeListener(new ClearBtnFocusListener(this));
        // Only "password" and "number" change the input type. Any other value, or a missing
        // attribute, leaves the field's default.
        if("password".equals(inputType)){
        	editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);	
        }else if ("number".equals(inputType)) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		this.addView(editText);
		
		//清空编辑的按钮
		clearButton = new ImageView(context);
		// Padding and size are raw pixels, so the button's physical size varies with screen
		// density.
		clearButton.setPadding(15, 15, 15, 15);
		clearButton.setImageResource(R.drawable.icon_delete);
		// INVISIBLE keeps the button's space in the layout, so the field's width does not change
		// when the button appears.
		clearButton.setVisibility(INVISIBLE);
		LayoutParams buttonParams = new LayoutParams(50,50);
		clearButton.setLayoutParams(buttonParams);
		
		clearButton.setOnClickListener(new ClearBtnClickListener(this));
        this.addView(clearButton);
        typedArray.recycle();
	}

   public void setHint(CharSequence hint){
	   editText.setHint(hint);
   }
   public void setText(CharSequence text){
	   editText.setText(text);
   }
   public CharSequence getHint(){
	   return editText.getHint();
   }
   public CharSequence getText(){
	   return editText.getText();
   }
   public void setFilters(InputFilter[] inputFilters) {
	   editText.setFilters(inputFilters);
   }
}
