/*
 * Shows the detail page for one goods item: an auto-scrolling image pager, the name, price and
 * intro, a paged comment list with rating filters, a cart counter stored through FoodDao, a
 * collect toggle and a customer-chat launcher. onCreate wires the views, starts the pager loop on
 * the Handler and calls onRefresh; onRefresh calls goodsInfo, whose success callback starts
 * comment(). head_view and view_no_net take turns as the only header of lv_food_info, and
 * removeHeadView runs before each swap. addUi reads str_price and str_discount, which only a
 * successful goodsInfo response sets. page and str_comment_type carry the comment paging and
 * filter state across calls.
 */
package com.zensavo.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zaltetro.lib.interfaces.KFAPIs;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.R;
import com.zensavo.ListView.LoadRefreshListener;
import com.zensavo.ListView.MyListView;
import com.zensavo.ListView.XListView;
import com.zensavo.adapter.CommentAdapter;
import com.zensavo.adapter.EmptyListAdapter;
import com.zensavo.adapter.ViewPagerAdapter;
import com.zensavo.model.Goods;
import com.zensavo.model.ProductInfo;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.FoodDao;
import com.zensavo.tool.MyViewpager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own listener for pager page changes, clicks, and the list's pull-to-refresh and
 * load-more callbacks.
 */
public class At_FoodInfo extends At_BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		LoadRefreshListener {

	private TextView count;
	TextView qisong;
	TextView total_monney;
	private LinearLayout lin_more;
	ImageView collection;
	public Handler handler;
	private TextView no_net_btn;
	/**
	 * Set to true on leaving the screen; the handler's auto-scroll step stops re-posting itself
	 * once this is true.
	 */
	Boolean backFlag;
	/**
	 * Direction of the pager auto-scroll: true moves forward, false moves back.
	 */
	Boolean right;
	String str_discount;
	private LinearLayout back;
	private LinearLayout no_net_lin;
	private LinearLayout cartLayout;
	TextView tv_price;
	TextView img_position;
	private RadioGroup rg;
	RadioButton rb_good;
	RadioButton rb_middle;
	RadioButton rb_bad;
	private LinearLayout more_info;
	private View view_no_net;
	TextView cartTarget;
	String str_goods_url = "";
	String str_price;
	private ImageView shopChart;
	MyViewpager vp_image;
	/**
	 * Window coordinates of tv_price, filled in addUi and passed as the start point of the price
	 * message.
	 */
	public int[] loc;
	private ImageView praise;
	LinearLayout lin_price;
	private TextView make_order_hint;
	/**
	 * Whether the current user has collected this item; it decides whether a collection click
	 * calls cancel() or collect().
	 */
	Boolean has_collect;
	String imageStr;
	private TextView jian;
	private LinearLayout lin_shop_car;
	/**
	 * Sent as comment_type; it starts as "all", and the rating radio group changes it to "good",
	 * "middle" or "negative".
	 */
	String str_comment_type = "all";
	private MyListView lv_comment;
	ArrayList ls_img;
	ArrayList ls_comment;
	private LinearLayout lin_title;
	private LinearLayout lin_kefuImg;
	TextView goodZan;
	TextView goodName;
	TextView info;
	/**
	 * Next comments page to request. It is reset to 1 by a refresh or filter change and
	 * incremented after each successful load.
	 */
	int page;
	/**
	 * Latest comments request, kept so leaving the screen can cancel it.
	 */
	private HttpHandler commentsRequest;
	XListView lv_food_info;
	View head_view;
	FoodDao cartDb;
	/**
	 * Window coordinates of shopChart, filled once the window has focus and used when the handler
	 * receives message 120.
	 */
	public int[] location;
	CommentAdapter ad_Comment;
	/**
	 * Lets swiping past the last image open the URL page once; onResume sets it back to true.
	 */
	private Boolean flag_good_url = true;

