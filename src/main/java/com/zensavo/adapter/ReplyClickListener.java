/*
 * Opens and submits a row's inline reply editor, using the button label as the only record of its
 * state, where "提交" means the editor is open. Clicking while closed, when logged in, relabels the
 * button, shows the editor, forces the keyboard up, clears the text and focuses it. Clicking "提交"
 * hides the editor and keyboard, then, if logged in, sets the label back to "回复" and sends
 * non-empty encoded text while replyAllowed holds.
 */
package com.zensavo.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.MyEditTextView;
import com.zensavo.view.At_Login;

class ReplyClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final MyEditTextView editText;
	final TextView button;
	final int position;

	ReplyClickListener(CommentAdapter adapter, TextView button,
			MyEditTextView editText, int position) {
		this.adapter = adapter;
		this.button = button;
		this.editText = editText;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (button.getText().equals("提交")) {
			// The editor and keyboard close before the login check, so they close even when the
			// user is sent to log in.
			editText.setVisibility(View.INVISIBLE);
			adapter.inputMethodManager.hideSoftInputFromWindow(
					editText.getWindowToken(), 0);
			
			// Without a uid the label stays "提交", so the next click runs the submit branch again.
			if (AppConfig.prefs.getString("uid",null)==null){
				Bundle b = new Bundle();
				new AppHelper().showConfirmDialog(adapter.context, At_Login.class, b, "Ad_FoodPingLun comment_reply");
				
			} else {
				button.setText("回复");
				// Empty text sends nothing, although the label has already been reset. Text that
				// is only whitespace is not trimmed and is sent.
				if (!editText.getText().toString().equals("")&&adapter.replyAllowed) {
					adapter.replyAllowed = false;
					adapter.reply(position, adapter.codec.encodeReply(editText.getText().toString()));
				}
			}
			
		} else {
			
			if (AppConfig.prefs.getString("uid",null)==null){		
				Bundle b = new Bundle();
				new AppHelper().showConfirmDialog(adapter.context, At_Login.class, b, "Ad_FoodPingLun comment_reply");
		
			} else {
				button.setText("提交");
				editText.setVisibility(View.VISIBLE);
				// A SHOW_FORCED keyboard stays up until it is hidden explicitly, which the submit
				// branch does with hideSoftInputFromWindow.
				adapter.inputMethodManager.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
				// The text is cleared each time the editor opens, so an earlier draft is never
				// resent.
				editText.setText("");
				editText.requestFocus();
			}
		}
	}
}
