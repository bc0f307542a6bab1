/*
 * Lists the user's orders in an XListView whose pull gestures call back into this fragment.
 * onRefresh goes back to page 1; both gestures then call loadOrders, which posts the uid and page
 * to getOrders. The inline callback stops both indicators, clears the list for page 1, turns each
 * JSON order into an Address and redraws the list, adding the empty header when no orders are
 * left.
 */
package com.zensavo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.R;
import com.zensavo.ListView.LoadRefreshListener;
import com.zensavo.ListView.XListView;
import com.zensavo.adapter.OrderListAdapter;
import com.zensavo.model.Address;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.view.At_Main;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * My orders (page 2 of At_Main): the user's orders page by page, newest first. At_Main sends 111
 * each time the page is shown. Orders are held in Address objects as OrderListAdapter reads them.
 */
public class Fg_MyOrder extends Fragment implements LoadRefreshListener, View.OnClickListener {

	public Handler handler = new OrderRefreshHandler(this);
	XListView listView;
	AppHelper utils = new AppHelper();
	Context context;
	/**
	 * This list is shared with the adapter made in onCreateView; it is changed in place and then
	 * notified.
	 */
	ArrayList orders = new ArrayList();
	OrderListAdapter adapter;
	View emptyHeader;
	/** The next page to request; it advances only after a page that had orders. */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_my_order, container, false);
		context = getActivity();
		view.findViewById(R.id.my_order_menu).setOnClickListener(this);
		emptyHeader = inflater.inflate(R.layout.empty_header, null);
		((TextView) emptyHeader.findViewById(R.id.empty_title)).setText("您还没有订单");
		((TextView) emptyHeader.findViewById(R.id.empty_subtitle)).setText("去附近商家看看吧");
		listView = (XListView) view.findViewById(R.id.my_order_list);
		adapter = new OrderListAdapter(context, orders);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		return view;
	}

	/**
	 * my_order_menu is the only view registered, so every click toggles the sliding menu.
	 */
	@Override
	public void onClick(View v) {
		((At_Main) getActivity()).mSlidingMenu.toggle(true);
	}

	/**
	 * The page counter is left as it is, so the next load asks for whatever page it holds.
	 */
	void clearOrders() {
		orders.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the reply replace the list instead of adding to it.
		page = 1;
		listView.pullRefreshing = true;
		listView.headerView.setState(listView.headerView.stateRefreshing);
		loadOrders();
	}

	/**
	 * page was advanced only by the last reply that had orders, so after an empty page the same
	 * page number is requested again.
	 */
	@Override
	public void onLoadMore() {
		loadOrders();
	}

	void loadOrders() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", ""));
		params.addBodyParameter("page", page + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getOrders", params, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// The list is left unchanged; both indicators are stopped because either gesture
				// may have started this request.
				listView.stopRefresh();
				listView.stopLoadMore();
				utils.handleNetworkError(context, msg);
			}

			@Override
			public void onSuccess(ResponseInfo response) {
				listView.stopRefresh();
				listView.stopLoadMore();
				try {
					JSONObject result = new JSONObject((String) response.result);
					// When success is false, the failure notice is shown and the list stays as it
					// was.
					if (!result.getBoolean("success")) {
						utils.showFailure(context);
						return;
					}
					// The list is cleared only after a successful reply, so on page 1 the old
					// orders stay until new ones arrive. For example, a refresh that gets 10
					// orders clears the list, sets page to 2 and adds the 10; a later load-more
					// that gets 0 orders leaves page at 2.
					if (page == 1) {
						orders.clear();
					}
					JSONArray items = result.getJSONArray("orders");
					if (items.length() > 0) {
						page++;
					}
					for (int i = 0; i < items.length(); i++) {
						JSONObject orderJson = items.getJSONObject(i);
						// OrderListAdapter reads each order from an Address, so the fields are
						// mapped as follows: image to name, state to detail, create_time to
						// postcode, name to district, price to phone, oid to city, no to province.
						Address order = new Address();
						order.setName(orderJson.getString("image"));
						order.setDetail(orderJson.getString("state"));
						order.setPostcode(orderJson.getString("create_time"));
						order.setDistrict(orderJson.getString("name"));
						order.setPhone(orderJson.getString("price"));
						order.setCity(orderJson.getString("oid"));
						order.setProvince(orderJson.getString("no"));
						orders.add(order);
					}
					// The header is removed first and then added back only when the list is empty,
					// so the list never holds it twice.
					listView.removeHeaderView(emptyHeader);
					if (orders.size() == 0) {
						listView.addHeaderView(emptyHeader);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					utils.showParseError(context);
				}
			}
		});
	}
}
