/*
 * Holds app-wide mutable state as public static fields that screens read and write: image loading
 * setup, the SQLite database, two preference stores, two cart holders, flags, sort and title
 * strings, and selection indexes.
 */
package com.zensavo.tool;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppConfig {
	public static DisplayImageOptions imageOptions;
	public static ImageLoader imageLoader;
	/**
	 * Null until assigned elsewhere; every FoodDao method dereferences it directly, so it must be
	 * opened first.
	 */
	public static SQLiteDatabase database = null;
	public static SharedPreferences prefs;
	public static SharedPreferences userPrefs;
	
	/**
	 * These are two separate MapHolder instances; inside each one, every map field aliases the
	 * same HashMap.
	 */
	public static MapHolder shopCart = new MapHolder();
	public static MapHolder foodCart = new MapHolder();
	public static Boolean enableNotify = false;
	public static Boolean enableSound = false;
	public static Boolean isVip = false;
	public static Boolean autoSort = true;
	public static Boolean isSorted = false;
	public static Boolean isGuest = false;
	
	public static String searchKeyword = "";
	public static String currentTab = "menu";
	public static String goodsTitle = "商品列表";
	public static String pendingData = "";
	public static String pendingExtra = "";
	public static String defaultSort = "default";
	public static String sortKeyword = "";
	public static String categoryTitle = "商家类别";
	public static String sortTitle = "设置排序";
	public static String guaranteeTitle = "小二保障";
	public static String noSelection = "-1";
	public static String currentShopId = "";

	public static int pageSize = 1;
	/**
	 * Selection indexes start at -1, the same value noSelection holds as text.
	 */
	public static int selectedIndex = -1;
	public static int selectedFood = -1;
	public static int selectedShop = -1;
	public static long lastUpdateTime;
}
