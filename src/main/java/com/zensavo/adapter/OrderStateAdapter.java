/*
 * Binds each state row with findViewById lookups, hides the ad_rank_no view of the layout, and
 * loads the icon through the static AppConfig.imageLoader. The image options are built once in the
 * constructor.
 */
package com.zensavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensavo.model.UserProfile;
import com.zensavo.R;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;

import java.util.ArrayList;

/**
 * Shows an order's state history: each UserProfile holds a state's icon as avatar, the state as
 * name and its time as token. Margins are computed from the screen width on every bind.
 */
public class OrderStateAdapter extends BaseAdapter {
	private AppHelper priceFormatter = new AppHelper();
	private Context context;
	private ArrayList items;
	private DisplayImageOptions imageOptions;

	public OrderStateAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		// Every loading, empty-URI and failure case shows default_img. Images are cached on disk
		// but not in memory, decoded as RGB_565 (2 bytes per pixel, no alpha) and drawn with
		// corners rounded at dpToPx(60).
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(priceFormatter
						.dpToPx(context, 60.0f)))
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but the child views are looked up on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.ad_order_state, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.ad_rank_avatar);
		TextView timeView = (TextView) convertView.findViewById(R.id.ad_rank_votes);
		TextView stateView = (TextView) convertView.findViewById(R.id.ad_rank_name);
		TextView rankingNo = (TextView) convertView.findViewById(R.id.ad_rank_no);
		
		rankingNo.setVisibility(View.GONE);
		timeView.setText(((UserProfile) items.get(position)).getToken());
		stateView.setText(((UserProfile) items.get(position)).getName());
		
		// Display metrics are read through the context, which must be an Activity or the cast
		// throws.
		DisplayMetrics outMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);

		// The left margin is a quarter of the screen width minus dpToPx(40); e.g. if dpToPx
		// returns 120, a screen 1080 pixels wide gives 270 - 120 = 150. A narrow enough screen
		// makes it negative.
		int paddingSide = outMetrics.widthPixels / 4
				- priceFormatter.dpToPx(this.context, 40.0F);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatar.getLayoutParams();
		// The right margin is dpToPx(10), and the top and bottom margins stay 0.
		params.setMargins(paddingSide, 0,
				priceFormatter.dpToPx(this.context, 10.0F), 0);
		
		avatar.setLayoutParams(params);
		
		AppConfig.imageLoader.displayImage(
				((UserProfile) this.items.get(position)).getAvatar(), avatar,
				this.imageOptions);
		
		return convertView;
	}
}
