/*
 * Searches shops by name and pages through the results. Tapping ok hides the keyboard, shows the
 * list header and calls onRefresh. onRefresh resets page to 1 and calls submit with the stored
 * "center" preference, sort "default" and the typed keyword. submit POSTs to getAroundShops; page
 * 1 replaces the shops list, later pages append to it, and page advances after each successful
 * response. Pulling to load more calls submit again with the current page, and after every
 * successful page the empty-state header is removed and re-added only if no shops remain.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.ListView.LoadRefreshListener;
import com.zensavo.ListView.XListView;
import com.zensavo.adapter.ShopListAdapter;
import com.zensavo.model.Goods;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.MyEditTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class At_SearchShop extends At_BaseActivity implements View.OnClickListener,
		LoadRefreshListener {

	private LinearLayout back;
	private ImageView clear;

	XListView lv_shop;
	ShopListAdapter ad_SearchShop;
	/**
	 * Next page to request: reset to 1 by onRefresh and incremented only inside a successful
	 * response, so a failed request asks for the same page again.
	 */
	int page;

	private TextView ok;// 按钮
	private MyEditTextView shopName_et;
	/**
	 * The same list object handed to ShopListAdapter in onCreate; submit clears and fills it in
	 * place rather than replacing it.
	 */
	ArrayList shops;

	/**
	 * Empty-state view inflated without a parent and attached to lv_shop as a header only when a
	 * search yields no shops.
	 */
	View view_no_dong_xi;
	private LinearLayout no_dong_xi_lin;
	private ImageView no_dong_xi_img;
	private TextView no_dong_xi_txt;
	private LinearLayout lin_title;

	public void iniView() {
		// Must run after setContentView, because the findViewById calls below look in the activity
		// layout; only the empty-state views come from their own inflated layout.
		view_no_dong_xi = LayoutInflater.from(this).inflate(
				R.layout.nodata_listview, null);
		no_dong_xi_img = (ImageView) view_no_dong_xi
				.findViewById(R.id.no_dong_xi_img);
		no_dong_xi_txt = (TextView) view_no_dong_xi
				.findViewById(R.id.no_dong_xi_txt);
		no_dong_xi_lin = (LinearLayout) view_no_dong_xi
				.findViewById(R.id.no_dong_xi_lin);
		lin_title = (LinearLayout) findViewById(R.id.lin_title);
		ok = (TextView) findViewById(R.id.ok);
		shopName_et = (MyEditTextView) findViewById(R.id.shopName_et);
		back = (LinearLayout) findViewById(R.id.back);
		lv_shop = (XListView) findViewById(R.id.lv_shop);
		clear = (ImageView) findViewById(R.id.clear);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Opens the list header to the configured height so the refresh indicator shows when
			// the search starts from the button rather than from a pull.
			lv_shop.getmHeaderView().setVisiableHeight(
					myTools.dpToPx(this, myTools.headerHeightDp));
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard, which normally closes it after the keyword has been
			// typed.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			onRefresh();
			break;

		case R.id.back:
			this.finish();
			break;

		case R.id.clear:
			// Clears only the keyword; results already in the list stay until the next search.
			shopName_et.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		iniView();

		page = 1;
		myTools.setupListHeight(no_dong_xi_lin, lin_title, null, null, true,
				At_SearchShop.this);

		shops = new ArrayList();
		ad_SearchShop = new ShopListAdapter(this, shops);

		// 设置下拉刷新和上拉加载更多
		lv_shop.getmHeaderView().setVisiableHeight(0);
		lv_shop.setXListViewListener(this);
		lv_shop.setPullLoadEnable(true);
		lv_shop.setPullRefreshEnable(true);

		lv_shop.setAdapter(ad_SearchShop);
		lv_shop.setVisibility(View.GONE);// 搜索前隐藏列表

		no_dong_xi_txt.setText("亲，没有该商店，换一家试试");
		no_dong_xi_img.setImageResource(R.drawable.empty_guo_guan);

		ok.setOnClickListener(this);
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
	}

	// 结束刷新和加载更多
	public void onLoad() {
		lv_shop.stopRefresh();
		lv_shop.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Unlike onRefresh, this neither resets page nor checks for an empty keyword, so it
		// requests whatever page the last success left; after page 1 succeeds, page is 2.
		submit(AppConfig.userPrefs.getString("center", ""), "default",
				shopName_et.getText().toString());
	}

	@Override
	public void onRefresh() {
		// An empty keyword only shows a toast; no request is sent and the list is left as it was.
		if (!shopName_et.getText().toString().equals("")) {
			lv_shop.setVisibility(View.VISIBLE);
			page = 1;
			// Puts the list and header into the refreshing state so the indicator runs until
			// onLoad stops it.
			lv_shop.pullRefreshing = true;
			lv_shop.headerView.setState(lv_shop.headerView.stateRefreshing);
			submit(AppConfig.userPrefs.getString("center", ""), "default",
					shopName_et.getText().toString());
		} else {
			Toast.makeText(this, "商家名不能为空", Toast.LENGTH_SHORT).show();
		}
	}

	public void removeHeadView() {
		// Called before the empty check in submit, so the header is never attached twice.
		lv_shop.removeHeaderView(view_no_dong_xi);
	}

	public void submit(String center, String sort, String keyword) {
		// The page number goes as a string body parameter next to center, sort and keyword.
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("center", center);
		params.addBodyParameter("sort", sort);
		params.addBodyParameter("keyword", keyword);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ApiConfig.BASE_URL + "getAroundShops",
				params, new RequestCallBack() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						// Both indicators stop first, so they end even when the body is empty or
						// parsing fails.
						onLoad();
						// An empty body is ignored with no toast, leaving page and shops
						// unchanged.
						if (!((String) responseInfo.result).equals("")) {
							try {
								JSONObject resultObj = new JSONObject(
										(String) responseInfo.result);
								if (resultObj.getBoolean("success")) {
									// A new search drops earlier results before the new ones are
									// added; later pages only append.
									if (page == 1) {
										shops.clear();
									}
									// Advanced as soon as success is true, before the items are
									// read.
									page++;
									JSONArray array = resultObj
											.getJSONArray("shops");
									for (int i = 0; i < array.length(); i++) {
										JSONObject item = array.getJSONObject(i);
										// Shop keys are stored in differently named Goods setters:
										// name into oldPrice, sid into sales, start_price into
										// name, distance into brand, sold_per_month into price,
										// praise into stock, delivery_fee into detail. A missing
										// key makes getString throw, which ends up in the
										// parse-error toast.
										Goods good = new Goods();
										good.setOldPrice(item
												.getString("name"));
										good.setSales(item.getString("sid"));
										good.setImageUrl(item
												.getString("image"));
										good.setSpecs(item.getString("address"));
										good.setName(item
												.getString("start_price"));
										good.setDescription(item
												.getString("state_name"));
										good.setUnit(item
												.getString("state_value"));
										good.setBrand(item
												.getString("distance"));
										good.setPrice(item
												.getString("sold_per_month"));
										good.setStock(item.getString("praise"));
										good.setDetail(item.getString("delivery_fee"));
										shops.add(good);
									}
									removeHeadView();
									if (shops.size() == 0) {
										lv_shop.addHeaderView(view_no_dong_xi);
									} else {
										ad_SearchShop.notifyDataSetChanged();
									}
								} else {
									// success false shows the generic error toast and leaves page
									// and shops as they were.
									myTools.showExceptionToast(At_SearchShop.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								myTools.showParseError(At_SearchShop.this);
							}
						}
					}

					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure the indicators are stopped after the error is
						// reported, and page is not advanced.
						myTools.handleNetworkError(At_SearchShop.this, msg);
						onLoad();
					}
				});
	}
}
