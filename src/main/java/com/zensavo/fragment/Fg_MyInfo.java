/*
 * Runs the personal-center page. On creation it posts aboutusAndOfficial, and on each resume, or
 * when it is shown again after being hidden, it redraws the header from preferences and posts
 * getUserInfo. onClick routes every row tap and checks login first for the header, avatar and
 * account rows. A picked picture comes back through onActivityResult, which shrinks it, encodes it
 * and uploads it. Replies go to handler objects built with this fragment; MyInfoResponseHandler is
 * also given the endpoint name as a tag.
 */
package com.zensavo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensavo.R;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.Base64Util;
import com.zensavo.view.At_AccountInfo;
import com.zensavo.view.At_CreditCity;
import com.zensavo.view.At_Login;
import com.zensavo.view.At_Main;
import com.zensavo.view.At_PublicNumber;
import com.zensavo.view.At_Setting;
import com.zensavo.view.At_Url;
import com.zensavo.view.At_UrlNotPull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Personal center (page 0 of At_Main): avatar, nickname and points, and the rows for the account,
 * the credits mall, official events, the public account, online service, about us and settings.
 * Account and avatar need a login; the other rows work for guests too.
 */
public class Fg_MyInfo extends Fragment implements View.OnClickListener {

	AppHelper utils = new AppHelper();
	Context context;
	SharedPreferences prefs;
	Handler handler = new ShareMessageHandler(this);
	ProgressDialog progressDialog;
	/**
	 * In this class aboutUs and officialEvents are only read, as the url extras of the about and
	 * events rows.
	 */
	String creditUrl, aboutUs, officialEvents;
	String shareTitle, shareUrl, shareSummary;
	Bitmap shareBitmap;
	TextView nameText, pointsText;
	ImageView avatarView;
	DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_my_center)
			.showImageForEmptyUri(R.drawable.avatar_my_center).showImageOnFail(R.drawable.avatar_my_center)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100)).build();

	/**
	 * Every view listed here gets this fragment as its click listener; onClick then dispatches on
	 * the view id, not on the index.
	 */
	private static final int[] ROWS = { R.id.my_info_menu, R.id.my_info_header, R.id.my_info_avatar,
			R.id.my_info_account, R.id.my_info_credits, R.id.my_info_activity, R.id.my_info_public,
			R.id.my_info_service, R.id.my_info_about, R.id.my_info_setting };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_my_info, container, false);
		context = getActivity();
		prefs = AppConfig.prefs;
		nameText = (TextView) view.findViewById(R.id.my_info_name);
		pointsText = (TextView) view.findViewById(R.id.my_info_points);
		avatarView = (ImageView) view.findViewById(R.id.my_info_avatar);
		for (int id : ROWS) {
			view.findViewById(id).setOnClickListener(this);
		}
		// This request is sent with empty parameters, once each time the view is created.
		post("aboutusAndOfficial", new RequestParams(), new MyInfoResponseHandler(this, "aboutusAndOfficial"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadUserInfo();
	}

	/**
	 * Showing a hidden fragment does not call onResume, so the user info is reloaded here as well.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadUserInfo();
		}
	}

	void loadUserInfo() {
		AppConfig.imageLoader.displayImage(prefs.getString("avatar", ""), avatarView, avatarOptions);
		if (prefs.getString("uid", "").equals("")) {
			nameText.setText("用户未登录");
			pointsText.setText("享受更多特权");
		} else {
			nameText.setText(prefs.getString("nickname", ""));
		}
		// The request is sent for guests too, with "-1" in place of a stored uid, unlike Fg_Menu,
		// which returns early for a guest.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", prefs.getString("uid", "-1"));
		post("getUserInfo", params, new MyInfoUserHandler(this));
	}

	/**
	 * Each call makes its own HttpUtils and POSTs to baseUrl plus the endpoint name.
	 */
	void post(String endpoint, RequestParams params, RequestCallBack callback) {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + endpoint, params, callback);
	}

	@Override
	public void onClick(View v) {
		// The user counts as logged in exactly when a non-empty uid is stored.
		boolean login = !prefs.getString("uid", "").equals("");
		int id = v.getId();
		if (id == R.id.my_info_menu) {
			((At_Main) getActivity()).mSlidingMenu.toggle(true);
		} else if (!login && (id == R.id.my_info_header || id == R.id.my_info_avatar || id == R.id.my_info_account)) {
			utils.showConfirmDialog(context, At_Login.class, new Bundle(), "Fg_MyInfo personInfo");
		} else if (id == R.id.my_info_avatar) {
			// Request code 1 is the value that onActivityResult checks for.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		} else if (id == R.id.my_info_header || id == R.id.my_info_account) {
			startActivity(new Intent(context, At_AccountInfo.class));
		} else if (id == R.id.my_info_credits) {
			// The static listener on At_CreditCity is set, and the progress dialog is shown,
			// before the request is sent. A guest sends an empty uid.
			At_CreditCity.creditsListener = new CreditsCallbackListener(this);
			progressDialog = utils.showProgressDialog("正在加载", "请稍后..", getActivity());
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", prefs.getString("uid", ""));
			post("creditExchange", params, new MyInfoResponseHandler(this, "creditExchange"));
		} else if (id == R.id.my_info_activity) {
			// The "class" extra names the screen that opened the page, and "label" tells the
			// events page apart from the about page.
			startActivity(new Intent(context, At_Url.class).putExtra("class", "Fg_MyInfo")
					.putExtra("label", "activity").putExtra("url", officialEvents));
		} else if (id == R.id.my_info_about) {
			startActivity(new Intent(context, At_UrlNotPull.class).putExtra("class", "Fg_MyInfo")
					.putExtra("label", "about_us").putExtra("url", aboutUs));
		} else if (id == R.id.my_info_public) {
			startActivity(new Intent(context, At_PublicNumber.class));
		} else if (id == R.id.my_info_service) {
			// A new thread object is started on every tap.
			new MyInfoServiceChatThread(this).start();
		} else if (id == R.id.my_info_setting) {
			startActivity(new Intent(context, At_Setting.class));
		}
	}

	/** The picked picture goes to the server as a 200x200 JPEG in Base64; AvatarUploadHandler shows it. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, a cancelled pick or a missing Intent ends here with no upload.
		if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			// If the URI cannot be opened, openInputStream throws FileNotFoundException, an
			// IOException, which is caught below.
			InputStream in = context.getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// BitmapFactory returns null when the data is not a decodable image, and nothing is
			// uploaded.
			if (bitmap == null) {
				return;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The picture is scaled to exactly 200x200 whatever its shape, so an 800x600 photo is
			// squeezed to a square. It is then compressed as a JPEG at quality 90.
			Bitmap.createScaledBitmap(bitmap, 200, 200, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", prefs.getString("uid", ""));
			// The JPEG bytes are sent as Base64 text in a form field, not as a file part.
			params.addBodyParameter("avatar", Base64Util.encode(out.toByteArray()));
			post("uploadAvatar", params, new AvatarUploadHandler(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
