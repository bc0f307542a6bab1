/*
 * Pull-to-refresh header with three states, 0 idle, 1 released and 2 refreshing. Each state shows
 * one of a pull image, an arrow or a loading view, runs the matching frame animation and sets a
 * hint text. setVisiableHeight sizes the inflated container through its layout params, and
 * getVisiableHeight reads back its laid-out height.
 */
package com.zensavo.ListView;


import com.zensavo.R;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavo.tool.Pull_drawImg;

public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	/**
	 * state starts at 0, the same value as stateIdle, which is why initView enters the refreshing
	 * state rather than the idle one.
	 */
	private int state=0;

	public int stateIdle = 0;       //正常状态
	public int stateReleased = 1;   //松开刷新状态
	public int stateRefreshing = 2; //正在刷新状态

	private TextView hintText;
	private Pull_drawImg pullImage;
	private View loadingView, arrowView;

	private AnimationDrawable loading;
	private AnimationDrawable pull;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {

		LayoutParams lp = new LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT );
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_head,null);  //设置下拉刷新的的view
		addView(container, lp);
		// Bottom gravity keeps the container at this header's bottom edge whenever the header is
		// taller than the container.
		setGravity(Gravity.BOTTOM);

		pullImage = (Pull_drawImg) findViewById(R.id.head_pullImage);              //设置下拉刷新的画面图片
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);  //设置提示的文字
		loadingView = findViewById(R.id.head_loadingImage);                        //加载刷新的图片
		arrowView = findViewById(R.id.head_arrowImageView);

		// The layout must give both views an AnimationDrawable background; any other drawable
		// makes these casts throw ClassCastException.
		loading = (AnimationDrawable) loadingView.getBackground();
		pull = (AnimationDrawable) arrowView.getBackground();

		// Calling setState(stateIdle) here would return early because state is already 0. Passing
		// 2 runs the full setup and leaves the header looking refreshing.
		setState(stateRefreshing);
	}

	public int getVisiableHeight() {
		// This is the laid-out height, so it lags behind setVisiableHeight until the next layout
		// pass.
		return container.getHeight();
	}

	/**
	 * 根据刷新状态或者下拉状态 更新view 的ui
	 * @param state 状态
	 */
	public void setState(int state) {
		// Repeating the current state does nothing, so the animations are not restarted on every
		// call.
		if (state == this.state) return;

		//相关信息赋值，给变量和控件
		if (state == stateRefreshing)   //正在刷新
		{
			arrowView.setVisibility(View.GONE);

			pullImage.setVisibility(View.GONE);

			loadingView.setVisibility(View.VISIBLE);
			loading.start();
			pull.stop();

		}
		else if(state== stateIdle)      //下拉刷新
		{
			arrowView.setVisibility(View.GONE);

			pullImage.setVisibility(View.VISIBLE);

			loadingView.setVisibility(View.GONE);

			loading.stop();
			pull.stop();
		}
		else if(state==stateReleased)    //松开刷新
		{
			arrowView.setVisibility(View.VISIBLE);

			pullImage.setVisibility(View.GONE);

			loadingView.setVisibility(View.GONE);

			loading.stop();
			pull.start();
		}

		// The literal cases match the default values of stateIdle, stateReleased and
		// stateRefreshing.
		switch (state) {
			case 0:
				hintText.setText(R.string.xlistview_header_hint_normal);
				break;
			case 1:
				if (this.state != stateReleased) {
					hintText.setText(R.string.xlistview_header_hint_ready);
				}
				break;
			case 2:
				hintText.setText(R.string.xlistview_header_hint_loading);
				break;
			default:
				break;
		}
		// state is written last so that the code above can still compare against the previous
		// state.
		this.state = state;
	}

	/**
	 * 设置刷新view的显示高度
	 * @param height 显示高度
	 */
	public void setVisiableHeight(int height) {
		// Negative heights clamp to 0; for example, -12 collapses the container to 0.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

}
