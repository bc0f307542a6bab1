/*
 * Lets the user pick the map location that the main screen uses, and saves it as the "center" and
 * "name" entries in AppConfig.userPrefs before returning to At_Main. There are three ways to pick:
 * an AMap POI search driven by the typed keyword and shown as autocomplete suggestions, a
 * saved-address list, or the device's current location. The saved list and its deletions go to the
 * server when a non-empty "uid" pref exists, and to the local FoodDao table otherwise. Two
 * parallel lists back the saved list, and two flags decide whether the OK button accepts the typed
 * text.
 */
package com.zensavo.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.R;
import com.zensavo.adapter.AddressAdapter;
import com.zensavo.menuListview.LoadListener;
import com.zensavo.menuListview.OnMenuItemClickListener;
import com.zensavo.menuListview.SwipeMenu;
import com.zensavo.menuListview.SwipeMenuCreator;
import com.zensavo.menuListview.SwipeMenuItem;
import com.zensavo.menuListview.SwipeMenuListView;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.FoodDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the text watcher, click handler, AMap location listener, POI search
 * listener and pull-load listener, so those callbacks are the methods below.
 */
public class At_ChangeLocation extends At_BaseActivity implements TextWatcher,
		View.OnClickListener, AMapLocationListener,PoiSearch.OnPoiSearchListener,LoadListener{

	private LinearLayout back;
	private TextView ok;
	AutoCompleteTextView auto_keyWord;

	private AMapLocation amlocation;
	private LocationManagerProxy locationmanager;
	private LinearLayout myLocation;
	private SwipeMenuListView lv_location;
	private AddressAdapter ad_AutoComplete;//补全适配器
	ArrayAdapter ad_local_location;
	/**
	 * Each entry is a map with "name", "center" and, for server entries, "pid"; index i here
	 * always pairs with index i of ls_locationName, so every load or removal touches both lists.
	 */
	ArrayList ls_locationInfo;//本地地址字典
	ArrayList ls_locationName;//本地地址list
	FoodDao doMyDB;
	String addressName;
	String center;
	/**
	 * Set only by a suggestion click, just before that click calls setText; onTextChanged reads it
	 * and then resets it.
	 */
	Boolean flag_click;//是否点击自动补全栏下拉菜单
	/**
	 * True only while the text is exactly what a suggestion click wrote; any later edit makes it
	 * false and the OK button then refuses to save.
	 */
	Boolean flag_can_search;
	private Handler handler;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private PoiResult poiResult;
	/**
	 * Holds one map per POI with keys "address", "alladdress", "center" and "name"; the
	 * autocomplete adapter reads from it, and onPoiSearched clears and refills it.
	 */
	private List listString; // 创建一个list列表用于保存数据
	private ImageView clear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_change_location);
		init();
		doMyDB = new FoodDao();
		flag_can_search = false;
		flag_click = false;
		addressName = "";
		center = "";
		ls_locationInfo = new ArrayList();
		ls_locationName = new ArrayList();

		//获取地址位置管理器
        locationmanager = LocationManagerProxy.getInstance(this);
		locationmanager.setGpsEnable(false);
		// Message 111 is posted only on the offline load path, after myTools.minDelayMillis, to
		// end the list's refresh and load-more indicators.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 111){
					onLoad();
				}
			}
		};

		//绑定补全控件到视图
		ok = (TextView) findViewById(R.id.change_location_ok);
		clear = (ImageView) findViewById(R.id.keyWord_clear);
		auto_keyWord = (AutoCompleteTextView) findViewById(R.id.auto_keyWord);
		listString = new ArrayList(); // 新建集合
		ad_AutoComplete = new AddressAdapter(At_ChangeLocation.this,listString);//新建补全适配器
		auto_keyWord.setAdapter(ad_AutoComplete);//绑定适配器

		auto_keyWord.setDropDownVerticalOffset(myTools.dpToPx(this,20.0F));
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				auto_keyWord.setText("");
			}
		});
		//确定按钮点击事件
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// flag_can_search is true only when the current text came from a picked
				// suggestion, so free-typed text is rejected here.
				if(!flag_can_search) {
					Toast.makeText(At_ChangeLocation.this,"抱歉，找不到该地址,请从下拉地址中选择！",Toast.LENGTH_SHORT).show();
				}else{
					AppConfig.enableSound = true;
					AppConfig.userPrefs.edit().putString("center",center).commit();
					AppConfig.userPrefs.edit().putString("name",addressName).commit();
					// A non-empty uid counts as logged in. The choice is sent to the server
					// without waiting for a reply, and go_activity runs at once in both branches.
					if(!AppConfig.prefs.getString("uid","").equals("")){
						submitPosition("1",center,AppConfig.prefs.getString("uid",""),addressName,addressName);
					}else{
						doMyDB.insertLocation(addressName,center);
					}
					go_activity();
				}
			}
			
		});
		auto_keyWord.addTextChangedListener(this);
		//确定自动补全地址时的点击事件
		auto_keyWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The flag must be set before setText, because setText calls onTextChanged right
				// away and that call is what turns flag_can_search on.
				flag_click = true;
				addressName = ((String) ((HashMap) parent.getItemAtPosition(position)).get("name")).toString();
				center = ((String) ((HashMap) parent.getItemAtPosition(position)).get("center")).toString();
				auto_keyWord.setText(addressName);
			}
		});

		auto_keyWord.enoughToFilter();
		auto_keyWord.setFocusable(true);

		//绑定本地地址列表
		ad_local_location = new ArrayAdapter(this, android.R.layout.simple_list_item_1, ls_locationName);

		lv_location.setAdapter(ad_local_location);
		lv_location.setPullLoadEnable(true);
		lv_location.setPullRefreshEnable(true);
		lv_location.footerView.hideContainer();
		lv_location.setXListViewListener(this);
		lv_location.setMenuCreator(creator);

		myLocation.setOnClickListener(this);
		back.setOnClickListener(this);

		//返回位置到主activity
		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view,int position, long id) {
				// Position 0 is skipped and position n maps to entry n-1, so tapping position 2
				// stores the entry at index 1.
				if(position>=1){
					AppConfig.enableSound = true;
					AppConfig.userPrefs.edit().putString("center",(String)((HashMap) ls_locationInfo.get(position-1)).get("center")).commit();
					AppConfig.userPrefs.edit().putString("name",(String)((HashMap) ls_locationInfo.get(position-1)).get("name")).commit();
					go_activity();
				}

			}
		});

		// 右划菜单的点击事件
		lv_location.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,int index) {
				// Index 0 is the delete item, the only item the creator adds. When logged in, the
				// entry is removed from the server by its pid. Otherwise it is deleted from the
				// local table by its center, and both lists are reloaded from that table.
				switch (index) {
					case 0:
						if(!AppConfig.prefs.getString("uid","").equals("")){
							HttpUtils client = new HttpUtils();
							RequestParams params = new RequestParams();
							params.addBodyParameter("pid",(String)((HashMap) ls_locationInfo.get(position)).get("pid"));
							client.configTimeout(7000);
							client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl +"deletePosition", params, new RequestCallBack() {
								@Override
								public void onFailure(HttpException error, String msg) {
									myTools.handleNetworkError(At_ChangeLocation.this, msg);
								}
								@Override
								public void onSuccess(ResponseInfo responseInfo) {
									JSONObject jsonObject = null;
									try {
										jsonObject = new JSONObject((String) responseInfo.result);
										Boolean success = jsonObject.getBoolean("success");
										if(success){
											// The matching entry is found by pid, and the loop
											// stops at the first match, so only one entry is
											// removed even if two entries share a pid.
											for (int i = 0;i<ls_locationInfo.size();i++){
												if(((String) ((HashMap) ls_locationInfo.get(i)).get("pid")).equals(((HashMap) ls_locationInfo.get(position)).get("pid"))){
													ls_locationInfo.remove(i);
													ls_locationName.remove(i);
													break;
												}
											}
											ad_local_location.notifyDataSetChanged();
										}else{
											Toast.makeText(At_ChangeLocation.this,"删除失败",Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}else{
							doMyDB.deleteLocation((String)((HashMap) ls_locationInfo.get(position)).get("center"));
							doMyDB.getLocationNames(ls_locationName);
							doMyDB.getLocations(ls_locationInfo);
							ad_local_location.notifyDataSetChanged();
						}
						break;
				}
				return false;
			}
		});

		// The initial load comes from the server when logged in. Otherwise it comes from the local
		// table, and the delayed message 111 stops the indicators, because no network callback
		// will call onLoad.
		if(!AppConfig.prefs.getString("uid","").equals("")){
			getNetLocation();
		}else {
			handler.sendEmptyMessageDelayed(111, myTools.minDelayMillis);
			doMyDB.getLocationNames(ls_locationName);
			doMyDB.getLocations(ls_locationInfo);
		}
	}


	private void doSearchQuery() {
		// The query is kept in a field so that onPoiSearched can drop results from older searches
		// that finish late. Only the first page of up to 100 results is requested.
		query = new PoiSearch.Query(auto_keyWord.getText().toString(), "", AppConfig.searchKeyword);
		query.setPageSize(100);// 每页100条
		query.setPageNum(0);// 第一页
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索
	}
	final void go_activity(){
		Intent intent = new Intent(this,At_Main.class);
		// CLEAR_TOP brings back an At_Main that is already in the back stack instead of stacking a
		// new one on top of this screen, and finish closes this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void init(){
		lv_location = (SwipeMenuListView)findViewById(R.id.lv_location);
		back = (LinearLayout) findViewById(R.id.back_layout);
		myLocation = (LinearLayout) findViewById(R.id.myLocation);
	}

	final void onLoad() {
		lv_location.footerView.hideContainer();
		lv_location.stopRefresh();
		lv_location.stopLoadMore();
	}

	//将位置信息提交到服务器
	final  void submitPosition(final String numIndex, final String center, String uid, final String name, String keyword) {
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", "1");
		params.addBodyParameter("center", center);
		params.addBodyParameter("name", keyword);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("sort", "default");
		params.addBodyParameter("keyword", "");
		client.configSoTimeout(6000);

		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getAroundShops", params, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String msg) {
				myTools.handleNetworkError(At_ChangeLocation.this, msg);
			}
			@Override
			public void onLoading(long total, long current,
								  boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}
			@Override
			public void onSuccess(ResponseInfo responseInfo) { }
		});
	}

	//获取服务器中的地址信息
	public void getNetLocation() {
		HttpUtils client = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",AppConfig.prefs.getString("uid",""));
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl + "getPositions", params, new RequestCallBack() {
			@Override
			public void onFailure(HttpException error, String msg) {
				onLoad();
				myTools.handleNetworkError(At_ChangeLocation.this, msg);
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				onLoad();
				try {
					JSONArray listTemp = new JSONObject((String) responseInfo.result).getJSONArray("positions");
					for (int i = 0;i<listTemp.length();i++){
						Map<String,String> temp = new HashMap<String,String>();
						JSONObject itemTemp = listTemp.getJSONObject(i);
						temp.put("name",itemTemp.getString("name"));
						temp.put("center",itemTemp.getString("center"));
						temp.put("pid",itemTemp.getString("pid"));
						ls_locationName.add(itemTemp.getString("name"));
						ls_locationInfo.add(temp);
					}
					ad_local_location.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Updates are removed whenever the screen pauses; the manager is destroyed with the screen.
		locationmanager.removeUpdates(this);
	}

	@Override
	protected void onDestroy() {
		locationmanager.destroy();
		super.onDestroy();
	}
	
	private SwipeMenuCreator creator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			// Builds one grey, 90dp-wide "删除" item for each row, which arrives as index 0 in the
			// menu click listener.
			SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
			openItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
			openItem.setWidth(new AppHelper().dpToPx(At_ChangeLocation.this, 90.0F));
			openItem.setTitle("删除");
			openItem.setTitleSize(18);
			openItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(openItem);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_layout:
				finish();
				break;
			case R.id.myLocation:
				// The fix comes back through onLocationChanged(AMapLocation), which saves it and
				// leaves this screen.
				locationmanager.requestLocationData("lbs", -1L, 30.0F, this);
				break;
			default:
				break;
		}
	}

	/**
	 * This callback and the three provider callbacks below are empty; only the AMapLocation
	 * overload acts on a fix.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		amlocation = location;
		String lat = String.valueOf(amlocation.getLatitude());
		String lon = String.valueOf(amlocation.getLongitude());

		// Center is stored as "longitude,latitude": longitude 116.4 and latitude 39.9 give
		// "116.4,39.9". The street name becomes the saved name.
		AppConfig.userPrefs.edit().putString("center",lon+","+lat).commit();
		AppConfig.userPrefs.edit().putString("name",amlocation.getStreet()).commit();
		go_activity();
	}

	@Override
	public void onLoadMore() {
		onLoad();

	}

	@Override
	public void onRefresh() {
		// Shows the refreshing header and then ends it at once through onLoad; the list is not
		// reloaded.
		lv_location.pullRefreshing=true;
		lv_location.headerView.setState(lv_location.headerView.stateRefreshing);
		onLoad();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Tracing a suggestion click: flag_click is true, so flag_can_search becomes true; the
		// next typed character finds flag_click false and turns flag_can_search off. A new POI
		// search starts on every change, including the one caused by the click.
		if(flag_click){
		flag_can_search = true;
		} else{
			flag_can_search = false;
		}
		flag_click = false;
		doSearchQuery();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
			// Only rCode 0 is handled. On any other code, or on a result for a query other than
			// the latest one, the previous suggestions stay untouched.
			if (rCode == 0) {
				if (result != null && result.getQuery() != null&&result.getQuery().equals(query)) {
					listString.clear();
						poiResult = result;
						List<PoiItem> poiItems = poiResult.getPois();// 取得poiitem数据
						if (poiItems != null){

						for (int i= 0;i<poiItems.size();i++){
							PoiItem temp = poiItems.get(i);
							String name = poiItems.get(i).toString();
							LatLonPoint latLonPoint = temp.getLatLonPoint();
							Map map = new HashMap();
							map.put("address", poiItems.get(i).toString());
							// City name, area name and snippet are joined with no separator
							// between them.
							map.put("alladdress",poiItems.get(i).getCityName()+poiItems.get(i).getAdName()+poiItems.get(i).getSnippet());
							String longitude = String.valueOf(latLonPoint.getLongitude());
							String latitude = String.valueOf(latLonPoint.getLatitude());
							// Here center is built as longitude then latitude, as the
							// current-location path stores it. The picked item's center is
							// stored in this form.
							map.put("center", longitude+","+latitude);
							map.put("name", name);
								listString.add(map);
							}
							ad_AutoComplete.notifyDataSetChanged();
						}
					}
				}
		}

	/**
	 * Detail searches are never started here, so this callback does nothing.
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

	}
}
