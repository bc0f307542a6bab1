/*
 * Shows the user's collected goods and collected shops as two pull-to-refresh lists, one on each
 * page of a ViewPager, with two tabs above that switch pages. Each tab keeps its own page counter,
 * backing list, adapter and empty header. load posts the stored uid and a page number to a server
 * endpoint and passes the reply to a callback object for that tab. These callback and listener
 * objects receive this fragment, so the package-private helpers here are what they can reach.
 */
package com.zensavo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.R;
import com.zensavo.ListView.LoadRefreshListener;
import com.zensavo.ListView.XListView;
import com.zensavo.adapter.ShopListAdapter;
import com.zensavo.adapter.ViewPagerListAdapter;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.view.At_Main;

import java.util.ArrayList;

/**
 * My collection (page 3 of At_Main): two tabs in a ViewPager, collected goods (OrderInfo rows of
 * adapter.FoodCollectAdapter) and collected shops (Goods rows of ShopListAdapter), each paged on its own.
 * At_Main sends 111 each time the page is shown.
 */
public class Fg_Collect extends Fragment implements View.OnClickListener {

	/**
	 * This is public so other classes can post to it. It is built with the fragment object, before
	 * onCreateView runs, so any message that touches views must not arrive before the views exist.
	 */
	public Handler handler = new CollectInitHandler(this);
	Context context;
	AppHelper utils = new AppHelper();

	/**
	 * This is the page number for the goods tab. loadGoods sends it and resetGoodsPage sets it
	 * back to 1; nothing in this class advances it.
	 */
	int page = 1;
	/**
	 * This list is handed to goodsAdapter when the adapter is made. Rows change on screen only
	 * after refreshGoodsView calls notifyDataSetChanged.
	 */
	ArrayList goodsList = new ArrayList();
	XListView goodsListView;
	/**
	 * The header is inflated once and kept here, because removeHeaderView needs this same instance
	 * to find it again.
	 */
	View goodsEmptyHeader;
	com.zensavo.adapter.FoodCollectAdapter goodsAdapter;

	int shopPage = 1;
	ArrayList shopList = new ArrayList();
	XListView shopListView;
	View shopEmptyHeader;
	ShopListAdapter shopAdapter;

