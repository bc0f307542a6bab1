/*
 * Shows the dishes of one order, taken from the "oid" extra, and lets the user open a review
 * screen for each dish not yet reviewed. onCreate binds the list ls_food to the inner adapter and
 * then calls orderInfo, which fills that list from the server. A row click starts
 * At_AddFoodPingLun with the row's position. When a new intent carrying that position arrives,
 * onResume marks the row as reviewed.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.ApiConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class At_PingLun extends At_BaseActivity{
	private LinearLayout back;
	private ListView lv_food;
	/**
	 * Holds OrderInfo items. The adapter keeps a reference to this same list, so adding items here
	 * and calling notifyDataSetChanged is enough to show them.
	 */
	ArrayList ls_food;
	Ad_FoodPingLunState ad_food;
	private String oid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_oderfooddetails);
		oid = getIntent().getStringExtra("oid");
		ls_food = new ArrayList();
		lv_food = (ListView) findViewById(R.id.lv_food);
		back = (LinearLayout) findViewById(R.id.lin_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ad_food = new Ad_FoodPingLunState(At_PingLun.this,
				ls_food, oid);
		lv_food.setAdapter(ad_food);
		// Runs after the adapter is attached, so the asynchronous callback always has ad_food
		// ready to refresh.
		orderInfo(oid);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume, which runs next, read the "position" extra
		// from the newest intent instead of the launch intent.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		// A position of -1 means no position extra was passed, as on the first launch, so nothing
		// is marked. For example, position 2 flags the third dish as reviewed and redraws the
		// list.
		super.onResume();
		/**
		 * 刷新数据
		 */
		if (getIntent().getIntExtra("position", -1) != -1) {
			((OrderInfo) ls_food.get(getIntent().getIntExtra("position", -1)))
					.setPaid(true);
			ad_food.notifyDataSetChanged();
		}
	}

	/**
	 * Posts the order id to getOrderDetail and reads order.shop.goods from the reply. A failed
	 * request shows a failure message, success false shows a server error, and malformed JSON
	 * shows a data error.
	 */
	public void orderInfo(String oid) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("oid", oid);
		http.send(HttpMethod.POST, ApiConfig.BASE_URL + "getOrderDetail", params, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String msg) {
				myTools.showFailure(At_PingLun.this, msg);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					JSONObject jsonobj = new JSONObject((String) responseInfo.result);
					if (jsonobj.getBoolean("success")) {
						JSONObject order = jsonobj.getJSONObject("order");
						JSONObject shop = order.getJSONObject("shop");
						JSONArray jarr = shop.getJSONArray("goods");
						for (int i = 0; i < jarr.length(); i++) {
							JSONObject temp = jarr.getJSONObject(i);
							// Each goods entry is stored in OrderInfo setters under other names:
							// is_commented goes to paid, gid to totalPrice, name to orderStatus
							// and image to remark. The adapter and the click extras read them back
							// through the matching getters.
							OrderInfo tempOrder = new OrderInfo();
							// Boolean.parseBoolean yields true only for the text "true", ignoring
							// case; any other value, such as "1", counts as not reviewed.
							tempOrder.setPaid(Boolean.parseBoolean(temp
									.getString("is_commented")));
							tempOrder.setTotalPrice(temp.getString("gid"));
							tempOrder.setOrderStatus(temp.getString("name"));
							tempOrder.setRemark(temp.getString("image"));
							ls_food.add(tempOrder);
						}
						ad_food.notifyDataSetChanged();
					} else {
						myTools.showServerError(At_PingLun.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myTools.showDataError(At_PingLun.this);
				}
			}
		});

	}

	/**
	 * Draws each dish name with its review state. Rows not yet reviewed open the review screen
	 * when clicked.
	 */
	public class Ad_FoodPingLunState extends BaseAdapter  {
		Context context;
		ArrayList foodList;
		String oid;
		/**
		 * Stores the caller's list itself rather than a copy, so changes made by the activity show
		 * after notifyDataSetChanged.
		 */
		public Ad_FoodPingLunState(Context context, ArrayList foodList,String oid) {
			super();
			this.context = context;
			this.foodList = foodList;
			this.oid=oid;
		}

		@Override
		public int getCount() {
			return foodList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is; the text and clickable state are set again below
			// for every position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adpt_payexpense, null);
			}
			TextView orderfood = (TextView) convertView.findViewById(R.id.txt_orderfood_ad);
			TextView orderstatus = (TextView) convertView.findViewById(R.id.txt_orderstatus_ad);
			orderfood.setText(((OrderInfo)foodList.get(position)).getOrderStatus()); 
			// The paid flag here holds the is_commented value parsed in orderInfo.
			if (((OrderInfo)foodList.get(position)).getPaid()) {
				orderstatus.setText("已评论");
				convertView.setClickable(false);
			} else {
				orderstatus.setText("点评攒积分");
				convertView.setClickable(true);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,At_AddFoodPingLun.class);
						intent.putExtra("oid", oid);
						// The position sent here comes back in a new intent and is used by
						// onResume to mark this row.
						intent.putExtra("position", position);
						intent.putExtra("gid",((OrderInfo)foodList.get(position)).getTotalPrice());
						intent.putExtra("gName", ((OrderInfo)foodList.get(position)).getOrderStatus());
						intent.putExtra("goods_image", ((OrderInfo)foodList.get(position)).getRemark());
						context.startActivity(intent);
						
					}
				});

			}
			return convertView;
		}
	}
}
