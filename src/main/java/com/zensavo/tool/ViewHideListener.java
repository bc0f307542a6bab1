/*
 * Hides a TextView once an animation finishes: as an Animator listener it sets the view to GONE on
 * end and does nothing on cancel, repeat or start.
 */
package com.zensavo.tool;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.view.View;
import android.widget.TextView;

class ViewHideListener implements AnimatorListener{
	final TextView view;
	final AppHelper owner;

	ViewHideListener(AppHelper appHelper, TextView tv) {
		this.owner=appHelper;
		this.view=tv;
	}

	public void onAnimationCancel(Animator animator) {
	}

	public void onAnimationEnd(Animator animator) {
		view.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animator animator) {
	}

	public void onAnimationStart(Animator animator) {
	}

}
