/*
 * Shows one order on two swipeable pages, a status history and an order detail, and offers pay,
 * comment, refund and customer-service actions. onCreate builds the views and calls getOrderInfo
 * with the "oid" extra. A successful detail response fills the detail header, sums the total and
 * then calls getState, whose success fills the history and lets judgeState pick the action label.
 * Each page is an XListView holding an empty adapter, so its visible content is a header view,
 * which is swapped with a no-network header depending on how the last request ended. The fields
 * payment, is_Commented and str_state tie the two responses together.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.ListView.LoadRefreshListener;
import com.zensavo.ListView.MyListView;
import com.zensavo.ListView.XListView;
import com.zensavo.adapter.EmptyListAdapter;
import com.zensavo.adapter.OrderStateAdapter;
import com.zensavo.adapter.ShopOrderAdapter;
import com.zensavo.model.Goods;
import com.zensavo.model.OrderInfo;
import com.zensavo.model.UserProfile;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class At_OrderInfo extends At_BaseActivity implements OnClickListener
{
	private TextView no_net_btn_state;
	private LinearLayout no_net_lin_state;
	private View view_no_net_state;
	private TextView no_net_btn_info;
	private LinearLayout no_net_lin_info;
	private View view_no_net_info;

	private AdapterViewPager ad_viewPager;
	ImageView cursor1;
	ImageView cursor2;
	TextView txt_orderInfo;
	TextView txt_orderState;
	private LinearLayout lin_title;
	private LinearLayout row_menu;
	private ViewPager viewPager;
	/**
	 * The two page views given to the pager: index 0 is the status page and index 1 the detail
	 * page.
	 */
	private List ls_view;
	private View view_state;
	private View view_orderInfo;
	XListView lv_orderState;
	XListView lv_orderInfo;
	private LinearLayout lin_kefu;

	/**
	 * Content headers for the two lists. Each swap removes both this header and the list's
	 * no-network view before adding one of them.
	 */
	View hv_state;
	View hv_info;
	private MyListView lv_state;
	private ImageView split;
	private TextView txt_state;

	private MyListView lv_shop;
	TextView address;
	TextView name;
	TextView phone;
	TextView txt_num;
	TextView txt_payment;
	TextView txt_totalPrice;

	ShopOrderAdapter ad_shop;
	OrderStateAdapter ad_state;
	/**
	 * Holds UserProfile objects used as plain holders for history rows; getState fills it and
	 * ad_state shows it.
	 */
	ArrayList ls_state;
	/**
	 * After each successful detail load, ls_shop holds one Goods entry. ls_food is the goods list
	 * attached to that entry and is cleared and refilled on every load.
	 */
	ArrayList ls_shop;
	ArrayList ls_food;

	Bundle bundle;

	/**
	 * Value of the first history entry, compared in judgeState.
	 */
	String str_state;
	/**
	 * Raw payment key from the detail response, kept for judgeState.
	 */
	String payment;
	/**
	 * Order total computed in getOrderInfo and handed to the payment screen.
	 */
	float totalPrice;

	/**
	 * "true" or "false" from the history response; it starts as "" so judgeState can compare it
	 * before any response.
	 */
	String is_Commented;

	private LinearLayout back;// 返回键

	// 通过订单编号，获取订单详情
	final void getOrderInfo(String id)
	{
		HttpUtils client = new HttpUtils();
		// Seven-second timeout for this request only; getState keeps the client default.
		client.configTimeout(7000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("oid", id);
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getOrderDetail", params,
				new RequestCallBack()
				{

					@Override
					public void onFailure(HttpException error,
							String msg)
					{
						// Stops the pull-to-refresh and load-more animations on the detail list
						// whether or not the request worked.
						onLoad2();
						fail2(msg);
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo)
					{
						onLoad2();
						try
						{
							JSONObject json = new JSONObject((String) responseInfo.result);
							String res = json.getString("success");
							// The server flag is compared as text, so any value other than "true"
							// is shown as a server error.
							if (res.equals("true"))
							{
								// Reset before rebuilding so that a refresh neither adds to the
								// previous total nor duplicates rows.
								totalPrice = 0;
								ls_shop.clear();
								ls_food.clear();
								JSONObject order = (JSONObject) json
										.get("order");

								phone.setText(order.getString("phone"));
								name.setText(order.getString("name"));
								txt_num.setText(order.getString("no"));

								if (order.getString("payment")
										.equals("online"))
								{
									txt_payment.setText("在线支付");
								}
								else
								{
									txt_payment.setText("货到付款");
								}
								// Stored before getState runs, because judgeState, called from
								// that response, compares it with "online".
								payment = order.getString("payment");
								address
										.setText(order.getString("address"));

								// The history is requested only after the detail has arrived, and
								// with the intent's oid, so the status page depends on a
								// successful detail load.
								getState(bundle.getString("oid"));

								// Each JSON key goes into the Goods or OrderInfo setter shown
								// here, so the shop and order adapters must read the same setters.
								JSONObject shop = order.getJSONObject("shop");
								Goods shop_i = new Goods();
								shop_i.setImageUrl(shop.getString("image"));
								shop_i.setDetail(shop.getString("delivery_fee"));
								shop_i.setOldPrice(shop.getString("name"));
								shop_i.setSales(shop.getString("sid"));
								JSONArray goods = shop.getJSONArray("goods");
								for (int j = 0; j < goods.length(); j++)
								{
									JSONObject good = goods
											.getJSONObject(j);
									OrderInfo food_i = new OrderInfo();
									food_i.setQuantity(good.getInt("count"));
									food_i.setPaid(good.getBoolean("is_commented"));
									food_i.setPayTime(good.getString("price"));
									food_i.setProductName(good
											.getString("discount"));
									food_i.setTotalPrice(good.getString("gid"));
									food_i.setRemark(good.getString("image"));
									food_i.setOrderStatus(good.getString("name"));
									// Per-unit price after discount. Example: price "10" and
									// discount "0.8" give p = 8.0. The value passes through
									// myTools.formatPrice and is multiplied by count, so two units
									// add 16 when the formatted text parses back to 8.
									float p=Float.parseFloat(good
											.getString("price"))*Float.parseFloat(good
											.getString("discount"));
									totalPrice+=good.getInt("count")*Float.parseFloat(myTools.formatPrice(""+p));
									ls_food.add(food_i);
								}
								// The delivery fee is added once per order, after the goods. With
								// the 16 above and a fee of "3", the total becomes 19.
								totalPrice += Float.parseFloat(shop
												.getString("delivery_fee"));
								shop_i.setImageList(ls_food);
								ls_shop.add(shop_i);
								txt_totalPrice.setText("￥"+myTools.formatPrice(totalPrice+""));
								ad_shop.notifyDataSetChanged();

								// Removes whichever header is present, the no-network view or an
								// earlier detail header, so one detail header is shown after each
								// load.
								removeHeadView2();
								lv_orderInfo.addHeaderView(hv_info);
							}
							else
							{
								myTools.showServerError(At_OrderInfo.this);
							}

						}
						catch (JSONException e)
						{
							e.printStackTrace();
							// A missing key or a wrong type in the response ends here. Views and
							// fields set before the failing key keep their new values.
							myTools.showParseError(At_OrderInfo.this);
						}
					}
				});
	}

	// 获取订单状态
	final void getState(String id)
	{
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("oid", id);
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getOrderHistory",
				params, new RequestCallBack()
				{

					@Override
					public void onFailure(HttpException error, String msg)
					{
						// Failure handling matches getOrderInfo but acts on the status list and
						// its no-network header.
						onLoad();
						fail(msg);
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo)
					{
						onLoad();
						try
						{
							JSONObject json = new JSONObject((String) responseInfo.result);
							String res = json.getString("success");
							if (res.equals("true"))
							{
								JSONArray array = json.getJSONArray("histories");
								ls_state.clear();
								for (int i = 0; i < array.length(); i++)
								{
									UserProfile profile = new UserProfile();
									JSONObject order = array.getJSONObject(i);
									profile.setAvatar(order.getString("icon"));
									profile.setName(order.getString("state"));
									profile.setPhone(order.getString("info"));
									profile.setGender(order.getString("value"));
									profile.setToken(order.getString("processed_time"));
									ls_state.add(profile);
								}
								
								is_Commented = json.getString("is_commented");
								// The first history entry is taken as the current state. An empty
								// histories array makes getJSONObject(0) throw, which lands in the
								// parse-error branch below.
								str_state = array.getJSONObject(0).getString("value");
								// Depends on both is_Commented and payment; payment was set by the
								// detail response that triggered this call.
								judgeState();

								removeHeadView();
								lv_orderState.addHeaderView(hv_state);
								ad_state.notifyDataSetChanged();
							}
							else
							{
								myTools.showServerError(At_OrderInfo.this);
							}

						}
						catch (JSONException e)
						{
							e.printStackTrace();
							myTools.showParseError(At_OrderInfo.this);
						}
					}
				});
	}

	final void judgeState()
	{
		// Chooses the action label. "to_be_cleared" with online payment shows the pay label, and
		// "arrived" shows the comment label only when is_Commented is "false"; every other case
		// hides it. Example: state "arrived" with is_Commented still "" falls to the last branch,
		// so the label is hidden.
		if (str_state.equals("to_be_cleared") && payment.equals("online"))
		{
			txt_state.setVisibility(View.VISIBLE);
			txt_state.setText("去支付");
		}
		else if (str_state.equals("arrived") && is_Commented.equals("true"))
		{
			txt_state.setVisibility(View.GONE);
		}
		else if (str_state.equals("arrived") && is_Commented.equals("false"))
		{
			txt_state.setVisibility(View.VISIBLE);
			txt_state.setText("评论");
		}
		else
		{
			txt_state.setVisibility(View.GONE);
		}
	}

	/**
	 * Ends the refresh and load-more animations of the status list. It also serves as that list's
	 * onLoadMore, since nothing is paged.
	 */
	final void onLoad()
	{
		lv_orderState.stopRefresh();
		lv_orderState.stopLoadMore();
	}

	/**
	 * Same as onLoad, but for the detail list.
	 */
	final void onLoad2()
	{
		lv_orderInfo.stopRefresh();
		lv_orderInfo.stopLoadMore();
	}

	/**
	 * The status content is replaced by the retry view only when myTools.isNetError accepts the
	 * message; otherwise the list keeps its current header.
	 */
	public void fail(String msg)
	{
		if(myTools.isNetError(this, msg))
		{
			removeHeadView();
			lv_orderState.addHeaderView(view_no_net_state);
		}
	}
	
	public void fail2(String msg)
	{
		if(myTools.isNetError(this, msg))
		{
			removeHeadView2();
			lv_orderInfo.addHeaderView(view_no_net_info);
		}
	}

	/**
	 * Must run after setContentView, because the activity-level lookups use findViewById on the
	 * content view. Header and page views are inflated with no parent so they can be attached
	 * later as list headers or pager pages.
	 */
	public void init()
	{
		// Each list gets its own inflated copy of the no-network layout, so the two retry buttons
		// can be wired to different lists.
		view_no_net_state = LayoutInflater.from(this).inflate(
				R.layout.view_no_net, null);
		no_net_btn_state = (TextView) view_no_net_state
				.findViewById(R.id.no_net_btn);
		no_net_lin_state = (LinearLayout) view_no_net_state
				.findViewById(R.id.no_net_lin);

		view_no_net_info = LayoutInflater.from(this).inflate(
				R.layout.view_no_net, null);
		no_net_btn_info = (TextView) view_no_net_info
				.findViewById(R.id.no_net_btn);
		no_net_lin_info = (LinearLayout) view_no_net_info
				.findViewById(R.id.no_net_lin);

		cursor1 = (ImageView) findViewById(R.id.order_cursor1);
		cursor2 = (ImageView) findViewById(R.id.order_cursor2);
		txt_orderInfo = (TextView) findViewById(R.id.order_txt_title_2);
		txt_orderState = (TextView) findViewById(R.id.order_txt_title_1);
		lin_title = (LinearLayout) findViewById(R.id.order_lin_title);
		row_menu = (LinearLayout) findViewById(R.id.order_row_menu);
		viewPager = (ViewPager) findViewById(R.id.order_viewpager);
		hv_state = LayoutInflater.from(this)
				.inflate(R.layout.view_orderstate, null);
		hv_info = LayoutInflater.from(this)
				.inflate(R.layout.view_orderinfo, null);

		view_state = LayoutInflater.from(this).inflate(R.layout.view_listview,
				null);
		view_orderInfo = LayoutInflater.from(this).inflate(
				R.layout.view_listview2, null);

		lv_orderState = (XListView) view_state.findViewById(R.id.listview);
		lv_orderInfo = (XListView) view_orderInfo
				.findViewById(R.id.listview2);

		lin_kefu = (LinearLayout) findViewById(R.id.order_lin_kefu);

		// These widgets live inside the status header, not the activity layout, so they are looked
		// up on hv_state.
		lv_state = (MyListView) hv_state.findViewById(R.id.order_lv_state);
		split = (ImageView) hv_state.findViewById(R.id.order_split);
		txt_state = (TextView) hv_state.findViewById(R.id.order_txt_pay);

		lv_shop = (MyListView) hv_info.findViewById(R.id.orderinfo_lv_shop);
		address = (TextView) hv_info.findViewById(R.id.orderinfo_txt_address);
		name = (TextView) hv_info.findViewById(R.id.orderinfo_txt_name);
		phone = (TextView) hv_info.findViewById(R.id.orderinfo_txt_phone);
		txt_num = (TextView) hv_info.findViewById(R.id.orderinfo_txt_num);
		txt_payment = (TextView) hv_info
				.findViewById(R.id.orderinfo_txt_payment);
		txt_totalPrice = (TextView) hv_info
				.findViewById(R.id.orderinfo_txt_totalprice);

		back = (LinearLayout) findViewById(R.id.order_img_back);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 返回键
		case R.id.order_img_back:
		{
			// The null check comes first because the extra may be absent. The main screen is
			// brought back only when the extra names MainActivity, and finish runs in both cases.
			if (bundle.getString("backClass") != null
					&& bundle.getString("backClass").equals("MainActivity"))
			{
				Intent it = new Intent(this, At_Main.class);
				it.putExtra("At_orderInfo", "At_orderInfo");
				// CLEAR_TOP together with SINGLE_TOP returns to an existing At_Main and closes the
				// activities above it, instead of stacking a new instance.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(it);
			}
			finish();
			break;
		}
		case R.id.order_lin_kefu:
		{
			// Decoding, scaling and the avatar download run on a worker thread because Android
			// does not allow network access on the main thread.
			new Thread()
			{
				@Override
				public void run()
				{
					super.run();
					try
					{
						Bitmap userHead = BitmapFactory.decodeResource(getResources(), R.drawable.my_head2);
						Bitmap kefuHead = BitmapFactory.decodeResource(getResources(), R.drawable.dispatching_out_head);
						// Both icons are scaled to the same square size: myTools.iconSize
						// converted from dp to pixels.
						Bitmap userIcon = Bitmap.createScaledBitmap(userHead, myTools.dpToPx(At_OrderInfo.this, myTools.iconSize), myTools.dpToPx(At_OrderInfo.this, myTools.iconSize), true);
						Bitmap kefuIcon = Bitmap.createScaledBitmap(kefuHead, myTools.dpToPx(At_OrderInfo.this, myTools.iconSize), myTools.dpToPx(At_OrderInfo.this, myTools.iconSize), true);
						// With no saved avatar, the scaled default head is kept. An avatar that
						// cannot be fetched or decoded also keeps it.
						if (!AppConfig.prefs.getString("avatar", "").equals(""))
						{
							HttpURLConnection connection = null;
							InputStream input = null;
							try
							{
								URL url = new URL(AppConfig.prefs.getString("avatar", ""));
								connection = (HttpURLConnection) url.openConnection();
								connection.setDoInput(true);
								connection.connect();
								input = connection.getInputStream();
								Bitmap avatar = BitmapFactory.decodeStream(input);
								if (avatar != null)
								{
									userIcon = Bitmap.createScaledBitmap(avatar, myTools.dpToPx(At_OrderInfo.this, myTools.iconSize),
											myTools.dpToPx(At_OrderInfo.this, myTools.iconSize), true);
								}
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							finally
							{
								// close can itself throw IOException, which the outer catch takes;
								// in that case the chat is not started.
								if (input != null) input.close();
								if (connection != null) connection.disconnect();
							}
						}
						KFAPIs.startChat(At_OrderInfo.this, myTools.kefuAppKey, "在线客服", null, false, 5, kefuIcon, userIcon, false, false, null);
						KFAPIs.setTagNickname(AppConfig.prefs.getString("nickname", "匿名"), At_OrderInfo.this);
						if(userIcon!=null)
						{
							userIcon.recycle();
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}.start();
			break;
		}
		case R.id.order_txt_title_1:
		{
			// Tab clicks set the same colors and cursors as MyOnPageChangeListener, so tapping and
			// swiping look alike.
			viewPager.setCurrentItem(0);
			txt_orderState.setTextColor(getResources().getColor(
					R.color.bg_black));
			txt_orderInfo.setTextColor(getResources().getColor(R.color.gray_3));
			cursor1.setVisibility(View.VISIBLE);
			cursor2.setVisibility(View.GONE);
			break;
		}
		case R.id.order_txt_title_2:
		{
			viewPager.setCurrentItem(1);
			txt_orderInfo
					.setTextColor(getResources().getColor(R.color.bg_black));
			txt_orderState.setTextColor(getResources().getColor(R.color.gray_3));
			cursor1.setVisibility(View.GONE);
			cursor2.setVisibility(View.VISIBLE);
			break;
		}

		case R.id.orderinfo_txt_refund:
			startActivity(new Intent(this, At_ReturnFund.class).putExtra("no", bundle.getString("no")));
			break;
		case R.id.order_txt_pay:
		{
			// The branch is chosen by the label text that judgeState wrote, so these two strings
			// must match the ones it sets.
			if (txt_state.getText().toString().equals("去支付"))
			{
				Intent it = new Intent(this, At_Pay.class);
				// The order number, the id and the computed total are handed over through the
				// shared AppConfig.foodCart.data map, not as Intent extras.
				AppConfig.foodCart.data.put("no", bundle.getString("no"));// 订单编号
				AppConfig.foodCart.data.put("oid", bundle.getString("oid"));// 订单号
				AppConfig.foodCart.data.put("totalPrice", totalPrice);// 总价
				startActivity(it);
			}
			else if (txt_state.getText().toString().equals("评论"))
			{
				Intent it = new Intent(this, At_PingLun.class);
				it.putExtra("oid", bundle.getString("oid"));
				startActivity(it);
			}
			break;
		}
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		init();

		is_Commented="";

		ls_shop = new ArrayList();
		ls_food = new ArrayList();
		ls_state = new ArrayList();
		
		totalPrice = 0;
		
		// Every request and navigation reads "oid", "no" and "backClass" from these extras.
		bundle = this.getIntent().getExtras();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Left margin for the split image: a quarter of the screen width less 10 dp. Example: a
		// 1080 px wide screen where 10 dp is 30 px gives 270 - 30 = 240.
		int moveW = screenW / 4 - myTools.dpToPx(this, 10f);

		// Called once for each no-network layout, with the same title and menu rows.
		myTools.setupTopBar(no_net_lin_state, lin_title, row_menu, null,
				true, this);
		myTools.setupTopBar(no_net_lin_info, lin_title, row_menu, null,
				true, this);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) split
				.getLayoutParams();
		params.setMargins(moveW, 0, 0, 0);
		split.setLayoutParams(params);

		lv_orderState.setPullLoadEnable(true);
		lv_orderState.setPullRefreshEnable(true);
		ad_state = new OrderStateAdapter(this, ls_state);
		ad_shop = new ShopOrderAdapter(this, ls_shop);

		// Both lists carry an empty adapter because their content comes from headers; lv_state and
		// lv_shop inside those headers hold the real adapters.
		lv_orderState.setAdapter(new EmptyListAdapter());
		lv_orderState.getmFooterView().setVisibility(View.INVISIBLE);
		lv_orderInfo.getmFooterView().setVisibility(View.INVISIBLE);

		lv_state.setAdapter(ad_state);
		lv_shop.setAdapter(ad_shop);

		// Pulling to refresh on either page reloads the detail, which in turn reloads the history,
		// so both pages update.
		lv_orderState.setXListViewListener(new LoadRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				getOrderInfo(bundle.getString("oid"));
			}

			@Override
			public void onLoadMore()
			{
				onLoad();
			}
		});

		lv_orderInfo.setPullLoadEnable(true);
		lv_orderInfo.setPullRefreshEnable(true);

		lv_orderInfo.setAdapter(new EmptyListAdapter());
		lv_orderInfo.setXListViewListener(new LoadRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				getOrderInfo(bundle.getString("oid"));
			}

			@Override
			public void onLoadMore()
			{
				onLoad2();
			}
		});

		ls_view = new ArrayList();
		ls_view.add(view_state);
		ls_view.add(view_orderInfo);
		ad_viewPager = new AdapterViewPager(ls_view);
		viewPager.setAdapter(ad_viewPager);

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 点击监听
		lin_kefu.setOnClickListener(this);
		txt_orderInfo.setOnClickListener(this);
		txt_orderState.setOnClickListener(this);
		back.setOnClickListener(this);
		txt_state.setOnClickListener(this);
		hv_info.findViewById(R.id.orderinfo_txt_refund).setOnClickListener(this);

		no_net_btn_state.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the pull header to its standard height so the retry shows as a refresh in
				// progress.
				lv_orderState.getmHeaderView().setVisiableHeight(
						myTools.dpToPx(At_OrderInfo.this,
								myTools.headerHeight));
				getOrderInfo(bundle.getString("oid"));
			}
		});

		no_net_btn_info.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				lv_orderInfo.getmHeaderView().setVisiableHeight(
						myTools.dpToPx(At_OrderInfo.this,
								myTools.headerHeight));
				getOrderInfo(bundle.getString("oid"));
			}
		});

		// Both lists start in the loading state, so their footers show progress until the first
		// responses stop it.
		lv_orderInfo.isLoading = true;
		lv_orderInfo.footerView.setState(lv_orderInfo.footerView.stateLoading);
		lv_orderState.isLoading = true;
		lv_orderState.footerView.setState(lv_orderState.footerView.stateLoading);
		getOrderInfo(bundle.getString("oid"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key takes the same path as the on-screen back button and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (bundle.getString("backClass") != null
					&& bundle.getString("backClass").equals("MainActivity"))
			{
				Intent it = new Intent(this, At_Main.class);
				it.putExtra("At_orderInfo", "At_orderInfo");
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(it);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, not only after creation.
		KFAPIs.visitorLogin(this);
	}

	/**
	 * Called before each add, so the status list ends up with one header, either content or retry.
	 */
	public void removeHeadView()
	{
		lv_orderState.removeHeaderView(view_no_net_state);
		lv_orderState.removeHeaderView(hv_state);
	}
	
	public void removeHeadView2()
	{
		lv_orderInfo.removeHeaderView(view_no_net_info);
		lv_orderInfo.removeHeaderView(hv_info);
	}

	/**
	 * Pages are the prebuilt views from ls_view, and each view is its own key, which is why
	 * isViewFromObject compares by identity.
	 */
	public class AdapterViewPager extends PagerAdapter
	{
		private List list;
		
		public AdapterViewPager(List list)
		{
			this.list=list;
		}
		
		/**
		 * Only detaches the view; the list keeps it so that instantiateItem can add the same
		 * instance back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) list.get(position));  
		}

		@Override
		public int getCount()
		{
			return list.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView((View) list.get(position), 0);
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
	}

	/**
	 * Keeps the tab titles and cursors in step when the user swipes. Position 0 is the status
	 * page, and any other position is the detail page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels)
		{
			
		}

		@Override
		public void onPageSelected(int position)
		{
			if(position==0)
			{
				txt_orderState.setTextColor(getResources().getColor(R.color.bg_black));
				txt_orderInfo.setTextColor(getResources().getColor(R.color.gray_3));
				cursor1.setVisibility(View.VISIBLE);
				cursor2.setVisibility(View.GONE);
			}
			else
			{
				txt_orderInfo.setTextColor(getResources().getColor(R.color.bg_black));
				txt_orderState.setTextColor(getResources().getColor(R.color.gray_3));
				cursor1.setVisibility(View.GONE);
				cursor2.setVisibility(View.VISIBLE);
			}
		}
	}
}
