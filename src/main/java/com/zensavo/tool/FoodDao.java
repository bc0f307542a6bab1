/*
 * Reads and writes the local cart database in AppConfig.database: food rows with a count per fid,
 * shop rows with a startPrice threshold, and saved locations. Reads copy cursor columns by
 * position into OrderInfo, Goods or maps, and writes run parameterized SQL. Price methods multiply
 * each row's price by its discount, pass the result through AppHelper.formatPrice and multiply by
 * count.
 */
package com.zensavo.tool;

import android.database.Cursor;

import com.zensavo.model.Goods;
import com.zensavo.model.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class FoodDao {
	
	/**
	 * select * follows DbHelper's column order (id, fid, name, price, image, shopId, count,
	 * discount), so each OrderInfo gets fid as totalPrice, name as orderStatus, price as payTime,
	 * image as remark, count as quantity and discount as productName.
	 */
	public ArrayList getAvailableFoods() {
		Cursor cursor = AppConfig.database.rawQuery(
				"select * from food where count>0", new String[] {});
		ArrayList result=new ArrayList();
		while (cursor.moveToNext()) {
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setTotalPrice(cursor.getString(1));
			orderInfo.setOrderStatus(cursor.getString(2));
			orderInfo.setPayTime(cursor.getString(3));
			orderInfo.setRemark(cursor.getString(4));
			orderInfo.setQuantity(Integer.parseInt(cursor.getString(6)));
			orderInfo.setProductName(cursor.getString(7));
			result.add(orderInfo);

		}
		cursor.close();
		return result;
	}
	/**
	 * Same column mapping as getAvailableFoods, limited to rows of one shopId.
	 */
	public ArrayList getFoodsByShop(String shopId) {
		Cursor cursor = AppConfig.database.rawQuery(
				"select * from food where count>0 and shopId=?", new String[] {String.valueOf(shopId)});
		ArrayList result=new ArrayList();
		while (cursor.moveToNext()) {
			OrderInfo orderInfo = new OrderInfo();
			orderInfo.setTotalPrice(cursor.getString(1));
			orderInfo.setOrderStatus(cursor.getString(2));
			orderInfo.setPayTime(cursor.getString(3));
			orderInfo.setRemark(cursor.getString(4));
			orderInfo.setQuantity(Integer.parseInt(cursor.getString(6)));
			orderInfo.setProductName(cursor.getString(7));
			result.add(orderInfo);

		}
		cursor.close();
		return result;
	}
	/**
	 * Clears and refills the caller's list in place with one name/center map per location and
	 * returns that same list.
	 */
	public ArrayList getLocations(ArrayList result) {
		result.clear();
		Cursor cursor = AppConfig.database.rawQuery(
				"select name,center from location ", new String[] {});

		while (cursor.moveToNext()) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("name", cursor.getString(0));
			item.put("center", cursor.getString(1));
			result.add(item);
		}
		cursor.close();
		return result;
	}
	/**
	 * Skips the insert when any row already has this center; names are not compared, so a second
	 * name for one center is dropped.
	 */
	public void insertLocation(String name,String center) {
		Cursor cursor = AppConfig.database.rawQuery(
				"select center from location ", new String[] {});
		while (cursor.moveToNext()) {
			if(center.equals(cursor.getString(0))){
				cursor.close();
				return;
			}
		}
		// id is left null; locations are matched by center here and in deleteLocation.
		AppConfig.database.execSQL("insert into  location (name,center) values(?,?)",
				new Object[] {name, center});
		cursor.close();
	}
	public void updateFoodPrice(String price,String fid,String discount){
		String sql="update food set price=?,discount=? where fid=?";
		AppConfig.database.execSQL(sql, new Object[] {price, discount, fid});
	}
	public void updateShop(String startPrice,String yunfei,String state,String sid){
		String sql="update shop set startPrice=?,yunfei=?,state=? where sid=?";
		AppConfig.database.execSQL(sql, new Object[] {startPrice, yunfei, state, sid});
	}
	public void insertShop(String sid,String name,String startPrice,String yunfei,String state) {
		String sql="insert into shop (sid,name,startPrice,yunfei,state) values (?,?,?,?,?)";
		 AppConfig.database.execSQL(sql, new Object[] {sid, name, startPrice, yunfei, state});
		
	}
	/**
	 * A new food row starts at count 1.
	 */
	public void insertFood(String fid,String name,String shopId,String price,String image,String discount) {
		 AppConfig.database.execSQL("insert into food (fid,name,shopId,price,image,count,discount) values (?,?,?,?,?,1,?)",
					new Object[] {fid, name, shopId, price, image, discount});
		
	}
	/**
	 * True as soon as one row with this sid is found.
	 */
	public Boolean shopExists(String sid) {
		Cursor cursor = AppConfig.database.rawQuery(
				"select sid from shop where sid=?", new String[] {String.valueOf(sid)});

		Boolean result = false;
		if (cursor.moveToNext()) {
			result = true;
		}
		cursor.close();
		return result;

	}
	/**
	 * Shop columns are id, sid, name, startPrice, yunfei, state, so Goods gets sid as sales, name
	 * as oldPrice, startPrice as name, yunfei as detail and state as unit.
	 */
	public ArrayList getShops() {
		ArrayList result=new ArrayList();
		Cursor cursor = AppConfig.database.rawQuery(
				"select * from shop", new String[] {});
		while(cursor.moveToNext()){
			Goods goods=new Goods();
			goods.setSales(cursor.getString(1));
			goods.setOldPrice(cursor.getString(2));
			goods.setName(cursor.getString(3));
			goods.setDetail(cursor.getString(4));
			goods.setUnit(cursor.getString(5));
			result.add(goods);
		}
		cursor.close();
		return result;
	}
	public ArrayList getLocationNames(ArrayList result) {
		result.clear();
		Cursor cursor = AppConfig.database.rawQuery(
				"select name from location ", new String[] {});

		while (cursor.moveToNext()) {
			result.add(cursor.getString(0));
		}
		cursor.close();
		return result;
	}
	public  Boolean foodExists(String fid) {
		Cursor cursor = AppConfig.database.rawQuery(
				"select * from food where  fid=?", new String[] {String.valueOf(fid)});

		Boolean result = false;
		if (cursor.moveToNext()) {
			result = true;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Empties food and shop but keeps saved locations.
	 */
	public   void clearAll()
	{
		AppConfig.database.execSQL("delete  from food", new String[] {});
		AppConfig.database.execSQL("delete  from shop", new String[] {});
	}	
	/**
	 * Returns 0 when fid is absent; with duplicate fid rows, the last one wins.
	 */
	public int getFoodCount(String fid){
		Cursor cursor = AppConfig.database.rawQuery(
				"select count from food where fid=?", new String[] {String.valueOf(fid)});
		int result=0;
		while(cursor.moveToNext()){
			result=cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
	/**
	 * True when the cart total reaches any shop's startPrice; for example, a total of 25 against
	 * startPrice 30 and then 20 gives true on the second row. The total is recomputed for every
	 * shop row, and a non-numeric startPrice throws.
	 */
	public   Boolean hasShopReachingMinPrice()
	{
		Boolean result=false;
		Cursor cursor = AppConfig.database.rawQuery(
				"select sid,startPrice from shop", new String[] {});
		while(cursor.moveToNext()){
			String startPrice=cursor.getString(1);
			double price=getTotalPrice();
			if(Float.parseFloat(startPrice)<=price)
				result=true;
		}
		cursor.close();
		
		return result;
	}
	/**
	 * Rows are not filtered by count, so a count of 0 adds nothing. For example, price 12 and
	 * discount 0.8 give 9.6, which goes through formatPrice, is parsed back and multiplied by
	 * count 2, adding 19.2 if it stays 9.6.
	 */
	public float getTotalPrice(){
		float result=0;
		float discounted=0;		
		AppHelper appHelper=new AppHelper();
		Cursor cursor = AppConfig.database.rawQuery(
				"select price,count,discount from food", new String[] {});
		while(cursor.moveToNext()){
			// discount is a multiplier, so 1 means full price.
			discounted=cursor.getFloat(0)*cursor.getFloat(2);
			result+=Float.parseFloat(appHelper.formatPrice(""+discounted))*cursor.getInt(1);
		}
		cursor.close();
		
		return result;
	}
	public void deleteFood(String fid){
		AppConfig.database.execSQL("delete from food where fid=?",new Object[] {fid});
	}
	public void addFoodCount(String fid){
		AppConfig.database.execSQL("update food set count =count+1 where fid=?", new Object[] {fid});
	}
	/**
	 * No floor here: repeated calls can take count to 0 or below, which hides the row from
	 * getAvailableFoods and getFoodsByShop.
	 */
	public void subtractFoodCount(String fid){
		AppConfig.database.execSQL("update food set count =count-1 where fid=?", new Object[] {fid});
	}
	/**
	 * Same per-row formula as getTotalPrice for one fid: 0 if absent, and the last row if
	 * duplicated.
	 */
	public float getFoodPrice(String fid){
		float result=0;
		AppHelper appHelper=new AppHelper();
		Cursor cursor = AppConfig.database.rawQuery(
				"select price,count,discount from food where fid=?",  new String[] {String.valueOf(fid)});
		while (cursor.moveToNext()) {
			result=Float.parseFloat(appHelper.formatPrice(""+cursor.getFloat(0)*cursor.getFloat(2)))*cursor.getInt(1);
		}
		cursor.close();
		return result;
	}
	/**
	 * Runs the same SQL as addFoodCount; decrementFoodCount likewise matches subtractFoodCount.
	 */
	public void incrementFoodCount(String fid){
		AppConfig.database.execSQL("update food set count =count+1 where fid=?", new Object[] {fid});
	}
	public void decrementFoodCount(String fid){
		AppConfig.database.execSQL("update food set count =count-1 where fid=?", new Object[] {fid});
	}
	public void deleteLocation(String center){
		String sql="delete from location where center=?";
		AppConfig.database.execSQL(sql, new Object[] {center});
	}
}
