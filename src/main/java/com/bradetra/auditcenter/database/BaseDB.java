package com.bradetra.auditcenter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the data access objects: open() before use gives them the writable database in db,
 * close() after use closes it.
 */
public class BaseDB {

	protected SQLiteDatabase db;
	private DBHelper dbHelper;

	public BaseDB(Context ctx) {
		dbHelper = new DBHelper(ctx);
	}

	public void open() {
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
}
