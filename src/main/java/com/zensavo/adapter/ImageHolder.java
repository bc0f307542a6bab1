/*
 * Holds one ImageView for a row of CommentAdapter.
 */
package com.zensavo.adapter;

import android.widget.ImageView;

class ImageHolder {
	final CommentAdapter adapter;
	public ImageView image;

	ImageHolder(CommentAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
