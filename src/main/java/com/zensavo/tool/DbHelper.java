/*
 * Creates the shop, location and food tables the first time the local database is opened.
 */
package com.zensavo.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No keys or constraints, so duplicate sid or fid rows are stored; FoodDao offers
		// shopExists and foodExists for checks.
		db.execSQL("Create table shop(id int ,sid int,name varchar,startPrice varchar,yunfei varchar,state varchar)");
		db.execSQL("Create table location(id int,name varchar,center varchar)");
		db.execSQL("Create table food(id int,fid int,name varchar,price varchar,image varchar,shopId int,count int,discount varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


	}

}