	TextView goodsTab, shopTab;
	View goodsIndicator, shopIndicator;
	ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_collect, container, false);
		context = getActivity();
		goodsTab = (TextView) view.findViewById(R.id.collect_goods_tab);
		shopTab = (TextView) view.findViewById(R.id.collect_shop_tab);
		goodsIndicator = view.findViewById(R.id.collect_goods_indicator);
		shopIndicator = view.findViewById(R.id.collect_shop_indicator);
		viewPager = (ViewPager) view.findViewById(R.id.collect_pager);
		goodsTab.setOnClickListener(this);
		shopTab.setOnClickListener(this);
		view.findViewById(R.id.collect_menu).setOnClickListener(this);
		view.findViewById(R.id.collect_service).setOnClickListener(this);

		// The goods page is added first and the shops page second, so they are pages 0 and 1;
		// onClick depends on that order when it switches tabs.
		View goodsPage = inflater.inflate(R.layout.vp_food_collect, null);
		View shopsPage = inflater.inflate(R.layout.vp_shop_collect, null);
		goodsListView = (XListView) goodsPage.findViewById(R.id.food_collect_list);
		shopListView = (XListView) shopsPage.findViewById(R.id.shop_collect_list);
		// Only the goods empty header is made clickable, so that it can reset the tab; the shop
		// header has no listener and only tells the user to pull.
		goodsEmptyHeader = emptyHeader(inflater, "还没有收藏商品", "点击重新加载");
		goodsEmptyHeader.setOnClickListener(new CollectResetClickListener(this));
		shopEmptyHeader = emptyHeader(inflater, "还没有收藏商家", "下拉刷新");
		goodsAdapter = new com.zensavo.adapter.FoodCollectAdapter(context, goodsList);
		shopAdapter = new ShopListAdapter(context, shopList);
		// The two lists get different listener classes, so a pull on each tab runs its own load
		// path.
		setupList(goodsListView, goodsAdapter, new CollectRefreshListener(this));
		setupList(shopListView, shopAdapter, new CollectListListener(this));

		ArrayList pages = new ArrayList();
		pages.add(goodsPage);
		pages.add(shopsPage);
		viewPager.setAdapter(new ViewPagerListAdapter(pages));
		viewPager.setOnPageChangeListener(new CollectPageChangeListener(this));
		return view;
	}

	private View emptyHeader(LayoutInflater inflater, String title, String subtitle) {
		View header = inflater.inflate(R.layout.empty_header, null);
		((TextView) header.findViewById(R.id.empty_title)).setText(title);
		((TextView) header.findViewById(R.id.empty_subtitle)).setText(subtitle);
		return header;
	}

	/**
	 * Both pull gestures are turned on before the adapter and listener are attached, and the same
	 * steps serve both tabs.
	 */
	private void setupList(XListView list, BaseAdapter adapter, LoadRefreshListener listener) {
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setAdapter(adapter);
		list.setXListViewListener(listener);
	}

	@Override
	public void onClick(View v) {
		// Only four views are registered here, so the last branch is reached only from the two
		// tabs. The goods tab gives page 0 and anything else gives page 1. Passing false jumps to
		// the page without a smooth scroll.
		int id = v.getId();
		if (id == R.id.collect_menu) {
			((At_Main) getActivity()).mSlidingMenu.toggle(true);
		} else if (id == R.id.collect_service) {
			// A new ServiceChatThread object is created and started on every tap.
			new ServiceChatThread(this).start();
		} else {
			viewPager.setCurrentItem(id == R.id.collect_goods_tab ? 0 : 1, false);
		}
	}

	/** Opens a list's pull header in its refreshing state, as a pull would. */
	private void showLoading(XListView list) {
		// The list is scrolled to the top first so that the header is in view. The header is then
		// opened to headerHeight dp, converted to px, and set to its refreshing state. No listener
		// is called here, so the caller must start the request itself.
		list.setSelection(0);
		list.getmHeaderView().setVisiableHeight(utils.dpToPx(context, utils.headerHeight));
		list.pullRefreshing = true;
		list.headerView.setState(list.headerView.stateRefreshing);
	}

	void showGoodsLoading() {
		showLoading(goodsListView);
	}

	void showShopLoading() {
		showLoading(shopListView);
	}

	/**
	 * Both the refresh and the load-more indicators are stopped, because a single reply may answer
	 * either gesture.
	 */
	void hideGoodsLoading() {
		goodsListView.stopRefresh();
		goodsListView.stopLoadMore();
	}

	void hideShopLoading() {
		shopListView.stopRefresh();
		shopListView.stopLoadMore();
	}

	/**
	 * Both tabs report network errors in the same way through AppHelper.
	 */
	void showGoodsError(String msg) {
		utils.handleNetworkError(context, msg);
	}

	void showShopError(String msg) {
		utils.handleNetworkError(context, msg);
	}

	/**
	 * The empty header is removed before the adapter is notified. ListView.removeHeaderView just
	 * returns false when the header is not attached, so this is harmless on a list that has data.
	 */
	void refreshGoodsView() {
		goodsListView.removeHeaderView(goodsEmptyHeader);
		goodsAdapter.notifyDataSetChanged();
	}

	void refreshShopView() {
		shopListView.removeHeaderView(shopEmptyHeader);
		shopAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the goods counter is reset here; shopPage has no matching reset in this class.
	 */
	void resetGoodsPage() {
		page = 1;
	}

	void loadGoods() {
		load("getCollectGoods", page, new CollectGoodsHandler(this));
	}

	/** Loads the shop tab's page shopPage. */
	void loadCollects() {
		load("getCollectShops", shopPage, new CollectShopHandler(this));
	}

	/**
	 * A fresh HttpUtils is made for each request. The uid falls back to "" when none is stored,
	 * and the page is sent as decimal text; for example, shopPage 3 sends page "3" to baseUrl +
	 * "getCollectShops".
	 */
	private void load(String endpoint, int pageNo, RequestCallBack callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", ""));
		params.addBodyParameter("page", pageNo + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + endpoint, params, callback);
	}
}