	/**
	 * Inserts a cart row for the item the first time it is added and bumps its count after that,
	 * then shows the stored count.
	 */
	public void add() {
		if (!cartDb.foodExists(AppConfig.currentShopId)) {
			cartDb.insertFood(AppConfig.currentShopId, goodName.getText()
					.toString(), (String) AppConfig.shopCart.values.get("sid"),
					str_price, imageStr, str_discount);
		} else {
			cartDb.addFoodCount(AppConfig.currentShopId);
		}
		count.setText("" + cartDb.getFoodCount(AppConfig.currentShopId));
	}

	/**
	 * Adds the item to the cart, which may hold goods from only one shop. Cart empty: the shop row
	 * is inserted if missing, then the item. First stored shop matches the current sid: the item
	 * is added. Otherwise a confirm dialog asks first. Price example: price "12.5" and discount
	 * "0.8" give 10.0.
	 */
	public void addUi() {

		float totalPrice = Float.parseFloat(str_price)
				* Float.parseFloat(str_discount);
		int size = cartDb.getShops().size();
		// Captures where the price button sits so the price message can start its animation from
		// there.
		tv_price.getLocationInWindow(loc);
		if (size <= 0) {
			if (!cartDb.shopExists((String) AppConfig.shopCart.values.get("sid"))) {
				cartDb.insertShop((String) AppConfig.shopCart.values.get("sid"),
						(String) AppConfig.shopCart.values.get("name"),
						(String) AppConfig.shopCart.values.get("startPrice"),
						(String) AppConfig.shopCart.values.get("yunfei"),
						(String) AppConfig.shopCart.values.get("state"));
			}

			add();
			cartLayout.setVisibility(View.VISIBLE);
			// Hands the button position and discounted price to the handler-based helper.
			myTools.sendPriceMessage(loc[0], loc[1], ""
					+ totalPrice, handler);

		} else if (((Goods) cartDb.getShops().get(0)).getSales()
				.equals(AppConfig.shopCart.values.get("sid"))) {
			add();
			cartLayout.setVisibility(View.VISIBLE);
			myTools.sendPriceMessage(loc[0], loc[1], ""
					+ totalPrice, handler);

		} else {
			// The current cart belongs to another shop; the dialog text uses getOldPrice() of that
			// first stored shop.
			final Dialog dialog = new Dialog(this);
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.custom_dialog_layout, null);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(itemView);

			TextView title = (TextView) itemView
					.findViewById(R.id.dialog_title);
			TextView message = (TextView) itemView
					.findViewById(R.id.dialog_message);
			title.setText("温馨提示");
			message.setText("当前选了" + ((Goods) cartDb.getShops().get(0)).getOldPrice()
					+ "，确定还要选这家吗");
			// Not cancelable, so the user must pick one of the two buttons.
			dialog.setCancelable(false);

			TextView cancle = (TextView) itemView.findViewById(R.id.dialog_btn1);
			TextView confirm = (TextView) itemView
					.findViewById(R.id.dialog_btn2);

			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// clearAll empties the cart, so the recursive addUi call finds size 0, takes
					// the first branch and inserts the new shop and the item.
					cartDb.clearAll();
					addUi();
					dialog.dismiss();
				}
			});

			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Dialog width is 85% of the screen width, e.g. 1080 px gives 918 px.
			lp.width = (int) (display.getWidth() * 0.85);
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
	}

	/**
	 * Posts uid and gid to cancelCollection; with no stored uid it sends "-1". onClick calls this
	 * only when a uid is stored.
	 */
	public void cancel() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
		params.addBodyParameter("gid", AppConfig.currentShopId);

		HttpUtils http = new HttpUtils();
		http.configTimeout(6000);

		http.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl
				+ "cancelCollection", params, new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String msg) {
				myTools.handleNetworkError(At_FoodInfo.this, msg);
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
					JSONObject object = new JSONObject((String) responseInfo.result);
					if (object.getBoolean("success")) {
						// Only a success flag flips the state and icon; any other reply leaves
						// has_collect as it was.
						has_collect = false;
						collection.setImageResource(R.drawable.collect_def);
						Toast.makeText(At_FoodInfo.this, "取消成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(At_FoodInfo.this, "取消失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Posts uid and gid to collectShopOrGoods; on success it marks the item collected and shows
	 * the selected icon.
	 */
	public void collect() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
		params.addBodyParameter("gid", AppConfig.currentShopId);

		HttpUtils http = new HttpUtils();
		http.configTimeout(6000);

		http.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl
				+ "collectShopOrGoods", params, new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String msg) {
				myTools.handleNetworkError(At_FoodInfo.this, msg);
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
					JSONObject object = new JSONObject((String) responseInfo.result);
					if (object.getBoolean("success")) {
						has_collect = true;
						collection.setImageResource(R.drawable.collect_sel);
						Toast.makeText(At_FoodInfo.this, "收藏成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(At_FoodInfo.this, "你已收藏",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Requests one page of comments for the goods id and filter type. uid is sent only when a
	 * non-empty one is stored.
	 */
	public void comment(String shopId, String comment_type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", "" + page);
		params.addBodyParameter("gid", shopId);
		params.addBodyParameter("comment_type", comment_type);
		if (!AppConfig.prefs.getString("uid", "").equals("")) {
			params.addBodyParameter("uid", AppConfig.prefs.getString("uid", ""));
		}
		HttpUtils http = new HttpUtils();
		http.configTimeout(7000);

		commentsRequest = http.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl
				+ "getComments", params, new RequestCallBack() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Stops the refresh and load-more spinners before anything else, whatever the
				// outcome.
				onLoad();
				myTools.handleNetworkError(At_FoodInfo.this, msg);
				lin_price.setVisibility(View.VISIBLE);
				// Removing both headers first keeps head_view as the single header after it is
				// re-added.
				removeHeadView();
				lv_food_info.footerView.showContainer();
				lv_food_info.addHeaderView(head_view);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				onLoad();
				// An empty body changes nothing: the list and page stay as they were, and only the
				// spinners stop.
				if (!((String) responseInfo.result).equals("")) {
					try {
						JSONObject object = new JSONObject((String) responseInfo.result);
						if (object.getBoolean("success")) {
							lin_price.setVisibility(View.VISIBLE);
							// Page 1 means a refresh or filter change, so the old comments are
							// replaced instead of appended to.
							if (page == 1) {
								ls_comment.clear();
							}
							// The page advances only after a successful reply, e.g. loading page 1
							// leaves page at 2 for the next onLoadMore.
							page = page + 1;
							// The radio button labels show the counts from this reply.
							rb_good.setText("好评" + object.getString("good_count"));
							rb_middle.setText("中评"
									+ object.getString("middle_count"));
							rb_bad.setText("差评" + object.getString("negative"));

							JSONArray commentsArray = object.getJSONArray("comments");
							for (int i = 0; i < commentsArray.length(); i++) {
								JSONObject commentJson = commentsArray.getJSONObject(i);
								ProductInfo product = new ProductInfo();
								product.setTitle(commentJson.getString("username"));
								product.setAuthor(commentJson.getString("cid"));
								product.setPublisher(commentJson.getString("pro"));
								product.setCategory(commentJson.getString("avatar"));
								// Only top-level comment content is URL-decoded as UTF-8; reply
								// content below is stored as received.
								product.setCoverUrl(URLDecoder.decode(
										commentJson.getString("content"), "utf-8"));
								product.setId(commentJson.getString("state"));
								product.setSummary(commentJson.getString("date"));
								product.setLink(commentJson.getString("con"));

								// The empty list is attached first and filled in place through the
								// same reference.
								ArrayList replies = new ArrayList<ProductInfo>();
								product.setImages(replies);

								JSONArray repliesArray = commentJson.getJSONArray("replies");
								for (int j = 0; j < repliesArray.length(); j++) {
									JSONObject replyJson = repliesArray.getJSONObject(j);
									ProductInfo reply = new ProductInfo();
									reply.setTitle(replyJson
											.getString("username"));
									reply.setAuthor(replyJson.getString("cid"));
									reply.setPublisher(replyJson.getString("pro"));
									reply.setCoverUrl(replyJson
											.getString("content"));
									reply.setSummary(replyJson.getString("date"));
									reply.setLink(replyJson.getString("con"));

									replies.add(reply);
								}

								ls_comment.add(product);

							}
							// Swaps in head_view again, because fail() may have replaced it with
							// the no-network header.
							removeHeadView();
							lv_food_info.footerView.showContainer();
							lv_food_info.addHeaderView(head_view);
							ad_Comment.setVisible(true);
							ad_Comment.notifyDataSetChanged();

						} else {
							myTools.showExceptionToast(At_FoodInfo.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						myTools.showParseError(At_FoodInfo.this);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Only when handleNetworkError returns true does it show the no-network header in place of the
	 * detail header, hide the footer and hide the price bar.
	 */
	public void fail(String errorCode) {
		if (myTools.handleNetworkError(this, errorCode)) {
			removeHeadView();
			lv_food_info.footerView.hideContainer();
			lin_price.setVisibility(View.GONE);
			lv_food_info.addHeaderView(view_no_net);
		}
	}
	
	/**
	 * Loads the goods detail. The uid is sent only when one is stored. After the request is sent,
	 * the cart counter is synced at once, without waiting for the reply.
	 */
	public void goodsInfo() {
		RequestParams params = new RequestParams();

		if (AppConfig.prefs.getString("uid", null) != null) {
			params.addBodyParameter("uid", AppConfig.prefs.getString("uid", null));
		}
		params.addBodyParameter("gid", AppConfig.currentShopId);

		HttpUtils http = new HttpUtils();
		http.configTimeout(7000);

		http.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getGoodsDetail",
				params, new RequestCallBack() {

					@Override
					public void onFailure(HttpException error, String msg) {
						onLoad();
						fail(msg);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						onLoad();
						try {
							JSONObject object = new JSONObject((String) responseInfo.result);
							if (object.getBoolean("success")) {
								// Starts the comment request before rendering, using the page
								// value onRefresh reset to 1.
								comment(AppConfig.currentShopId,
										str_comment_type);
								JSONObject goodsJson = object.getJSONObject("goods");

								// ls_img is the same list given to vp_image in onCreate, so it is
								// cleared and refilled in place, not replaced.
								ls_img.clear();
								ViewPagerAdapter adapter = new ViewPagerAdapter(
										ls_img);
								JSONArray imageArray = goodsJson.getJSONArray("image");
								for (int i = 0; i < imageArray.length(); i++) {
									ImageView img = new ImageView(At_FoodInfo.this);
									img.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.MATCH_PARENT));

									// An empty URL shows the bundled default image instead of a
									// Glide load.
									if (!imageArray.getString(i).equals("")) {
										Glide.with(At_FoodInfo.this)
												.load(imageArray.getString(i)).into(img);
									} else {
										img.setImageResource(R.drawable.default_img);
									}

									ls_img.add(img);
									// imageStr keeps the first image URL; add() stores it with the
									// cart row.
									imageStr = imageArray.getString(0);

								}
								vp_image.setAdapter(adapter);

								// Builds the "1/N" indicator; the color resource value is written
								// into each font tag.
								String indicatorText = "<font color='"
										+ getResources().getColor(
												R.color.head_and_foot)
										+ "'>"
										+ 1
										+ "</font>"
										+ "<font color='"
										+ getResources().getColor(
												R.color.head_and_foot) + "'>"
										+ "/" + ls_img.size() + "</font>";
								img_position.setText(Html.fromHtml(indicatorText));

								goodName.setText(goodsJson.getString("name"));
								goodZan.setText(goodsJson.getString("praise"));
								str_goods_url = goodsJson.getString("url");
								if (goodsJson.getString("intro").equals("")) {
									info.setText("暂无");
								} else {
									info.setText(goodsJson.getString("intro"));
								}

								// Kept for addUi, which multiplies them again when the item is
								// added.
								str_discount = goodsJson.getString("discount");
								str_price = goodsJson.getString("price");
								// Displayed price is price times discount, e.g. "20" × "0.5" gives
								// 10.0 before formatPrice.
								float totalPrice = Float.parseFloat(goodsJson
										.getString("price"))
										* Float.parseFloat(str_discount);
								tv_price.setText("+"
										+ myTools.formatPrice(""
												+ totalPrice));

								// The collected state comes from the server only for a logged-in
								// user; otherwise the default icon shows and has_collect keeps its
								// old value.
								if (AppConfig.prefs.getString("uid", null) != null) {
									has_collect = Boolean.parseBoolean(goodsJson
											.getString("is_collected"));
									if (has_collect) {
										collection
												.setImageResource(R.drawable.collect_sel);
									} else {
										collection
												.setImageResource(R.drawable.collect_def);
									}
								} else {
									collection
											.setImageResource(R.drawable.collect_def);
								}

							} else {
								myTools.showExceptionToast(At_FoodInfo.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							myTools.showParseError(At_FoodInfo.this);
						}
					}
				});

		// Runs right after the request is sent, so the counter reflects local cart data at once.
		if (cartDb.getFoodCount(AppConfig.currentShopId) > 0) {
			cartLayout.setVisibility(View.VISIBLE);
			count.setText("" + cartDb.getFoodCount(AppConfig.currentShopId));
		}
	}

	/**
	 * head_view and view_no_net are inflated without a parent and used as list headers, so their
	 * child views can be found before either is attached.
	 */
	public void iniView() {
		view_no_net = LayoutInflater.from(this).inflate(
				R.layout.layout_no_net, null);
		cartTarget = (TextView) findViewById(R.id.cartTarget);
		total_monney = (TextView) findViewById(R.id.total_monney);
		qisong = (TextView) findViewById(R.id.tv_qisong);
		shopChart = (ImageView) findViewById(R.id.shopChart);
		head_view = LayoutInflater.from(this).inflate(R.layout.lv_header, null);
		lv_food_info = (XListView) findViewById(R.id.lv_food_info);
		vp_image = (MyViewpager) head_view.findViewById(R.id.vp_image);
		rg = (RadioGroup) head_view.findViewById(R.id.rg);
		rb_good = (RadioButton) head_view.findViewById(R.id.rb_good);
		rb_middle = (RadioButton) head_view.findViewById(R.id.rb_middle);
		rb_bad = (RadioButton) head_view.findViewById(R.id.rb_bad);
		praise = (ImageView) head_view.findViewById(R.id.praise);
		more_info = (LinearLayout) head_view.findViewById(R.id.more_info);
		collection = (ImageView) head_view.findViewById(R.id.collection);
		goodName = (TextView) head_view.findViewById(R.id.goodName);
		goodZan = (TextView) head_view.findViewById(R.id.nice);
		info = (TextView) head_view.findViewById(R.id.info);
		lv_comment = (MyListView) head_view.findViewById(R.id.lv_comment);
		img_position = (TextView) head_view.findViewById(R.id.img_position);
		tv_price = (TextView) findViewById(R.id.tv_price);
		jian = (TextView) findViewById(R.id.jian);
		count = (TextView) findViewById(R.id.count);
		cartLayout = (LinearLayout) findViewById(R.id.cartLayout);
		back = (LinearLayout) findViewById(R.id.back);
		lin_more = (LinearLayout) findViewById(R.id.lin_more);
		make_order_hint = (TextView) findViewById(R.id.make_order_hint);
		lin_kefuImg = (LinearLayout) findViewById(R.id.shopname);
		lin_title = (LinearLayout) findViewById(R.id.lin_title);
		lin_price = (LinearLayout) findViewById(R.id.lin_price);
		lin_shop_car = (LinearLayout) findViewById(R.id.lin_shopcar);
		no_net_btn = (TextView) view_no_net.findViewById(R.id.no_net_btn);
		no_net_lin = (LinearLayout) view_no_net
				.findViewById(R.id.no_net_lin);
	}

	/**
	 * Decrements when the count is above one; at one or less the row is deleted, and jianUi hides
	 * the cart layout.
	 */
	public void jian() {
		if (cartDb.getFoodCount(AppConfig.currentShopId) > 1) {
			cartDb.subtractFoodCount(AppConfig.currentShopId);
			count.setText("" + cartDb.getFoodCount(AppConfig.currentShopId));
		} else {
			cartDb.deleteFood(AppConfig.currentShopId);
		}
	}

	/**
	 * Removes one unit, shows or hides the cart layout depending on whether the row still exists,
	 * then sends the sid message through the handler.
	 */
	public void jianUi() {
		jian();
		if (cartDb.foodExists(AppConfig.currentShopId)) {
			cartLayout.setVisibility(View.VISIBLE);
		} else {
			cartLayout.setVisibility(View.GONE);
			make_order_hint.setVisibility(View.VISIBLE);
		}
		myTools.sendSidMessage(handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_more:
			// Opens the item's URL page with the same extras used when swiping past the last
			// image.
			Intent it = new Intent(At_FoodInfo.this, At_Url.class);
			it.putExtra("class", "At_FoodInfo");
			it.putExtra("label", "At_FoodInfo_good_url");
			it.putExtra("url", str_goods_url);
			startActivity(it);
			break;

		case R.id.shopname:
			// 在后台线程中加载头像并打开在线客服
			new Thread() {
				@Override
				public void run() {
					super.run();

					try {
						// Both avatars are scaled to a square whose side is dpToPx of pageSize.
						Bitmap userAvatar = BitmapFactory.decodeResource(
								getResources(), R.drawable.avatar_my_center);
						userAvatar = Bitmap
								.createScaledBitmap(
										userAvatar,
										myTools.dpToPx(At_FoodInfo.this,
												myTools.pageSize),
										myTools.dpToPx(At_FoodInfo.this,
												myTools.pageSize), true);

						Bitmap kefuAvatar = BitmapFactory.decodeResource(
								getResources(), R.drawable.default_shopimg);
						kefuAvatar = Bitmap
								.createScaledBitmap(
										kefuAvatar,
										myTools.dpToPx(At_FoodInfo.this,
												myTools.pageSize),
										myTools.dpToPx(At_FoodInfo.this,
												myTools.pageSize), true);

						// A stored avatar URL replaces the default avatar. One that cannot be
						// fetched or decoded keeps the default.
						if (!AppConfig.prefs.getString("avatar", "").equals("")) {
							HttpURLConnection conn = null;
							InputStream is = null;
							try {
								URL url = new URL(AppConfig.prefs.getString(
										"avatar", ""));

								conn = (HttpURLConnection) url
										.openConnection();
								conn.setDoInput(true);
								conn.connect();

								is = conn.getInputStream();
								Bitmap bm = BitmapFactory.decodeStream(is);
								if (bm != null) {
									bm = Bitmap.createScaledBitmap(bm,
											myTools.dpToPx(At_FoodInfo.this,
													myTools.pageSize), myTools
													.dpToPx(At_FoodInfo.this,
															myTools.pageSize),
											true);

									userAvatar = bm;
								}
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								// close() can throw IOException, which the outer catch handles.
								if (is != null) is.close();
								if (conn != null) conn.disconnect();
							}
						}

						KFAPIs.startChat(At_FoodInfo.this, myTools.kefuAccount,
								"在线客服", null, false, 5, kefuAvatar, userAvatar, false, false,
								null);
						KFAPIs.setTagNickname(AppConfig.prefs.getString(
								"nickname", "匿名"), At_FoodInfo.this);

						if (userAvatar != null) {
							userAvatar.recycle();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();

			break;
		case R.id.no_net_btn:
			// Shows the pull header at its full height so the retry looks like a pull-to-refresh,
			// then reloads.
			lv_food_info.getmHeaderView()
					.setVisiableHeight(
							myTools.dpToPx(this, myTools.headerHeight));
			onRefresh();
			break;
		case R.id.back:
			// Cancels a pending comments request; backFlag stops the auto-scroll loop from posting
			// again.
			if (commentsRequest != null) {
				commentsRequest.cancel();
			}
			backFlag = true;
			finish();
			break;

		case R.id.praise:
			Toast.makeText(this, "订单完成后，评论时才能点赞哦！", Toast.LENGTH_SHORT)
					.show();
			break;

		case R.id.jian:
			// A closed shop blocks cart changes; the return skips the rest of onClick.
			if (((String) AppConfig.shopCart.values.get("state"))
					.equals("closed")) {
				AppHelper app = new AppHelper();
				app.showAlertDialog(At_FoodInfo.this, null, "暂停营业", null,
						"three");
				return;
			}
			jianUi();
			break;

		case R.id.tv_price:
			if (((String) AppConfig.shopCart.values.get("state"))
					.equals("closed")) {
				AppHelper app = new AppHelper();
				app.showAlertDialog(At_FoodInfo.this, null, "暂停营业", null,
						"three");
				return;
			}
			make_order_hint.setVisibility(View.GONE);
			addUi();
			break;

		case R.id.collection:
			// With no stored uid the user is offered the login screen; otherwise the click toggles
			// the collected state.
			if (AppConfig.prefs.getString("uid", null) == null) {
				Bundle bundle = new Bundle();
				AppHelper app = new AppHelper();
				app.showConfirmDialog(At_FoodInfo.this, At_Login.class,
						bundle, "Fg_FoodInfo collect");
				return;
			}
			if (has_collect) {
				cancel();
			} else {
				collect();
			}

			break;

		case R.id.tv_qisong:
			Intent intent = new Intent(this, At_ShopCar.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Builds the screen, sets up the lists and handler, starts the image auto-scroll and triggers
	 * the first load through onRefresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_info);
		iniView();
		cartDb = new FoodDao();
		page = 1;
		location = new int[2];
		loc = new int[2];
		has_collect = false;
		right = true;
		backFlag = false;
		ls_img = new ArrayList();
		page = 1;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vp_image
				.getLayoutParams();
		// Pager height is the screen width minus 20 dp, e.g. 1080 px minus 60 px (if dpToPx
		// returns 60) gives 1020 px.
		params.height = getWindowManager().getDefaultDisplay().getWidth()
				- myTools.dpToPx(this, 20.0f);
		vp_image.requestDisallowInterceptTouchEvent(true); // 阻止父控件拦截滑动事件
		vp_image.setLayoutParams(params);
		// The pager and goodsInfo share this list object, so refilling it updates the pager's
		// source.
		vp_image.setLs_img(ls_img);
		myTools.setupListHeight(no_net_lin, lin_title, lin_shop_car, null,
				false, At_FoodInfo.this);

		ls_comment = new ArrayList();
		ad_Comment = new CommentAdapter(this, ls_comment);

		lv_food_info.setPullLoadEnable(true);
		lv_food_info.setPullRefreshEnable(true);
		lv_food_info.setXListViewListener(this);
		// The outer list shows its content only through headers, so an empty adapter is enough.
		lv_food_info.setAdapter(new EmptyListAdapter());

		lv_comment.setAdapter(ad_Comment);
		no_net_btn.setOnClickListener(this);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Auto-scroll bounces between the ends: with 3 images it goes 0→1→2, flips to
				// backward, then 2→1→0 and flips forward again.
				if (msg.what == 333) {
					int index = vp_image.getCurrentItem();
					if (right) {
						vp_image.setCurrentItem(index + 1);
						if (vp_image.getCurrentItem() == ls_img.size() - 1) {
							right = false;
						}
					} else {
						vp_image.setCurrentItem(index - 1);
						if (vp_image.getCurrentItem() == 0) {
							right = true;
						}
					}

					// Re-posts itself every 2000 ms until backFlag turns true.
					if (backFlag == false) {
						handler.sendEmptyMessageDelayed(333, 2000);
					}

				} else if (msg.what == 113) {
					myTools.updateCartSummary(total_monney, qisong, (String) AppConfig.shopCart.values.get("sid"));
				}  else if (msg.what == 120) {
					myTools.updateCartSummary(total_monney, qisong, (String) AppConfig.shopCart.values.get("sid"));
					myTools.animatePriceFlyIn(location[0], location[1],
							cartTarget, (HashMap) msg.obj, At_FoodInfo.this);
				} 
			}
		};
		// Starts the auto-scroll loop.
		handler.sendEmptyMessageDelayed(333, 2000);

		if (cartDb.getFoodCount(AppConfig.currentShopId) > 0) {
			cartLayout.setVisibility(View.VISIBLE);
			count.setText("" + cartDb.getFoodCount(AppConfig.currentShopId));
		} else {
			cartLayout.setVisibility(View.GONE);
		}
		
		myTools.updateCartSummary(total_monney, qisong, (String) AppConfig.shopCart.values.get("sid"));
		if (cartDb.getFoodCount(AppConfig.currentShopId) > 0) {
			cartLayout.setVisibility(View.VISIBLE);
			count.setText("" + cartDb.getFoodCount(AppConfig.currentShopId));
		} else {
			cartLayout.setVisibility(View.GONE);
		}

		vp_image.setOnPageChangeListener(this);
		tv_price.setOnClickListener(this);
		jian.setOnClickListener(this);
		praise.setOnClickListener(this);
		collection.setOnClickListener(this);
		qisong.setOnClickListener(this);
		back.setOnClickListener(this);
		lin_more.setOnClickListener(this);
		lin_kefuImg.setOnClickListener(this);
		// A filter change resets paging, shows the refreshing header and reloads comments; only
		// the three rating buttons change str_comment_type.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				page = 1;
				lv_food_info.pullRefreshing = true;
				lv_food_info.headerView.setState(lv_food_info.headerView.stateRefreshing);
				lv_food_info.getmHeaderView().setVisiableHeight(
						myTools.dpToPx(At_FoodInfo.this, myTools.headerHeight));
				switch (checkedId) {
				case R.id.rb_good:
					str_comment_type = "good";
					break;
				case R.id.rb_middle:
					str_comment_type = "middle";
					break;
				case R.id.rb_bad:
					str_comment_type = "negative";
					break;
				}
				comment(AppConfig.currentShopId, str_comment_type);
			}
		});

		// First load of details and comments.
		onRefresh();
	}

	/**
	 * Back is handled like the back button and the event is consumed; other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinished = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (commentsRequest != null) {
				commentsRequest.cancel();
			}
			backFlag = true;
			finish();
		} else {
			isFinished = super.onKeyDown(keyCode, event);
		}

		return isFinished;
	}

	/**
	 * Loads the next page with the current filter; page was already advanced by the last
	 * successful load.
	 */
	@Override
	public void onLoadMore() {
		comment(AppConfig.currentShopId, str_comment_type);
	}

	/**
	 * Stops both the refresh and load-more indicators; every response path calls it first.
	 */
	final void onLoad() {
		lv_food_info.stopRefresh();
		lv_food_info.stopLoadMore();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * On the last image, more_info is shown. If the pager reports reachedEnd, the URL page opens
	 * once until onResume resets flag_good_url.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (position == ls_img.size() - 1) {
			more_info.setVisibility(View.VISIBLE);

			if (vp_image.reachedEnd) {
				if (flag_good_url) {
					flag_good_url = false;
					Intent it = new Intent(At_FoodInfo.this, At_Url.class);
					it.putExtra("class", "At_FoodInfo");
					it.putExtra("label", "At_FoodInfo_good_url");
					it.putExtra("url", str_goods_url);
					startActivity(it);
				}
			}
		} else {
			more_info.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Indicator text is the 1-based page over the image count, e.g. position 2 of 4 images
		// gives "3/4".
		String indicatorText = "<font color='"
				+ getResources().getColor(R.color.head_and_foot) + "'>"
				+ (position + 1) + "</font>" + "<font color='"
				+ getResources().getColor(R.color.head_and_foot) + "'>" + "/"
				+ ls_img.size() + "</font>";
		img_position.setText(Html.fromHtml(indicatorText));
	}

	@Override
	public void onRefresh() {
		page = 1;
		lv_food_info.pullRefreshing = true;
		lv_food_info.headerView.setState(lv_food_info.headerView.stateRefreshing);
		goodsInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-arms the swipe-past-end launch after returning from the URL page.
		flag_good_url = true;
		KFAPIs.visitorLogin(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window positions are valid only after layout, so the cart icon's position is captured
		// when focus arrives.
		shopChart.getLocationInWindow(location);
	}

	/**
	 * Removes both possible headers so the caller can add exactly one.
	 */
	public void removeHeadView() {
		lv_food_info.removeHeaderView(view_no_net);
		lv_food_info.removeHeaderView(head_view);
	}
}
