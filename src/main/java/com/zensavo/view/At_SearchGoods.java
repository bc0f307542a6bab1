/*
 * Searches goods in the current shop, whose sid is read from AppConfig.shopCart.shopInfo. The
 * typed keyword is posted to searchGoods, and each result is copied into an OrderInfo shown
 * through SearchGoodsAdapter. The public handler takes message 333 to redraw the list, 113 to
 * refresh the cart total, and 120 to refresh the total and play the add-to-cart animation from the
 * stored cart icon position. An empty result shows a not-found view as a list header. The latest
 * request handle is kept so that leaving the screen can cancel it.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.ListView.RefreshListener;
import com.zensavo.ListView.XListView_no_foot;
import com.zensavo.adapter.SearchGoodsAdapter;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.MyEditTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class At_SearchGoods extends At_BaseActivity implements View.OnClickListener, RefreshListener {
	private LinearLayout back,lin_shop_car,lin_title,no_dong_xi_lin;
	public TextView ani,total_monney,qisong,no_dong_xi_txt;
	private ImageView clear,shopChart,no_dong_xi_img;
	private MyEditTextView text;
	public Handler handler;
	/**
	 * The same list object is handed to the adapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	ArrayList foodlist;
	SearchGoodsAdapter ad_searchGoods;
	View view_no_dong_xi;
	XListView_no_foot lv_Goods;
	public TextView ok;
	/**
	 * 坐标变量
	 * */
	public int[] location;//购物车坐标
	public int[] aniLocation;//动画坐标
	/**
	 * Holds only the most recent search request; each new search overwrites it, so back cancels
	 * only that one.
	 */
	private HttpHandler cancleHttp;

	public void iniView(){
		// Inflated without a parent and kept, so that the same view can be added and removed as a
		// list header.
		view_no_dong_xi = LayoutInflater.from(this).inflate(R.layout.no_dong_xi, null);
		clear = (ImageView) findViewById(R.id.clear);
		ani = (TextView) findViewById(R.id.ani);
		total_monney = (TextView) findViewById(R.id.total_money);
		qisong = (TextView) findViewById(R.id.qisong);
		shopChart = (ImageView) findViewById(R.id.shopChart);
		no_dong_xi_img = (ImageView) view_no_dong_xi.findViewById(R.id.no_dong_xi_img);
		no_dong_xi_txt = (TextView) view_no_dong_xi.findViewById(R.id.no_dong_xi_txt);
		no_dong_xi_lin = (LinearLayout) view_no_dong_xi.findViewById(R.id.no_dong_xi_lin);
		lv_Goods = (XListView_no_foot) findViewById(R.id.lv_Goods);
		ok = (TextView) findViewById(R.id.ok);
		text = (MyEditTextView) findViewById(R.id.text);
		back = (LinearLayout) findViewById(R.id.back);
		lin_shop_car = (LinearLayout) findViewById(R.id.lin_shop_car);
		lin_title = (LinearLayout) findViewById(R.id.lin_title);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_searchgoods);		
		iniView();
		foodlist = new ArrayList();
		
		//坐标数组初始化
		location = new int[2];
		aniLocation = new int[2];
		text.requestFocus();//获取焦点
		myTools.adjustLayout(no_dong_xi_lin, lin_title, lin_shop_car, null, false, At_SearchGoods.this);
		ad_searchGoods = new SearchGoodsAdapter(At_SearchGoods.this,foodlist);
		// The pull header starts at height 0 and stays hidden until a search expands it.
		lv_Goods.getmHeaderView().setVisiableHeight(0);
		lv_Goods.setXListViewListener(At_SearchGoods.this);
		lv_Goods.setPullLoadEnable(true);
		lv_Goods.setPullRefreshEnable(true);
		lv_Goods.setAdapter(ad_searchGoods);
		//------------消息处理------------//
		handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) { 
	            super.handleMessage(msg);
	            // 消息处理
	            if(msg.what == 333){
	            	ad_searchGoods.notifyDataSetChanged();
	            }else if(msg.what==113){		//改变购物车
	            	myTools.updateCartTotal(total_monney, qisong,(String) AppConfig.shopCart.shopInfo.get("sid"));
				}else if(msg.what==120){		//动画效果，改变购物车
	            	myTools.updateCartTotal(total_monney, qisong,(String) AppConfig.shopCart.shopInfo.get("sid"));
	            	// msg.obj must be a HashMap, or the cast throws.
	            	myTools.playAddToCartAnimation(location[0], location[1], ani, (HashMap)msg.obj, At_SearchGoods.this);
				}
	        }
	    };
	    no_dong_xi_txt.setText("亲，没有该商品，试试其他的");	    
	    no_dong_xi_img.setImageResource(R.drawable.not_found);
	    ok.setOnClickListener(At_SearchGoods.this);
	    back.setOnClickListener(At_SearchGoods.this);
	    qisong.setOnClickListener(At_SearchGoods.this);
	    clear.setOnClickListener(At_SearchGoods.this);
	    myTools.updateCartTotal(total_monney, qisong,(String) AppConfig.shopCart.shopInfo.get("sid"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			// There is no break, so after cancelling and finishing, the clear case still runs and
			// empties the text and the list.
			if(cancleHttp != null){cancleHttp.cancel();}
			finish();
			// 不 break，继续清空搜索内容
		case R.id.clear:
			text.setText("");
			foodlist.clear();
			ad_searchGoods.notifyDataSetChanged();
			break;
		case R.id.ok:// 搜索
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, so it shows the keyboard if it is hidden.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 关闭软键盘
			if (text.getText().toString().equals("")) {
				Toast.makeText(At_SearchGoods.this, "请输入商品名", Toast.LENGTH_SHORT).show();
			} else {
				// The header is expanded to myTools.headerHeight dp, converted to px, and put in
				// the refreshing state, imitating a pull-to-refresh while the search runs.
				lv_Goods.getmHeaderView().setVisiableHeight(myTools.dipToPx(At_SearchGoods.this, myTools.headerHeight));
				lv_Goods.pullRefreshing = true;
				lv_Goods.headerView.setState(lv_Goods.headerView.stateRefreshing);
				submit((String)AppConfig.shopCart.shopInfo.get("sid"),text.getText().toString());
			}
			break;
		case R.id.qisong:// 起送
			startActivity(new Intent(At_SearchGoods.this, At_ShopCar.class));
			break;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key cancels the pending search and finishes, but unlike the back view
		// it does not clear the list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(cancleHttp != null) cancleHttp.cancel();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/*===============================================
	 * 												搜索
	 * *============================================*/
	public void submit(String sid,String text){
		RequestParams params = new RequestParams();
		params.addBodyParameter("sid",sid);
		params.addBodyParameter("keyword",text);
		// send returns the HttpHandler that is kept for cancelling.
		cancleHttp = new HttpUtils().send(HttpRequest.HttpMethod.POST,  ApiConfig.baseUrl + "searchGoods", params, new RequestCallBack() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// onLoad collapses the refresh header on failure as well as on success.
				onLoad();
				myTools.showFailureMessage(At_SearchGoods.this, msg);
			}

			@Override
			public void onSuccess(ResponseInfo response) {
				onLoad();
				// An empty body is ignored, and the previous results stay shown.
				if(!((String)response.result).equals("")){
					try {
						JSONObject js_self = new JSONObject((String)response.result);
						Boolean succ = js_self.getBoolean("success");
						if(succ){
							//-----------数据恢复------------//
							foodlist.clear();
							JSONArray json_goods = js_self.getJSONArray("goods");
							for(int i = 0 ; i < json_goods.length() ; i ++){
								JSONObject json_object = json_goods.getJSONObject(i);
								OrderInfo om = new OrderInfo();
								// The OrderInfo setters are reused with unrelated names: discount
								// to productName, gid to totalPrice, name to orderStatus,
								// sold_per_month to orderId, price to payTime, praise to address,
								// intro to phone, and image entries to items. Any reader of these
								// objects has to use the same mapping.
								om.setProductName(json_object.getString("discount"));
								om.setTotalPrice(json_object.getString("gid"));
								om.setOrderStatus(json_object.getString("name"));
								om.setOrderId(json_object.getString("sold_per_month"));
								om.setPayTime(json_object.getString("price"));
								om.setAddress(json_object.getString("praise"));
								JSONArray items = json_object.getJSONArray("image");
								for(int j = 0 ; j < items.length() ; j ++){
									om.getItems().add(items.getString(j));
								}
								om.setPhone(json_object.getString("intro"));
								foodlist.add(om);
							}
					   		// The not-found header is removed first, so repeated empty searches
					   		// never add it twice.
					   		removeHeadView();
					   		if(foodlist.size() == 0){
					   			lv_Goods.addHeaderView(view_no_dong_xi);
					   		}else{
					   			ad_searchGoods.notifyDataSetChanged();
					   		}
						}else{
							myTools.showRequestFailed(At_SearchGoods.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();	
						myTools.showDataError(At_SearchGoods.this);
					}
				}
			}

			@Override
			public void onLoading(long count, long current, boolean isUploading) {
			}
		});
	}

	/**
	 * 删除无结果提示view
	 * */
	public void removeHeadView(){
		lv_Goods.removeHeaderView(view_no_dong_xi);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// getLocationInWindow gives real positions only after layout, so they are measured again
		// on each focus change rather than in onCreate.
		shopChart.getLocationInWindow(location);
		ani.getLocationInWindow(aniLocation);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Rows and the cart total are recomputed whenever the screen returns, for example from
		// At_ShopCar opened by qisong.
		ad_searchGoods.notifyDataSetChanged();
		myTools.updateCartTotal(total_monney, qisong,(String) AppConfig.shopCart.shopInfo.get("sid"));
	}
	
	@Override
	public void onRefresh() {
		lv_Goods.pullRefreshing = true;
 	   lv_Goods.headerView.setState(lv_Goods.headerView.stateRefreshing);
		onLoad();
	}

	/**
	 * Pull-to-load-more also just stops the indicators; search results are not paged.
	 */
	public void onLoadMore() {
		onLoad();
	}
	
	public void onLoad(){
		lv_Goods.stopRefresh();
		lv_Goods.stopLoadMore();
	}
}
