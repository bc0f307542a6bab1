/*
 * Checkout screen that turns the locally stored cart into an order and posts it to the server.
 * onCreate loads the saved contact details, builds the goods JSON array and price totals from
 * FoodDao, and starts an AMap location request whose callback fills in the address. The user picks
 * arrival time, invoice, note and phone on other screens, and onResume refreshes those fields from
 * AppConfig.foodCart.params. Submitting runs judge and saves the entries, then shows a progress
 * dialog. After a delay it calls getUserInfo and then generateOrder, which opens the order info or
 * payment screen and finishes this one.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zaltetro.lib.interfaces.KFAPIs;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zensavo.model.Goods;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.UrlCodec;
import com.zensavo.tool.FoodDao;
import com.zensavo.tool.MyEditTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class At_MakeOrder extends At_BaseActivity implements View.OnClickListener,AMapLocationListener,PoiSearch.OnPoiSearchListener{
	
	private RelativeLayout rel_cod;
	private RelativeLayout rel_online;
	private LinearLayout back;
	private TextView tv_address;
	private LinearLayout lin_kefu;
	private LinearLayout lin_tel;
	private TextView txt_tel;
	private MyEditTextView info_address;
	private MyEditTextView name;
	private RelativeLayout rel_reservation_time;
	private TextView tv_reservation_time;
	private LinearLayout lin_invoice;
	private TextView tv_invoice;
	private LinearLayout rel_comment;
	private TextView tv_comment;
	private TextView tv_totalPrice;
	private TextView tv_foodTotalPrice;
	private CheckBox notOnline;
	private CheckBox online;
	private TextView submit;
	/**
	 * Holds one object with gid and count for each available food; it is built once in onCreate
	 * and sent unchanged as the goods parameter.
	 */
	private JSONArray goodsArray;//购物单
	private SharedPreferences sharePre;
	private TextView yunfei;
	/**
	 * Sum of the food prices looked up in FoodDao; it leaves out the shop's detail amount, which
	 * totalPrice adds.
	 */
	public float foodTotalPrice;
	FoodDao doMyDB;
	/**
	 * Receives message 222 after the submit delay and starts the two-request order chain on the
	 * main thread.
	 */
	private Handler handler;
	private ArrayList foodList;
	/**
	 * Progress dialog shown on submit; whichever network callback ends the chain, by error or by
	 * success, dismisses it.
	 */
	ProgressDialog dialog;
	private LinearLayout lin_gps;
	LocationManagerProxy locationmanager;
	/**
	 * Payment mode: "cod", "online", or "" when none is chosen yet; judge refuses "" and
	 * generateOrder sends the value as payment.
	 */
	String str_payment;
	/**
	 * Food total plus the first shop's detail value; sent as total_price and, for online payment,
	 * stored in foodCart.params.
	 */
	float totalPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makeorder);
		
		iniView();
		
		doMyDB = new FoodDao();
		
		str_payment="";
		foodTotalPrice=0;
		foodList = new ArrayList();
		// Each location request reports back to onLocationChanged(AMapLocation) on this activity.
		// The lin_gps click repeats the same request so the user can ask for a new fix; the
		// manager is destroyed with the screen.
		locationmanager = LocationManagerProxy.getInstance(At_MakeOrder.this);
		locationmanager.setGpsEnable(false);
		locationmanager.requestLocationData("lbs", -1, 300, At_MakeOrder.this);
		
		// Saved address and name are read only when a uid is stored; the preferences file is named
		// after that uid, the same file submit writes to.
		if(!AppConfig.prefs.getString("uid", "").equals("")){
			sharePre=getSharedPreferences(AppConfig.prefs.getString("uid", ""), Activity.MODE_PRIVATE);
			info_address.setText(sharePre.getString("info_address", ""));
			name.setText(sharePre.getString("name", ""));
		}
		
		// The cart params are expected to hold payment; its value decides below which payment rows
		// stay visible.
		str_payment=AppConfig.foodCart.params.get("payment").toString();
		
		
		// Only a shop whose canInvoice string is "true" gets a clickable invoice row; otherwise
		// the row just shows a hint.
		if(AppConfig.foodCart.params.get("canInvoice").equals("true")){
			lin_invoice.setOnClickListener(this);
			tv_invoice.setHint("可不填");
		}
		else{
			tv_invoice.setHint("该商家暂不支持开发票");
		}
		
		// Message 222, posted by the submit click, is the only message handled.
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what==222){
					getInfoAndGenerateOrder();
				}
			};
		};
			
		rel_cod.setOnClickListener(this);
		rel_online.setOnClickListener(this);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
		lin_kefu.setOnClickListener(this);
		lin_tel.setOnClickListener(this);
		rel_comment.setOnClickListener(this);
		rel_reservation_time.setOnClickListener(this);
		
		// The getTotalPrice value of each OrderInfo is written as gid, and the next loop also uses
		// it as the key for getFoodPrice.
		goodsArray=new JSONArray();
		foodList=doMyDB.getAvailableFoods();
		for(int i=0;i<foodList.size();i++){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("gid", ((OrderInfo)foodList.get(i)).getTotalPrice());
				jsonObject.put("count", ((OrderInfo)foodList.get(i)).getQuantity());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			goodsArray.put(jsonObject);
		}
		
		// Example: two foods priced 12.5 and 8 give a foodTotalPrice of 20.5.
		for(int i=0;i<foodList.size();i++){
			foodTotalPrice=foodTotalPrice+doMyDB.getFoodPrice(((OrderInfo)foodList.get(i)).getTotalPrice());
		}
		tv_foodTotalPrice.setText(myTools.formatPrice(""+foodTotalPrice)+"￥");
		yunfei.setText(myTools.formatPrice(""+((Goods)doMyDB.getShops().get(0)).getDetail())+"￥");
		
		// The shop's detail string is parsed as a float and added, so 20.5 plus "3" gives a
		// totalPrice of 23.5.
		totalPrice = foodTotalPrice+Float.parseFloat(((Goods)doMyDB.getShops().get(0)).getDetail());
		tv_totalPrice.setText(myTools.formatPrice(""+totalPrice)+"￥");
		
		lin_gps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				locationmanager.requestLocationData("lbs", -1, 300, At_MakeOrder.this);
			}
		});
		
		// A "cod" cart hides the online row and an "online" cart hides the cod row; any other
		// value resets the choice to empty and leaves both rows for the user.
		if(str_payment.equals("cod")){
			rel_online.setVisibility(View.GONE);
		}
		else if(str_payment.equals("online")){
			rel_cod.setVisibility(View.GONE);
		}
		else str_payment="";
		
		judgePayMode();
		
	}
	
	
	//定位回调：去掉省份后显示地址
	@Override
	public void onLocationChanged(AMapLocation location) {
		String address;
		
		// Removes the province name from the address text. A failed fix leaves the shown address
		// as it was.
		if(location!=null&&location.getAMapException().getErrorCode()==0){
			// String.replace removes every occurrence of the province name, not only a leading
			// one; the rest of the address is kept.
			address=location.getAddress().toString().replace(location.getProvince(), "");
			tv_address.setText(address);
		}
	
	}

	/**
	 * Stops the updates requested in onCreate and by lin_gps, then releases the proxy, before the
	 * activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		locationmanager.removeUpdates(this);
		locationmanager.destroy();
		super.onDestroy();
	}

	/**
	 * The implemented listener interfaces require these methods, and they do nothing here; only
	 * onLocationChanged(AMapLocation) is used.
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int code) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int code) {
		
	}
	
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
	
	/**
	 * Binds every view field; it must run after setContentView and before onCreate uses any field.
	 */
	public void iniView(){
		rel_cod=(RelativeLayout)this.findViewById(R.id.rel_cod);
		rel_online=(RelativeLayout)this.findViewById(R.id.rel_online);
		back=(LinearLayout)this.findViewById(R.id.back);
		tv_address=(TextView)this.findViewById(R.id.tv_address);
		lin_kefu=(LinearLayout)this.findViewById(R.id.lin_kefu);
		lin_tel=(LinearLayout)this.findViewById(R.id.lin_tel);
		txt_tel=(TextView)this.findViewById(R.id.txt_tel);
		info_address=(MyEditTextView)this.findViewById(R.id.info_address);
		name=(MyEditTextView)this.findViewById(R.id.name);
		rel_reservation_time=(RelativeLayout)this.findViewById(R.id.rel_reservation_time);
		tv_reservation_time=(TextView)this.findViewById(R.id.tv_reservation_time);
		lin_invoice=(LinearLayout)this.findViewById(R.id.lin_invoice);
		tv_invoice=(TextView)this.findViewById(R.id.tv_invoice);
		rel_comment=(LinearLayout)this.findViewById(R.id.rel_comment);
		tv_comment=(TextView)this.findViewById(R.id.tv_comment);
		tv_totalPrice=(TextView)this.findViewById(R.id.tv_totalPrice);
		tv_foodTotalPrice=(TextView)this.findViewById(R.id.tv_FoodTotalPrice);
		notOnline=(CheckBox)this.findViewById(R.id.notOnline);
		online=(CheckBox)this.findViewById(R.id.online);
		submit=(TextView)this.findViewById(R.id.submit);
		yunfei=(TextView)this.findViewById(R.id.yunfei);
		lin_gps=(LinearLayout)this.findViewById(R.id.lin_gps);
	}
	
	/**
	 * Runs each time the screen comes back to the foreground, so values placed in foodCart.params
	 * while another screen was open show up here; invoice is refreshed only when the shop allows
	 * invoices.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		KFAPIs.visitorLogin(this);
		
		if(AppConfig.foodCart.params.get("beiZhu")!=null){
			tv_comment.setText(AppConfig.foodCart.params.get("beiZhu").toString());
		}
		else{
			tv_comment.setText("");
		}
		
		if(AppConfig.foodCart.params.get("phone")!=null){
			txt_tel.setText(AppConfig.foodCart.params.get("phone").toString());
		}
		
		if(AppConfig.foodCart.params.get("canInvoice").equals("true")){
			if(AppConfig.foodCart.params.get("invoice")!=null){
				tv_invoice.setText(AppConfig.foodCart.params.get("invoice").toString());
			}
			else{
				tv_invoice.setText("");
			}
		}
		
		// The time is copied only when present; otherwise the text already shown is kept.
		if(AppConfig.foodCart.params.get("time")!=null){
			tv_reservation_time.setText(AppConfig.foodCart.params.get("time").toString());
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rel_reservation_time:	//计划到达时间
				Intent intent_time=new Intent(At_MakeOrder.this,At_SelectTime.class);
				// The selectable times go from foodCart.params ls_time to At_SelectTime as a
				// string list.
				intent_time.putStringArrayListExtra("time",(ArrayList<String>)AppConfig.foodCart.params.get("ls_time"));
				startActivity(intent_time);
				break;

			case R.id.rel_cod:	//货到付款
				
				// Choosing a mode changes only str_payment and the checkbox images; nothing is
				// sent until submit.
				str_payment="cod";
				judgePayMode();
				break;
				
			case R.id.rel_online:	//在线付款
				
				str_payment="online";
				judgePayMode();
				break;
				
			case R.id.lin_invoice:	//发票抬头
				Intent intent_invoice=new Intent(At_MakeOrder.this,At_Invoice.class);
				intent_invoice.putExtra("invoice", tv_invoice.getText().toString().trim());
				startActivity(intent_invoice);
				break;
				
			case R.id.rel_comment:	//填写备注
				Intent intent_comment=new Intent(At_MakeOrder.this,At_AddBeiZhu.class);
				intent_comment.putExtra("beizhu", tv_comment.getText().toString().trim());
				startActivity(intent_comment);
				break;
				
			case R.id.back:

				finish();
				break;
				
			case R.id.lin_kefu:	//客服
			
				// Runs on a worker thread because it may download the avatar over HTTP, which
				// Android does not allow on the main thread; both default avatars are decoded from
				// resources and scaled to avatarSize converted from dip to pixels.
				new Thread(){
					public void run() {
						super.run();
						Bitmap shop_Avatar;
						Bitmap user_Avatar;

						try { 
							shop_Avatar=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_service_128),myTools.dipToPx(At_MakeOrder.this, myTools.avatarSize), myTools.dipToPx(At_MakeOrder.this, myTools.avatarSize), true);
							user_Avatar=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student_34),myTools.dipToPx(At_MakeOrder.this, myTools.avatarSize), myTools.dipToPx(At_MakeOrder.this, myTools.avatarSize), true);
							
							// An avatar that cannot be fetched or decoded keeps the default one.
							if(!AppConfig.prefs.getString("avatar","").equals("")){
								HttpURLConnection con=null;
								InputStream in=null;
								try {
									URL url_image=new URL(AppConfig.prefs.getString("avatar",""));
									con=(HttpURLConnection)url_image.openConnection();
									con.setDoInput(true);
									con.connect();
									in=con.getInputStream();
									Bitmap avatar= BitmapFactory.decodeStream(in);
									if(avatar!=null) user_Avatar=Bitmap.createScaledBitmap(avatar, myTools.dipToPx(At_MakeOrder.this,myTools.avatarSize) , myTools.dipToPx(At_MakeOrder.this,myTools.avatarSize), true);
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									// close can throw IOException, which the outer catch handles;
									// in that case the chat is not started.
									if(in!=null) in.close();
									if(con!=null) con.disconnect();
								}
							}
							
							KFAPIs.startChat(At_MakeOrder.this, myTools.kefuGroup, "在线客服", null, false, 5, shop_Avatar, user_Avatar, false, false, null);
							
							KFAPIs.setTagNickname(AppConfig.prefs.getString("nickname","匿名"),At_MakeOrder.this);
							
							if(user_Avatar!=null) user_Avatar.recycle();
							
	
						} catch (IOException e) {	
							e.printStackTrace();
						}
						
					}
				}.start();
				break;
				
			case R.id.lin_tel:	//电话
				Intent intent_tel=new Intent(At_MakeOrder.this,At_CheckPhone.class);
				intent_tel.putExtra("class", "At_MakeOrder tel");
				startActivity(intent_tel);
			    break;
			    
			case R.id.submit:	//提交订单
				
				// Saves the entered details under the uid (or "-1"), shows the progress dialog,
				// and after submitDelay the handler starts getInfoAndGenerateOrder.
				if(judge()){
					
					//将输入的信息保存到本地
					sharePre=getSharedPreferences(AppConfig.prefs.getString("uid", "-1"), Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor=sharePre.edit();
					editor.putString("phone_reservation", txt_tel.getText().toString());
					editor.putString("info_address", info_address.getText().toString());
					editor.putString("name", name.getText().toString());
					editor.putString("invoice", tv_invoice.getText().toString());
					
					// commit writes synchronously, so the entries are stored before the delayed
					// requests begin.
					editor.commit();
					
				    dialog=myTools.showProgressDialog("正在提交订单","请稍后..",this);
				    
			 		// The order chain starts only after submitDelay, and the dialog covers the
			 		// screen in the meantime.
			 		handler.sendEmptyMessageDelayed(222, myTools.submitDelay);
				}
			 			
				break;
				
			default:
				break;
	
		}
	}

	/**
	 * Checks the fields in a fixed order and shows a toast for the first one that fails, returning
	 * false; it returns true only when every check passes. The phone must be exactly 11
	 * characters, so a 10-character entry fails.
	 */
	public Boolean judge(){
		Boolean flag;
		
		if(tv_address.getText().toString().equals("")||info_address.getText().toString().equals("")){
			Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
			flag=false;
		}
		else if(name.getText().toString().equals("")||info_address.getText().toString().equals("")){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			flag=false;
		}
		else if(txt_tel.getText().toString().equals("")){
			Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
			flag=false;
		}
		else if(txt_tel.getText().toString().length()!=11){
			Toast.makeText(this, "电话号码不合法", Toast.LENGTH_SHORT).show();
			flag=false;
		}
		
		else if(tv_reservation_time.getText().toString().equals("")){
			Toast.makeText(this, "到达时间不能为空", Toast.LENGTH_SHORT).show();
			flag=false;
		}
		else if(str_payment.equals("")){
			Toast.makeText(this, "支付方式不能为空", Toast.LENGTH_SHORT).show();
			flag=false;
		}
		
		else flag=true;
		
		return flag;
		
	}
	
	//生成订单
	public void generateOrder(){
		
		// Posts the order form to generateOrder; only the comment is URL-encoded with UrlCodec,
		// and the other fields go as plain text.
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
		params.addBodyParameter("comment", new UrlCodec().encodeInput(tv_comment.getText().toString()));
		params.addBodyParameter("sid", AppConfig.foodCart.params.get("sid").toString());
		params.addBodyParameter("invoice", tv_invoice.getText().toString());
		// The located address and the typed detail are joined with no separator.
		params.addBodyParameter("address", tv_address.getText().toString()+info_address.getText().toString());
		params.addBodyParameter("name", name.getText().toString());
		params.addBodyParameter("goods", goodsArray.toString());
		params.addBodyParameter("payment", str_payment);
		params.addBodyParameter("total_price", totalPrice+"");
		// Reservation time is today's date from getTime, a space, then the chosen time text.
		params.addBodyParameter("reservation_time", getTime()+" "+tv_reservation_time.getText().toString());
		params.addBodyParameter("phone", txt_tel.getText().toString());
		
		HttpUtils client=new HttpUtils();
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"generateOrder", params,new RequestCallBack(){
			
			@Override
			public void onStart() {
			
			}
			
			@Override
			public void onLoading(long count, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo t) {

				if(dialog!=null) dialog.dismiss();
				
				try {
					// If the response is not valid JSON, the dialog is already dismissed, a data
					// error is shown and the screen stays open.
					JSONObject jsonObject=new JSONObject((String)t.result);
					
					// lastUpdateTime is stamped as soon as the response parses, before oid and no
					// are read.
					AppConfig.lastUpdateTime=System.currentTimeMillis();
					
					//货到付款的话，直接打开订单信息
					if(str_payment.equals("cod")){
						// Only cash on delivery clears the local cart here; the online branch
						// keeps it.
						doMyDB.clearAll();
						Intent intent=new Intent(At_MakeOrder.this,At_OrderInfo.class);
						Bundle bundle=new Bundle();
						bundle.putString("oid", jsonObject.getString("oid"));
						bundle.putString("no", jsonObject.getString("no"));
						bundle.putString("backClass", "MainActivity");
						intent.putExtras(bundle);
						startActivity(intent);
						
					}
					//在线付款的话，打开支付界面
					else{
						Intent intent=new Intent(At_MakeOrder.this,At_Pay.class);
						// no, oid and totalPrice are passed through foodCart.params rather than
						// intent extras; totalPrice is stored as a Float.
						AppConfig.foodCart.params.put("no", jsonObject.getString("no"));
						AppConfig.foodCart.params.put("oid", jsonObject.getString("oid"));
						AppConfig.foodCart.params.put("totalPrice",totalPrice);
						startActivity(intent);
					}
					
					// Both branches remove this screen after starting the next one.
					finish();
					
				} catch (JSONException e) {
					e.printStackTrace();
					myTools.showDataError(At_MakeOrder.this);
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if(dialog!=null) dialog.dismiss();
				myTools.showError(At_MakeOrder.this, msg);
				
			}
		});
	}
	
	//获取时间信息
	public String getTime(){
		// Date part only, in the device's default time zone, formatted as yyyy-MM-dd.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		
	}
	
	/**
	 * Draws check on the chosen box and checkoff on the other; with no choice made, the boxes are
	 * drawn the same as for online.
	 */
	public void judgePayMode(){
		if (str_payment.equals("online")) {
			online.setBackgroundResource(R.drawable.check);
			notOnline.setBackgroundResource(R.drawable.checkoff);
		} else if (str_payment.equals("cod")) {
			online.setBackgroundResource(R.drawable.checkoff);
			notOnline.setBackgroundResource(R.drawable.check);
		}
		else {
			online.setBackgroundResource(R.drawable.check);
			notOnline.setBackgroundResource(R.drawable.checkoff);
		}
	}
	
	/**
	 * First step of the submit chain: posts uid to getUserInfo with the shared httpSession cookie
	 * store and calls generateOrder on success; each failure path dismisses the dialog and shows
	 * an error.
	 */
	public void getInfoAndGenerateOrder(){
		
		RequestParams params=new RequestParams();
		params.addBodyParameter("uid", AppConfig.prefs.getString("uid", "-1"));
		
		HttpUtils client=new HttpUtils();
		client.configCookieStore(myTools.httpSession);
		client.send(HttpRequest.HttpMethod.POST, ApiConfig.baseUrl+"getUserInfo", params,new RequestCallBack(){
			
			@Override
			public void onStart() {
			
			}
			
			@Override
			public void onLoading(long count, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo t) {
				try {
					JSONObject jsonObject=new JSONObject((String)t.result);
					
					// The user score is cached in prefs and the order is generated only when
					// success is true. Otherwise the dialog is dismissed with an error.
					if(jsonObject.getBoolean("success")){
						jsonObject=jsonObject.getJSONObject("user");
						
						AppConfig.prefs.edit().putString("score", jsonObject.getString("score")).commit();
						generateOrder();
					}
					else{
						if(dialog!=null) dialog.dismiss();
						myTools.showServerError(At_MakeOrder.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(dialog!=null) dialog.dismiss();
					myTools.showDataError(At_MakeOrder.this);
				}
								
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if(dialog!=null) dialog.dismiss();
				myTools.showError(At_MakeOrder.this, msg);
			}
		});
	}
	
}
