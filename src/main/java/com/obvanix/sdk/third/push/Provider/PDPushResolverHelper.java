/*
 * Client-side access to the local push records through the ContentResolver, using a URI whose
 * authority is the package name plus PDPushProvider.AUTH_PRIX so it reaches that provider.
 * PDPushDAO fields (title, content, time, id) are turned into ContentValues or selection strings
 * for adding, clearing, deleting by time cutoff or by time and id, and reading records back in
 * ascending time order. The resolver and URI are static, so each new instance overwrites them for
 * every other instance.
 */
package com.obvanix.sdk.third.push.Provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.sqlite.PDPushSQLiteHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

import java.util.ArrayList;
import java.util.List;

public class PDPushResolverHelper {

    /**
     * Shared by all instances and replaced on every construction; the last context passed in
     * decides which resolver and URI are used.
     */
    private static Uri PDPUSH_URI = null;
    private  static ContentResolver  contentResolver;

    public PDPushResolverHelper(Context context){
        contentResolver = context.getContentResolver();
        String uri_path = "content://" + context.getPackageName() + PDPushProvider.AUTH_PRIX;
        PushLog.d("uri_path is :" + uri_path);
        PDPUSH_URI = Uri.parse(uri_path);
    }

    /**
     * 添加本地闹钟
     * @param dao PD推送模型
     */
    public  void addNotifyItem(PDPushDAO dao){
        ContentValues  values = new ContentValues();
        values.put(PDPushSQLiteHelper.PUSH_TITLE,dao.getTitle());
        values.put(PDPushSQLiteHelper.PUSH_CONTENT,dao.getContent());
        // Only title, content and time are written; the id read back by the query methods is not
        // supplied here.
        values.put(PDPushSQLiteHelper.PUSH_TIME,dao.getTime());

        contentResolver.insert(PDPUSH_URI,values);
    }

    /**
     * 删除数据库中的全部本地闹钟
     */
    public  void deleteAllNotifys(){
        String whereClause = "";
        String whereArgs[] = {};
        contentResolver.delete(PDPUSH_URI,whereClause,whereArgs);
    }

    /**
     * 删除超时的数据
     */
    public  void deleteOutTimeNotify(Long push_time){
        // The placeholder is filled with the time column name, and the bound value is compared
        // inclusively: passing 5000 removes records due at 5000 as well as earlier ones.
        String whereClause = String.format("%s <= ? ", PDPushSQLiteHelper.PUSH_TIME);
        String whereArgs[] = {String.valueOf(push_time)};
        contentResolver.delete(PDPUSH_URI,whereClause,whereArgs);
    }

    /**
     * 删除指定的数据
     * @param dao  PD推送模型
     */
    public  void deleteSelectNotify(PDPushDAO dao){
        // Both time and id must match, so a DAO whose time differs from the stored one deletes
        // nothing even if its id is right.
        String whereClause = String.format("%s = ? and %s = ?",PDPushSQLiteHelper.PUSH_TIME,PDPushSQLiteHelper.PUSH_ID);
        String whereArgs[] = {String.valueOf(dao.getTime()),String.valueOf(dao.getId())};
        contentResolver.delete(PDPUSH_URI,whereClause,whereArgs);
    }

