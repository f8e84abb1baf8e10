package com.cynero;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: push messages (tbl_gcm_message) and favourite operators
 * (tbl_favourite_message), used through FcmMessageDataSource. onOpen is the inherited no-op, so
 * FcmMessageDataSource.open() may call it with null.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "messages.db";
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_gcm_message (id INTEGER PRIMARY KEY AUTOINCREMENT, date_time TEXT, message TEXT, title TEXT)");
        db.execSQL("CREATE TABLE tbl_favourite_message (fid INTEGER PRIMARY KEY AUTOINCREMENT, opt_name TEXT, mcode TEXT, opt_id TEXT, opt_type TEXT, optlogo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tbl_gcm_message");
        db.execSQL("DROP TABLE IF EXISTS tbl_favourite_message");
        onCreate(db);
    }
}
