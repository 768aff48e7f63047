/*
 * Opens one shared SQLite database named pdpush, which holds a table of the same name, and
 * provides insert, query and delete over it. The table has an autoincrement _id, a title, a
 * content and a time stored as INTEGER. Rows from query always come back sorted by time,
 * ascending.
 */
package com.obvanix.sdk.third.push.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.obvanix.sdk.third.push.utils.PushLog;

public class PDPushSQLiteHelper extends SQLiteOpenHelper {
    private static final int SCHEMA_VERSION = 1;
    public static final String PD_PUSH_DATABASE_NAME = "pdpush";

    public static String PUSH_TITLE = "title";
    public static String PUSH_CONTENT = "content";
    public static String PUSH_TIME = "time";
    public static String PUSH_ID = "_id";
    //建表语句
    String CREATETABLE = "create table " + PD_PUSH_DATABASE_NAME + "(" +
    		PUSH_ID + " integer Primary Key autoincrement" +
            "," + PUSH_TITLE + " varchar(100)" +
            "," + PUSH_CONTENT + " varchar(255)," +
            PUSH_TIME + " INTEGER)";
    //删除语句
    String DeleteTABLE = "delete from " + PD_PUSH_DATABASE_NAME;
    /**
     * The shared instance is created lazily, so every caller gets the helper built with the first
     * Context passed.
     */
    private static PDPushSQLiteHelper instance = null;
    //获取单例
    public static PDPushSQLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PDPushSQLiteHelper(context);
        }
        return instance;
    }
    //构造函数
    private PDPushSQLiteHelper(Context context) {
        // The schema is version 1 with an empty onUpgrade. onCreate runs only when the database
        // file is first created, so column changes need a new version and an upgrade step.
        super(context, PD_PUSH_DATABASE_NAME, null, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATETABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    //增加
    public Uri insert(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // PUSH_TIME is the null-column hack, which lets an empty ContentValues insert a row with a
        // null time. A failed insert returns -1 and is only logged.
        long code = db.insert(PD_PUSH_DATABASE_NAME, PUSH_TIME, values);
        if (code == -1) {
            PushLog.e("pdpush 插入失败");
        }
        return null;
    }
    //查找
    public Cursor query(String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The sortOrder argument is not applied; rows are always ordered by the time column.
        return getReadableDatabase().query(PD_PUSH_DATABASE_NAME, projection, selection, selectionArgs, null, null, PUSH_TIME);
    }
    //更新
    public int update(@Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        int rows = 0;
        return rows;
    }
    //删除
    public int delete(@Nullable String selection,
                      @Nullable String[] selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(PD_PUSH_DATABASE_NAME, selection, selectionArgs);
        return 0;
    }
}
