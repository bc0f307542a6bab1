/*
 * Creates the zaltetro.db schema at version 1: a single message table keyed by an autoincrement
 * _id, made through the SQLiteOpenHelper callbacks.
 */
package com.zaltetro.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltetro.lib.utils.KFLog;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	private static final String SQL_CREATE_TABLE_MESSAGE = "CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, me TEXT,name TEXT, time TEXT, msg TEXT, voiceLength TEXT, issend INTEGER, msgpacketid TEXT,sendstatus INTEGER)";

	DatabaseOpenHelper(Context context) {
		super(context, "zaltetro.db", null, 1);
		KFLog.d("construct");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE_MESSAGE);
		
	}

	/**
	 * This callback runs only when the version passed to super goes above the one stored in the
	 * file, and here it only logs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		KFLog.d("onUpgrade");
	}
}
