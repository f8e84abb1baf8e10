/*
 * Wraps SQLite access to two tables: tbl_gcm_message for push messages and tbl_favourite_message
 * for favourite operators. open must run before any other method, because every query, insert and
 * delete goes through the database field it sets. Each table has an insert, a delete-all, a delete
 * by integer key and a list query with the highest key first. Rows are mapped into FcmMessage or
 * ModelOperatorFavourite by column position. close releases the database through the helper.
 */
package com.cynero;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FcmMessageDataSource {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * cursorToGcmMessage reads columns by index 0 to 3, so this order must match it.
     */
    private String[] allColumns = {
            "id",
            "date_time",
            "message",
            "title"};
    /**
     * cursorToGcmMessageff reads these by index 0 to 5, so reordering them breaks the mapping.
     */
    private String[] allColumnsf = {
            "fid",
            "opt_name",
            "mcode",
            "opt_id",
            "opt_type",
            "optlogo"};

    private static final String tag = "FcmMessageDataSource";

    public FcmMessageDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Sets the database field that every other method uses.
     */
    public void open() throws SQLException {
        dbHelper.onOpen(database);
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void save(String dateTime, String message, String title) {
        Log.e("GCMDATA SOURCE", "in save()");
        ContentValues values = new ContentValues();
        values.put("date_time", dateTime);
        values.put("message", message);
        values.put("title", title);
        database.insert("tbl_gcm_message", null, values);
    }

    /**
     * With a null where clause, every row in the table is removed.
     */
    public void deleteall() {
        database.delete("tbl_gcm_message", null, null);
    }


    public void delete(String beforeDate) {
        Log.i(tag, "delete:beforeDate:" + beforeDate);
        // beforeDate is bound as an argument; SQLite's datetime() converts date_time before the
        // comparison.
        database.delete("tbl_gcm_message", " datetime(date_time) < ?", new String[]{String.valueOf(beforeDate)});
    }

    public void deletemsg(int id) {
        Log.i(tag, "delete:message:" + id);

        // id is an int, so the clause is always "id=" followed by a number.
        database.delete("tbl_gcm_message", "id=" + id, null);
    }

    /**
     * limit is passed to the query as its SQL LIMIT text; "1000" gives at most the 1000 rows with
     * the highest id.
     */
    public List<FcmMessage> get(String limit) {
        List<FcmMessage> gcms = new ArrayList<FcmMessage>();

        Cursor cursor = database.query("tbl_gcm_message", allColumns, null, null, null, null, "id DESC", limit);

        // With no rows, moveToFirst fails and isAfterLast is already true, so an empty list is
        // returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            FcmMessage gcm = cursorToGcmMessage(cursor);
            gcms.add(gcm);
            cursor.moveToNext();
        }
        cursor.close();
        return gcms;
    }

    private FcmMessage cursorToGcmMessage(Cursor cursor) {
        FcmMessage gcm = new FcmMessage();
        gcm.setId(cursor.getInt(0));
        gcm.setDateTime(cursor.getString(1));
        gcm.setMessage(cursor.getString(2));
        gcm.setTitle(cursor.getString(3));
        return gcm;
    }

    /**
     * Stores opname_fav in opt_name, bbpsid_fav in opt_id, type_fav in opt_type and oplogo_fav in
     * optlogo.
     */
    public void saveff(String opname_fav, String mcode_fav, String bbpsid_fav, String type_fav, String oplogo_fav) {
        Log.e("GCMDATA SOURCE", "in save()");
        ContentValues values = new ContentValues();
        values.put("opt_name", opname_fav);
        values.put("mcode", mcode_fav);
        values.put("opt_id", bbpsid_fav);
        values.put("opt_type", type_fav);
        values.put("optlogo", oplogo_fav);
        database.insert("tbl_favourite_message", null, values);
    }

    public void deleteallff() {
        database.delete("tbl_favourite_message", null, null);
    }

    public void deletemsgff(int fid) {
        Log.i(tag, "delete:message:" + fid);
        // fid is an int, so the clause is always "fid=" followed by a number.
        database.delete("tbl_favourite_message", "fid=" + fid, null);
    }

    public List<ModelOperatorFavourite> getff(String limit) {
        List<ModelOperatorFavourite> gcms = new ArrayList<ModelOperatorFavourite>();

        Cursor cursor = database.query("tbl_favourite_message", allColumnsf, null, null, null, null, "fid DESC", limit);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ModelOperatorFavourite gcm = cursorToGcmMessageff(cursor);
            gcms.add(gcm);
            cursor.moveToNext();
        }
        cursor.close();
        return gcms;
    }

    /**
     * opt_name is read into company_name and opt_id into optid, by position in allColumnsf.
     */
    private ModelOperatorFavourite cursorToGcmMessageff(Cursor cursor) {
        ModelOperatorFavourite gcm = new ModelOperatorFavourite();
        gcm.setFid(cursor.getInt(0));
        gcm.setCompany_name(cursor.getString(1));
        gcm.setMcode(cursor.getString(2));
        gcm.setOptid(cursor.getString(3));
        gcm.setOptype(cursor.getString(4));
        gcm.setOplogo(cursor.getString(5));
        return gcm;
    }
}
