/*
 * Shows one shop's goods and details on a two-page ViewPager, with a popup list of the shop's
 * categories loaded from the server. onCreate must call iniView first, because every listener and
 * the popup use the views it looks up. It then clears the local cart store unless FoodDao reports
 * a shop at its minimum price, builds the fragments, popup and pager, and requests categories for
 * the sid held in AppConfig.shopCart.data. The response writes shop fields back into that shared
 * map and rebuilds ls_foodKind for Ad_FoodMenu. Choosing a category sets the public selection
 * fields, signals the goods fragment's handler, and then this activity's handler relabels the menu
 * and closes the popup.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.fragment.GoodsListFragment;
import com.zensavo.fragment.ShopDetailFragment;
import com.zensavo.model.Section;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.FoodDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class At_ShopGoods extends At_BaseFragmentActivity implements
		View.OnClickListener, View.OnTouchListener {

	TextView tv_food_kind, intro, shopName;
	TextView qisong, total_monney;// 起送
	ImageView cursor1, cursor2;
	public LinearLayout pop_lin, lin_food_shop, lin_Search, lin_two,
			back, row_menu, lin_shop_car;

	// 一个用户存储某个店铺总类,例饭,甜点 动态生成
	ArrayList ls_foodKind;

	Ad_FoodMenu ad_FoodKind;
	// 用以加载碎片的容器
	List ls_fragment;
	public String categoryName, categoryId;

	public Boolean flag_foodKindLoad, doubleClick;

	// 展示韩店铺类别
	PopupWindow popFoodKind;
	// 两个fragment
	GoodsListFragment fg_shop_food;
	private ShopDetailFragment fg_shop_intro;
	// 下面是滑动系列
	private ViewPager viewPager;
	private MyPagerAdapter myPagerAdapter;
	// 点选的分类编号
	public int selectMenuId;
	// 分类
	private View view_food_kind;
	TextView ani;

	public int[] location;
	public int[] aniLocation;
	private FoodDao doMyDB;
	// 购物车商品
	private ImageView shopChart;
	private HttpHandler cancleHttp;
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_shop);
		iniView();
		doMyDB = new FoodDao();
		if (!doMyDB.hasShopReachingMinPrice()) {
			doMyDB.clearAll();
		}
		// "-1" matches the description given to the all-categories entry that foodKind puts first,
		// so the screen starts on all categories.
		categoryId = "-1";
		// Row positions start at 0, so -1 leaves every row in the popup list without the highlight
		// until one is tapped.
		selectMenuId = -1;
		flag_foodKindLoad = false;
		doubleClick = false;
		location = new int[2];
		aniLocation = new int[2];
		ls_foodKind = new ArrayList();
		ad_FoodKind = new Ad_FoodMenu();
		ls_fragment = new ArrayList();
		fg_shop_food = new GoodsListFragment();
		fg_shop_intro = new ShopDetailFragment();
		ls_fragment.add(fg_shop_food);
		ls_fragment.add(fg_shop_intro);
		back.setOnClickListener(this);
		intro.setOnClickListener(this);
		// 下面是点击导航
		lin_food_shop.setOnClickListener(this);
		lin_Search.setOnClickListener(this);
		qisong.setOnClickListener(this);
		lin_two.setOnClickListener(this);
		ListView listView = (ListView) view_food_kind
				.findViewById(R.id.lv_food_menu);
		listView.setAdapter(ad_FoodKind);
		// Touches on the popup's full-screen content go to onTouch, which closes the popup when a
		// release lands outside pop_lin.
		view_food_kind.setOnTouchListener(this);
		popFoodKind = new PopupWindow(view_food_kind,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popFoodKind.setTouchable(true); // 设置popupwindow可点击
		popFoodKind.setFocusable(true);
		popFoodKind.setOutsideTouchable(true);
		// 不要动画

		popFoodKind.setAnimationStyle(0);
		// On older Android versions a PopupWindow needs a background drawable before outside
		// touches and the back key will dismiss it; transparent keeps the content behind visible.
		popFoodKind
				.setBackgroundDrawable(getResources().getDrawable(
						android.R.color.transparent));
		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// 一次预加载所有页面
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(myPagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Codes 114 and 120 read categoryName and location, so those fields must be set before the
		// message is sent; 222 reloads the categories for the current sid.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 114) {
					tv_food_kind.setText(categoryName);
					popFoodKind.dismiss();
				} else if (msg.what == 113) {
					myTools.updateCartTotal(total_monney, qisong,
							(String) AppConfig.shopCart.data.get("sid"));
				} else if (msg.what == 222) {
					foodKind("1", (String) AppConfig.shopCart.data
							.get("sid"));
				} else if (msg.what == 120) {
					// 更新购物车,购物车小图标去抖动
					myTools.updateCartTotal(total_monney, qisong,
							(String) AppConfig.shopCart.data.get("sid"));
					myTools.playAddToCartAnimation(location[0], location[1], ani,
							(HashMap) msg.obj, At_ShopGoods.this);
				}
			}
		};
		// The first load uses page "1" and whatever sid is already in the shared cart map; the
		// response may replace it.
		foodKind("1", (String) AppConfig.shopCart.data
				.get("sid"));
	}

	public void iniView() {
		lin_two = (LinearLayout) findViewById(R.id.lin_change);
		ani = (TextView) findViewById(R.id.tv_ani);
		total_monney = (TextView) findViewById(R.id.total_value);
		qisong = (TextView) findViewById(R.id.tv_qisong);
		lin_shop_car = (LinearLayout) findViewById(R.id.lin_odr_bottom);
		shopChart = (ImageView) findViewById(R.id.img_chart);
		view_food_kind = LayoutInflater.from(this).inflate(
				R.layout.pop_foodkind, null);
		pop_lin = (LinearLayout) view_food_kind
				.findViewById(R.id.pop_lin);
		row_menu = (LinearLayout) findViewById(R.id.lin_food_show);
		back = (LinearLayout) findViewById(R.id.lin_back);
		shopName = (TextView) findViewById(R.id.shopName);
		intro = (TextView) findViewById(R.id.intro);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		lin_food_shop = (LinearLayout) findViewById(R.id.lin_food_shop);
		cursor1 = (ImageView) findViewById(R.id.cursor1);
		cursor2 = (ImageView) findViewById(R.id.cursor2);
		tv_food_kind = (TextView) findViewById(R.id.tv_food_kind);
		lin_Search = (LinearLayout) findViewById(R.id.lin_search);
	}

	// 点击事件转换
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_food_shop:
			// The popup drops below row_menu, and the pager moves to the goods page so the chosen
			// category is visible there.
			popFoodKind.showAsDropDown(row_menu);
			myTools.animatePopup(pop_lin, 200);
			viewPager.setCurrentItem(0);

			break;
		case R.id.lin_change:
			// Each tap flips both the flag and AppConfig.currentTab: the first tap sets "two" and
			// true, the second sets "menu" and false, and so on.
			if (doubleClick) {
				AppConfig.currentTab = "menu";
				doubleClick = false;
			} else {
				AppConfig.currentTab = "two";
				doubleClick = true;
			}
			Message message = new Message();
			message.what = 333;
			fg_shop_food.handler.sendMessage(message);

			break;
		case R.id.lin_search:
			Intent intent = new Intent(At_ShopGoods.this, At_SearchGoods.class);
			startActivity(intent);

			break;
		case R.id.lin_back:
			// pageSize goes back to 1 and any pending category request is cancelled before
			// finishing; onKeyDown repeats this for the hardware back key.
			AppConfig.pageSize = 1;

			if (cancleHttp != null) {
				cancleHttp.cancel();
			}
			finish();
			break;
		case R.id.tv_qisong:
			Intent cartIntent = new Intent(At_ShopGoods.this, At_ShopCar.class);
			startActivity(cartIntent);
			break;
		case R.id.intro:
			popFoodKind.dismiss();
			viewPager.setCurrentItem(1);
			break;
		}
	}

	// 加载商店分类
	public void foodKind(String page, String sid) {
		// Posts the page and sid to getAllGoodsByShop. The handle is kept in cancleHttp so leaving
		// the screen can cancel it; a later call overwrites it, so only the latest request can be
		// cancelled.
		HttpUtils aClient = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", page);
		params.addBodyParameter("sid", sid);
		cancleHttp = aClient.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getAllGoodsByShop",
				params, new RequestCallBack() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long count, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						try {
							// The list is rebuilt on every response, and its first entry is always
							// the "-1" all-categories item. If parsing fails partway, the entries
							// added before the failure stay and the adapter is still notified; the
							// load flag goes back to false, as on a failed request, and a data
							// error is shown.
							ls_foodKind.clear();
							flag_foodKindLoad = true;
							Section allSection = new Section();
							allSection.setDescription("-1");
							allSection.setName("全部类别");
							ls_foodKind.add(allSection);
							JSONObject jsonObject = new JSONObject(
									(String) responseInfo.result);
							JSONObject shopObj = jsonObject
									.getJSONObject("shop");
							// Shop fields from the response replace the shared cart entries,
							// including sid, so the cart total below is computed for the shop the
							// server returned.
							shopName.setText(shopObj.getString("name"));
							AppConfig.shopCart.data.put("sid", shopObj.getString("sid"));
							AppConfig.shopCart.data.put("name", shopObj.getString("name"));
							AppConfig.shopCart.data.put("startPrice", shopObj.getString("start_price"));
							AppConfig.shopCart.data.put("yunfei", shopObj.getString("delivery_fee"));
							AppConfig.shopCart.data.put("state", shopObj.getString("state_value"));
							myTools.updateCartTotal(total_monney, qisong, (String) AppConfig.shopCart.data
									.get("sid"));
							JSONArray jsonArray = jsonObject
									.getJSONArray("categories");
							// Each category becomes a Section with its cid stored as the
							// description, one slot after its JSON index: categories [{cid:"7"}]
							// gives ls_foodKind[1] with description "7".
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject categoryJson = jsonArray
										.getJSONObject(i);
								Section section = new Section();
								section.setDescription(categoryJson
										.getString("cid"));
								section.setName(categoryJson.getString("name"));
								ls_foodKind.add(section);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							flag_foodKindLoad = false;
							myTools.showDataError(At_ShopGoods.this);
						}
						ad_FoodKind.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a failed request the list keeps whatever the previous load left in
						// it.
						flag_foodKindLoad = false;
						myTools.showFailure(At_ShopGoods.this, msg);
					}

				});

	}

	/*
	 * ViewPager的适配器
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count comes from ls_fragment, which onCreate fills with the goods list at
			// index 0 and the shop detail at index 1.
			return ls_fragment.size();
		}

		@Override
		public Fragment getItem(int position) {
			return (Fragment) ls_fragment.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed whenever the adapter is
			// notified.
			return POSITION_NONE;
		}

	}

	/*
	 * ViewPager的页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Page 0 highlights the category label and cursor1; any other position, here only the
			// detail page, highlights intro and cursor2.
			if (position == 0) {
				tv_food_kind.setTextColor(getResources().getColor(
						R.color.view_red));
				intro.setTextColor(getResources().getColor(
						R.color.gray));
				cursor1.setVisibility(View.VISIBLE);
				cursor2.setVisibility(View.GONE);
			} else {
				intro.setTextColor(getResources().getColor(
						R.color.view_red));
				tv_food_kind.setTextColor(getResources().getColor(
						R.color.gray));
				cursor1.setVisibility(View.GONE);
				cursor2.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Event coordinates are relative to view_food_kind, and pop_lin's bounds are relative to
		// its parent. If pop_lin spans top 0 to bottom 400, a release at y=600 closes the popup.
		int top = view_food_kind.findViewById(R.id.pop_lin).getTop();
		int bot = view_food_kind.findViewById(R.id.pop_lin).getBottom();
		int left = view_food_kind.findViewById(R.id.pop_lin).getLeft();
		int right = view_food_kind.findViewById(R.id.pop_lin).getRight();
		int y = (int) event.getY();
		int x = (int) event.getX();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top || y > bot || x < left || x > right) {
				popFoodKind.dismiss();
			}
		}
		// Returning true consumes every touch on the popup content, including those inside
		// pop_lin.
		return true;
	}

	// 此方法用来获取放图片的坐标
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// View positions are only valid after layout, so the cart icon position is read when
		// window focus changes; code 120 uses it as the animation start point.
		shopChart.getLocationInWindow(location);
		ani.getLocationInWindow(aniLocation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the totals when the screen comes back, for example from At_ShopCar, where the
		// cart may have changed.
		myTools.updateCartTotal(total_monney, qisong,
				(String) AppConfig.shopCart.data.get("sid"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppConfig.pageSize = 1;
			if (cancleHttp != null) {
				cancleHttp.cancel();
			}
		}
		// Passing the event on lets the default back handling close the activity after the cleanup
		// above.
		return super.onKeyDown(keyCode, event);
	}

	/** 显示菜单部分 */
	class Ad_FoodMenu extends BaseAdapter {

		@Override
		public int getCount() {
			// The popup rows come straight from ls_foodKind, so a row's position is also its index
			// in that list.
			return ls_foodKind.size();
		}

		@Override
		public Object getItem(int position) {
			return ls_foodKind.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so the highlight, text and click listener are applied again on
			// every bind; otherwise a reused row could keep another row's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(At_ShopGoods.this)
						.inflate(R.layout.item_foodcate, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_brand);
			ImageView img = (ImageView) convertView.findViewById(R.id.img_slc);
			// If selectMenuId is 2, only row 2 shows the check image and red text, and every other
			// row is grey.
			if (selectMenuId == position) {
				img.setVisibility(View.VISIBLE);
				textView.setTextColor(getResources().getColor(
						R.color.red));
			} else {
				img.setVisibility(View.GONE);
				textView.setTextColor(getResources().getColor(
						R.color.menu_gray));
			}
			textView.setText(((Section) ls_foodKind.get(position)).getName());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection fields are set before either message is sent, because code 114
					// reads categoryName; the goods fragment gets 111 before the label is updated.
					selectMenuId = position;
					categoryId = ((Section) ls_foodKind.get(position))
							.getDescription();
					categoryName = ((Section) ls_foodKind.get(position))
							.getName();
					fg_shop_food.handler.sendEmptyMessage(111);
					handler.sendEmptyMessage(114);
				}
			});
			return convertView;
		}
	}
}
