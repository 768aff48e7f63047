/*
 * Data-access singleton for the download database. It reads, inserts, updates and deletes rows in
 * two tables: download_tab, which has one row per app download found by download URL, and
 * download_thread_tab, which has one row per download thread found by URL plus thread id. It maps
 * rows to ZlDownloadAppInfo and ZlDownloadThreadInfo and back. All methods go through the one
 * ZlDownloadDBHelper obtained at construction and ask it for a database on each call. The two
 * delete methods close that database afterwards, and the helper opens it again on the next get
 * call.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadThreadInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;

import java.util.ArrayList;
import java.util.List;

public class ZlDownloadDBDao
{
    /**
     * Shared instance; the context passed on the first getInstance call is the one kept.
     */
    private static ZlDownloadDBDao mDao = null;

    private static ZlLogger mZlLogger = new ZlLogger(ZlDownloadDBDao.class.getSimpleName());
    private Context mContext = null;
    private ZlDownloadDBHelper mZlDownloadDBHelper = null;

    private ZlDownloadDBDao(Context context)
    {
        this.mContext = context;
        this.mZlDownloadDBHelper = ZlDownloadDBHelper.getDBHelper(this.mContext);
    }

    public static synchronized ZlDownloadDBDao getInstance(Context context)
    {
        if (mDao == null)
        {
            mDao = new ZlDownloadDBDao(context);
        }
        return mDao;
    }

    /**
     * Closes the helper's open database. Later calls still work because each method asks the
     * helper for a database again.
     */
    public void closeDb()
    {
        this.mZlDownloadDBHelper.close();
    }

    /**
     * Removes every download_tab row whose URL equals s, so duplicate rows for one URL are all
     * deleted.
     */
    public void delDownloadAppInfoByUrl(String s)
    {
        SQLiteDatabase db = this.mZlDownloadDBHelper.getReadableDatabase();
        db.delete("download_tab",  "_app_download_url=?",  new String[] { s });
        // This closes the database the helper shares with the other methods; the next
        // getReadableDatabase or getWritableDatabase call opens a new one.
        db.close();
    }

    /**
     * Removes all thread rows for the URL at once, whatever their thread id.
     */
    public void delDownloadThreadInfoByUrl(String s)
    {
        SQLiteDatabase db = this.mZlDownloadDBHelper.getReadableDatabase();
        db.delete("download_thread_tab","_url=?",new String[]{s});
        db.close();

    }

    /**
     * Reads columns by position, so the select list order must match indexes 0 to 10 below. An
     * empty table gives an empty list, never null.
     */
    public List<ZlDownloadAppInfo> getAllDownloadAppInfos()
    {
        List<ZlDownloadAppInfo> list = new ArrayList<>();
        SQLiteDatabase db = this.mZlDownloadDBHelper.getReadableDatabase();
        String sql = "select _app_id,_app_name,_app_size,_app_download_url,_app_new_version,_update_title,_update_description,_update_level,_app_download_status,_app_compeleted_size,_package_id from download_tab";
        mZlLogger.debugLog("getDownloadAppInfos SQL:" + sql);
        Cursor cursor = db.rawQuery(sql,  new String[0]);
        while (cursor.moveToNext())
        {
            ZlDownloadAppInfo zlDownloadAppInfo = new ZlDownloadAppInfo();
            zlDownloadAppInfo.setApp_id(cursor.getInt(0));
            zlDownloadAppInfo.setApp_name(cursor.getString(1));
            zlDownloadAppInfo.setApp_size(cursor.getInt(2));
            zlDownloadAppInfo.setDownload_url(cursor.getString(3));
            zlDownloadAppInfo.setApp_new_version(cursor.getString(4));
            zlDownloadAppInfo.setUpdate_title(cursor.getString(5));
            zlDownloadAppInfo.setUpdate_description(cursor.getString(6));
            zlDownloadAppInfo.setUpdate_level(cursor.getInt(7));
            zlDownloadAppInfo.setDownloadStatus(cursor.getInt(8));
            zlDownloadAppInfo.setCompleteSize(cursor.getInt(9));
            zlDownloadAppInfo.setPackage_id(cursor.getString(10));
            list.add(zlDownloadAppInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * Always returns an object. If no row matches, or the database is not open, it is a blank
     * ZlDownloadAppInfo with null strings and zero numbers, so callers must test a field such as
     * the URL rather than test for null. With duplicate rows, only the first is read.
     */
    public ZlDownloadAppInfo getDownloadAppInfoByUrl(String s)
    {
        ZlDownloadAppInfo zlDownloadAppInfo = new ZlDownloadAppInfo();
        SQLiteDatabase db = this.mZlDownloadDBHelper.getReadableDatabase();
        if (db.isOpen())
        {
            String sql = "select * from download_tab where _app_download_url=?";
            Cursor cursor = db.rawQuery(sql,  new String[] { s });
            if (cursor.moveToFirst())
            {
                // Columns are looked up by name here because select * returns the table's own
                // column order.
                zlDownloadAppInfo.setApp_id(cursor.getInt(cursor.getColumnIndex("_app_id")));
                zlDownloadAppInfo.setApp_name(cursor.getString(cursor.getColumnIndex("_app_name")));
                zlDownloadAppInfo.setApp_size(cursor.getInt(cursor.getColumnIndex("_app_size")));
                zlDownloadAppInfo.setDownload_url(cursor.getString(cursor.getColumnIndex("_app_download_url")));
                zlDownloadAppInfo.setApp_new_version(cursor.getString(cursor.getColumnIndex("_app_new_version")));
                zlDownloadAppInfo.setUpdate_title(cursor.getString(cursor.getColumnIndex("_update_title")));
                zlDownloadAppInfo.setUpdate_description(cursor.getString(cursor.getColumnIndex("_update_description")));
                zlDownloadAppInfo.setUpdate_level(cursor.getInt(cursor.getColumnIndex("_update_level")));
                zlDownloadAppInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("_app_download_status")));
                zlDownloadAppInfo.setCompleteSize(cursor.getInt(cursor.getColumnIndex("_app_compeleted_size")));
                zlDownloadAppInfo.setPackage_id(cursor.getString(cursor.getColumnIndex("_package_id")));
            }
            cursor.close();
        }
        return zlDownloadAppInfo;
    }

    /**
     * Returns one entry per thread row for the URL, in the order the query yields them. A URL with
     * no rows gives an empty list.
     */
    public List<ZlDownloadThreadInfo> getDownloadThreadInfos(String url)
    {
        List<ZlDownloadThreadInfo> list = new ArrayList<>();
        SQLiteDatabase db = this.mZlDownloadDBHelper.getReadableDatabase();
        String sql = "select _thread_id ,_start_pos,_end_pos,_compelete_size,_url from download_thread_tab where _url=?";
        Cursor cursor = db.rawQuery(sql,  new String[] { url });
        while (cursor.moveToNext())
        {
            // The argument order is thread id, start, end, completed size, URL, matching the
            // select list.
            ZlDownloadThreadInfo zlDownloadThreadInfo = new ZlDownloadThreadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4));
            list.add(zlDownloadThreadInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * True only when exactly one row has this URL. 0 rows gives false, and so do 2 rows, which can
     * arise because saveDownloadAppInfos inserts without checking for an existing URL.
     */
    public boolean isDownloadAppInfoExist(String url)
    {
        boolean bool;
        int n = 0;
        SQLiteDatabase db = this.mZlDownloadDBHelper.getReadableDatabase();
        String sql = "select count(*)  from download_tab where _app_download_url=?";
        Cursor cursor = db.rawQuery(sql,  new String[] { url });
        if (cursor != null)
        {
            cursor.moveToFirst();
            n = cursor.getInt(0);
        }
        cursor.close();
        if (n == 1)
        {
            bool = true;
            return bool;
        }
        bool = false;
        return bool;
    }

    /**
     * Unlike the app check, any count above zero means the rows exist; for example, 3 thread rows
     * gives true.
     */
    public boolean isDownloadThreadInfoExist(String url)
    {
        SQLiteDatabase db = this.mZlDownloadDBHelper.getReadableDatabase();
        String sql = "select count(*)  from download_thread_tab where _url=?";
        Cursor cursor = db.rawQuery(sql, new String[] { url });
        // count(*) always yields one row, so moveToFirst succeeds even when nothing matches.
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        if (n > 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Inserts a new row without _app_id, letting SQLite assign it. The passed info's app_id is
     * neither written nor filled in afterwards, and calling this twice for one URL gives two rows.
     */
    public void saveDownloadAppInfos(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        SQLiteDatabase db = this.mZlDownloadDBHelper.getWritableDatabase();
        String sql = "insert into download_tab(_app_name, _app_size, _app_download_url, _app_new_version, _update_title,_update_description,_update_level,_app_download_status,_app_compeleted_size,_package_id) values (?,?,?,?,?,?,?,?,?,?)";
        mZlLogger.debugLog("saveDownloadAppInfos SQL:" + sql);
        db.execSQL(sql, new Object[] { zlDownloadAppInfo.getApp_name(), zlDownloadAppInfo.getApp_size(), zlDownloadAppInfo.getDownload_url(), zlDownloadAppInfo.getApp_new_version(), zlDownloadAppInfo.getUpdate_title(), zlDownloadAppInfo.getUpdate_description(), zlDownloadAppInfo.getUpdate_level(), zlDownloadAppInfo.getDownloadStatus(), zlDownloadAppInfo.getCompleteSize(), zlDownloadAppInfo.getPackage_id() });

    }

    /**
     * Runs one insert per list item as its own statement. An empty list writes nothing, and an
     * exception part way through leaves the earlier rows in place.
     */
    public void saveDownloadThreadInfos(List<ZlDownloadThreadInfo> list)
    {
        SQLiteDatabase db = this.mZlDownloadDBHelper.getWritableDatabase();
        for (ZlDownloadThreadInfo zlDownloadThreadInfo : list)
        {
            String sql = "insert into download_thread_tab(_thread_id , _start_pos, _end_pos, _compelete_size, _url) values (?,?,?,?,?)";
            db.execSQL(sql, new Object[] { zlDownloadThreadInfo.getThreadId(), zlDownloadThreadInfo.getStartPos(), zlDownloadThreadInfo.getEndPos(), zlDownloadThreadInfo.getCompeleteSize(), zlDownloadThreadInfo.getUrl() });
        }
    }

    /**
     * Changes only completed size and status, on every row with the info's URL. Other columns keep
     * their saved values, and if no row matches nothing changes.
     */
    public void updateDownloadAppInfo(ZlDownloadAppInfo zlDownloadAppInfo)
    {
        SQLiteDatabase db = this.mZlDownloadDBHelper.getReadableDatabase();
        String sql = "update download_tab set _app_compeleted_size=?,_app_download_status=? where _app_download_url=?";
        mZlLogger.debugLog("updateDownloadAppInfo SQL:" + sql);
        // status 8 is stored as 3; the passed info is left unchanged
        int status = zlDownloadAppInfo.getDownloadStatus() == 8 ? 3 : zlDownloadAppInfo.getDownloadStatus();
        db.execSQL( sql, new Object[] { zlDownloadAppInfo.getCompleteSize(), status, zlDownloadAppInfo.getDownload_url() });
    }

    /**
     * Matches on both thread id and URL, so each thread of a download keeps its own completed
     * size; start and end positions are left as they are.
     */
    public void updateDownloadThreadInfo(int threadId, int completeSize, String url)
    {
        SQLiteDatabase db = this.mZlDownloadDBHelper.getReadableDatabase();
        String sql = "update download_thread_tab set _compelete_size=? where _thread_id =? and _url=?";
        db.execSQL(sql, new Object[] { completeSize, threadId, url });
    }
}
