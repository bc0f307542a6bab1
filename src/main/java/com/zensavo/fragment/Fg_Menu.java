/*
 * Fills the side menu: the place of each row view in ROWS is the index passed to the host
 * activity, which is cast to SelectionListener. Each resume redraws the header from stored
 * preferences. When a uid is stored, it also posts getUserInfo and passes the reply to
 * MenuUserInfoHandler.
 */
package com.zensavo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensavo.R;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;

/**
 * Side menu of At_Main: the user's avatar, nickname and points, and the rows that switch the main
 * page (0 my info, 1 shops, 2 orders, 3 collection, 4 share).
 */
public class Fg_Menu extends Fragment implements View.OnClickListener {

	/**
	 * This is public so code outside the fragment can post to it; MenuRefreshHandler is given this
	 * fragment.
	 */
	public Handler handler = new MenuRefreshHandler(this);
	TextView nameText;
	TextView pointsText;
	ImageView avatarView;
	/**
	 * The same placeholder image is used while loading, for an empty URI and on failure, so the
	 * avatar is never blank. Images are cached in memory and on disk and drawn with rounded
	 * corners of radius 100.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_my_center)
			.showImageForEmptyUri(R.drawable.avatar_my_center).showImageOnFail(R.drawable.avatar_my_center)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100)).build();

	/**
	 * A row's index in this array is the value sent to selectItem; for example, menu_order at
	 * index 2 calls selectItem(2). Reordering the array changes which page each row opens.
	 */
	private static final int[] ROWS = { R.id.menu_header, R.id.menu_shop, R.id.menu_order, R.id.menu_collect, R.id.menu_share };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.at_main_menu, container, false);
		nameText = (TextView) view.findViewById(R.id.menu_name);
		pointsText = (TextView) view.findViewById(R.id.menu_points);
		avatarView = (ImageView) view.findViewById(R.id.menu_avatar);
		for (int id : ROWS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadUserInfo();
	}

	@Override
	public void onClick(View v) {
		// Every entry is compared with the tapped view's id. The host activity must implement
		// SelectionListener, or the cast throws ClassCastException.
		for (int i = 0; i < ROWS.length; i++) {
			if (ROWS[i] == v.getId()) {
				((SelectionListener) getActivity()).selectItem(i);
			}
		}
	}

	/** Shows the stored user at once, then asks the server for the current points. */
	void loadUserInfo() {
		// The avatar is drawn even for a guest; an empty stored URI shows the placeholder.
		AppConfig.imageLoader.displayImage(AppConfig.prefs.getString("avatar", ""), avatarView, avatarOptions);
		// A guest gets the fixed prompt texts and no server request.
		if (AppConfig.prefs.getString("uid", "").equals("")) {
			nameText.setText("用户未登录");
			pointsText.setText("享受更多特权");
			return;
		}
		nameText.setText(AppConfig.prefs.getString("nickname", ""));
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", ""));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getUserInfo", params, new MenuUserInfoHandler(this));
	}
}
