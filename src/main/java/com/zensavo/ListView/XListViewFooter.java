/*
 * Inflates a footer row and drives three of its parts, a container, a hint text and a no-more
 * view, from a state number. It also exposes the container's height and bottom margin for callers
 * to adjust.
 */
package com.zensavo.ListView;


import com.zensavo.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XListViewFooter extends LinearLayout {
	/**
	 * The states are instance fields, not constants. setState only matches 1 and 2, so any other
	 * value, including 0, hides everything.
	 */
	public int stateIdle = 0;
	public int stateLoading = 1;
	public int stateEnd = 2;

	private Context context;
	private View container;

	private TextView hintText;
	private View noMoreView;

	public XListViewFooter(final Context context) {
		super(context);
		initView(context);
	}


	private View initView(Context context) {
		this.context=context;

		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_fooder,null);  //加载xml布局文件

		addView(moreView);

		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		container=moreView.findViewById(R.id.listview_foot_more);
		noMoreView=moreView.findViewById(R.id.listview_nomore);
		hintText=(TextView)moreView.findViewById(R.id.listview_foot_hint);
		return container;
	}

	/**
	 * A height of 0 collapses the container without changing its visibility, and showContainer
	 * restores wrap-content. The cast requires the container's parent in the XML to be a
	 * LinearLayout.
	 */
	public void hideContainer(){
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = 0;
		container.setLayoutParams(lp);
	}

	public void showContainer(){
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(lp);
	}

	/**
	 * 获取foot的底部外边距
	 * @return 底部外边距
	 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 设置foot的底部外边距
	 * @param height 底部外边距
	 */
	public void setBottomMargin(int height) {
		// A negative value is ignored rather than clamped, so the old margin stays; 0 is accepted.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.bottomMargin = height;
		container.setLayoutParams(lp);
	}

	/**
	 * 根据foot的状态更新view的ui
	 * @param state foot的显示状态
	 */
	public void setState(int state) {
		// Everything is reset to INVISIBLE first so each state starts from the same baseline.
		// INVISIBLE keeps the views' space, so the footer does not change height between states.
		container.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);
		noMoreView.setVisibility(View.INVISIBLE);
		if (state == stateLoading) {
			container.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		} else if (state == stateEnd) {
			container.setVisibility(View.VISIBLE);
			noMoreView.setVisibility(View.VISIBLE);
		}
	}
}
