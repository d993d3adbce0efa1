/*
 * Creates and versions the local SQLite database "auditdb" with two tables: offline_audit_data for
 * audit records, and an image table whose name and columns come from ImageDataAccessObject's
 * constants. SQLiteOpenHelper calls onCreate when the file does not exist yet. When
 * DATABASE_VERSION is higher than the stored version, it calls onUpgrade instead, which drops both
 * tables and rebuilds them empty.
 */
package com.bradetra.auditcenter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "auditdb";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A higher value triggers
     * onUpgrade; a lower one triggers onDowngrade, whose default implementation throws.
     */
    private static final int DATABASE_VERSION = 2;


    /**
     * AUTOINCREMENT on _id stops SQLite from reusing the ids of deleted rows.
     */
    private final String CREATE_AUDIT_TABLE_QUERY = "create table offline_audit_data(_id integer primary key autoincrement, " +
            "username text, password text, hhd_id text, " +
            "audit_data text, start_time text, status integer );";

    /**
     * The statement is built from ImageDataAccessObject's constants, so renaming a column there
     * changes the schema here. Existing installs keep their old columns until DATABASE_VERSION is
     * raised.
     */
    private final String CREATE_IMAGE_TABLE_QUERY = "create table " + ImageDataAccessObject.TABLE_NAME + "(" + ImageDataAccessObject.COLUMN_ID + " integer primary key autoincrement, " +
            ImageDataAccessObject.COLUMN_USER_ID + " text, " + ImageDataAccessObject.COLUMN_IMAGE_ID + " text, "+ ImageDataAccessObject.COLUMN_IMAGE_DATA + " text" + ");";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_AUDIT_TABLE_QUERY);
        db.execSQL(CREATE_IMAGE_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The tables are dropped first so that onCreate's plain create table statements do not
        // fail on tables that already exist. Every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS offline_audit_data");
        db.execSQL("DROP TABLE IF EXISTS " + ImageDataAccessObject.TABLE_NAME);
        onCreate(db);
    }
}
