/*
 * Opens, and on first use creates, the SQLite database pd_sdk_download.db at version 1. It holds
 * the two tables the DAO uses: download_thread_tab for each thread's start, end and completed
 * positions, and download_tab for app download records. One helper is shared through getDBHelper.
 * Its constructor opens a writable database at once, which makes SQLiteOpenHelper run onCreate
 * when the file is new. The nested classes list the column names.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class ZlDownloadDBHelper extends SQLiteOpenHelper
{
    public static final String DOWNLOAD_APP_TABLE_NAME = "download_tab";
    public static final String DOWNLOAD_THREAD_TABLE_NAME = "download_thread_tab";
    static final String DB_NAME = "pd_sdk_download.db";
    static final int DB_VERSION = 1;
    /**
     * Shared helper; the context passed on the first getDBHelper call is the one kept.
     */
    private static ZlDownloadDBHelper sHelper = null;
    private Context mContext = null;
    private SQLiteDatabase mDB = null;

    /**
     * Calling getWritableDatabase here creates the file and tables immediately, not on the DAO's
     * first query. mDB keeps that handle.
     */
    public ZlDownloadDBHelper(Context context)
    {
        super(context, "pd_sdk_download.db", null, 1);
        this.mDB = getWritableDatabase();
        this.mContext = context;
    }

    public static synchronized ZlDownloadDBHelper getDBHelper(Context context)
    {
        if (sHelper == null) {
            sHelper = new ZlDownloadDBHelper(context);
        }
        return sHelper;
    }

    /**
     * IF NOT EXISTS lets these statements run against a file that already has the tables without
     * failing.
     */
    public void onCreate(SQLiteDatabase sqliteDatabase)
    {

        // _id is the row key. _thread_id is a separate plain column that the DAO matches together
        // with _url.
        String sql = "CREATE TABLE IF NOT EXISTS download_thread_tab (_id integer PRIMARY KEY AUTOINCREMENT,_thread_id  integer,_start_pos integer,_end_pos integer,_compelete_size integer,_url char)";
        sqliteDatabase.execSQL(sql);
        // _app_id is the autoincrement key, so inserts that leave it out get the next id.
        sql = "CREATE TABLE IF NOT EXISTS download_tab (_app_id integer PRIMARY KEY AUTOINCREMENT,_app_name varchar,_app_size integer,_app_download_url varchar,_app_new_version varchar,_update_title varchar,_update_description varchar,_update_level integer,_app_download_status integer,_app_compeleted_size integer,_package_id varchar )";
        sqliteDatabase.execSQL(sql);
    }

    /**
     * Empty, so raising the version would keep the existing tables unchanged, since onCreate does
     * not run again for an existing database.
     */
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}

    /**
     * BaseColumns adds _ID as "_id", but download_tab has no such column; its key is _app_id. The
     * DAO writes these names inline in its SQL, so changing a constant here does not change its
     * queries.
     */
    public static final class DownloadAppTable implements BaseColumns
    {
        public static final String APP_COMPLETED_SIZE = "_app_compeleted_size";
        public static final String APP_DOWNLOAD_STATUS = "_app_download_status";
        public static final String APP_DOWNLOAD_URL = "_app_download_url";
        public static final String APP_ID = "_app_id";
        public static final String APP_NAME = "_app_name";
        public static final String APP_NEW_VERSION = "_app_new_version";
        public static final String APP_SIZE = "_app_size";
        public static final String PACKAGE_ID = "_package_id";
        public static final String UPDATE_DESCRIPTION = "_update_description";
        public static final String UPDATE_LEVEL = "_update_level";
        public static final String UPDATE_TITLE = "_update_title";
    }

    public static final class DownloadThreadTable implements BaseColumns
    {
        public static final String COMPELETE_SIZE = "_compelete_size";
        public static final String DOWNLOAD_ID = "_id";
        public static final String END_POS = "_end_pos";
        public static final String START_POS = "_start_pos";
        /**
         * The trailing space is part of the string. SQL ignores it in a column list, but a plain
         * string comparison with "_thread_id" would not match.
         */
        public static final String THREAD_ID = "_thread_id ";
        public static final String URL = "_url";
    }
}
