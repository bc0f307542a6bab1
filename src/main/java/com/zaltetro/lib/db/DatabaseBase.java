/*
 * Keeps one writable and one readable SQLite connection in static fields, opened through
 * DatabaseOpenHelper by the first subclass construction and then shared by every subclass.
 */
package com.zaltetro.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseBase {
	// Connections shared by all subclasses, opened once on first construction
	protected static SQLiteDatabase writableDatabase;
	protected static SQLiteDatabase readableDatabase;

	DatabaseBase(Context context) {
		// Only the first construction opens the connections; later constructions, and their
		// contexts, change nothing.
		if (writableDatabase == null) {
			DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
			writableDatabase = helper.getWritableDatabase();
			readableDatabase = helper.getReadableDatabase();
		}
		
	}

}