    /**
     * 通过给予的时间作为起点，查询出最早需要的推送
     * @param curNotifyTime 通知时间
     * @return 返回
     */
    public PDPushDAO getNextPushNotify(Long curNotifyTime) {
        Cursor cursor = null;
        PDPushDAO dao = null;
        String[] projection = new String[]{PDPushSQLiteHelper.PUSH_TITLE, PDPushSQLiteHelper.PUSH_CONTENT, PDPushSQLiteHelper.PUSH_TIME, PDPushSQLiteHelper.PUSH_ID};
        // Inclusive lower bound: a record due exactly at curNotifyTime is still found.
        String selection = String.format("%s >= ? ", PDPushSQLiteHelper.PUSH_TIME);
        String[] selectionArgs = new String[]{String.valueOf(curNotifyTime)};

        try {
            // The sort order is the bare time column, which SQL sorts ascending, so the first row
            // is the earliest upcoming record.
            cursor = contentResolver.query(PDPUSH_URI,
                    projection,
                    selection,
                    selectionArgs,
                    PDPushSQLiteHelper.PUSH_TIME);

            // Only the first row is read; dao stays null when no row matches.
            if (cursor.moveToNext()) {
                PushLog.d("find cursor!");
                dao = new PDPushDAO();

                // Columns are looked up by name, so the order of the projection array does not
                // affect which value goes into which field.
                int index_content = cursor.getColumnIndex(PDPushSQLiteHelper.PUSH_CONTENT);
                String mpush_content = cursor.getString(index_content);
                // 设置推送内容
                dao.setContent(mpush_content);

                int index_title = cursor.getColumnIndex(PDPushSQLiteHelper.PUSH_TITLE);
                // 设置推送标题
                String mpush_title = cursor.getString(index_title);
                dao.setTitle(mpush_title);

                int index_time = cursor.getColumnIndex(PDPushSQLiteHelper.PUSH_TIME);
                Long push_time = cursor.getLong(index_time);
                // 设置推送时间
                dao.setTime(push_time);

                int index_id = cursor.getColumnIndex(PDPushSQLiteHelper.PUSH_ID);
                int push_id = cursor.getInt(index_id);
                dao.setId(push_id);
            }
        } catch (Exception e) {
            PushLog.e("query 推送失败");
            PushLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return dao;
    }

    /**
     * 查询两个时间之间的将要推送的通知
     * @param start_time 开始时间
     * @param end_time 结束时间
     * @return 需要推送的数据列表
     */
    public List<PDPushDAO> queryNeedPushNotify(Long start_time, Long end_time) {
        List<PDPushDAO> pushDAOS = new ArrayList<>();
        Cursor cursor = null;
        String[] projection = new String[]{PDPushSQLiteHelper.PUSH_TITLE, PDPushSQLiteHelper.PUSH_CONTENT, PDPushSQLiteHelper.PUSH_TIME, PDPushSQLiteHelper.PUSH_ID};
        // BETWEEN is inclusive at both ends: with 1000 and 2000, records due at 1000 and at 2000
        // are both returned.
        String selection = String.format("%s BETWEEN ?  AND ? ", PDPushSQLiteHelper.PUSH_TIME);
        String[] selectionArgs = new String[]{String.valueOf(start_time),String.valueOf(end_time)};

        try {
            cursor = contentResolver.query(PDPUSH_URI,
                    projection,
                    selection,
                    selectionArgs,
                    PDPushSQLiteHelper.PUSH_TIME);

            PlatformLog.d(cursor.toString());
            // Every matching row becomes one DAO, added in ascending time order.
            while (cursor.moveToNext()) {
                PushLog.d("find cursor!");
                PDPushDAO dao = new PDPushDAO();

                int index_content = cursor.getColumnIndex(PDPushSQLiteHelper.PUSH_CONTENT);
                String mpush_content = cursor.getString(index_content);
                // 设置推送内容
                dao.setContent(mpush_content);

                int index_title = cursor.getColumnIndex(PDPushSQLiteHelper.PUSH_TITLE);
                // 设置推送标题
                String mpush_title = cursor.getString(index_title);
                dao.setTitle(mpush_title);

                int index_time = cursor.getColumnIndex(PDPushSQLiteHelper.PUSH_TIME);
                Long push_time = cursor.getLong(index_time);
                // 设置推送时间
                dao.setTime(push_time);

                int index_id = cursor.getColumnIndex(PDPushSQLiteHelper.PUSH_ID);
                int push_id = cursor.getInt(index_id);
                dao.setId(push_id);

                pushDAOS.add(dao);
            }
        } catch (Exception e) {
            PushLog.e("query 推送失败");
            PushLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        // The list is never null; it is empty when nothing matches.
        return pushDAOS;
    }


}
