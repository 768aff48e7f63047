/*
 * Records which stick-face pages have been shown for the current game role, and opens a web
 * activity with the pages not yet shown. Seen keys live in a private SharedPreferences file named
 * appKey_gameUid_roleId. The lookup and the marking method build that name the same way, so they
 * only see each other's entries while the format matches. handleJsonList checks each uniq_key
 * through findStickFaceValueWithKey and passes the unseen entries to StickFaceWebActivity.
 */
package com.obvanix.sdk.channel.platform.tools.stickface;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.StickFaceWebviewBaseImpl;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.stickface.bean.StickFaceBean;
import com.obvanix.sdk.channel.platform.ui.activity.StickFaceWebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//贴脸图工具类

public class StickFaceUtils {
    private static final StickFaceUtils ourInstance = new StickFaceUtils();
    public static StickFaceUtils getInstance() {
        return ourInstance;
    }
    private StickFaceUtils() {
    }
    /**
     * 查询SharedPreferences中是否已记录该贴脸图key
     */
    public boolean findStickFaceValueWithKey(Context mContext, String key)  {
        boolean mStickFaceValue = false;

        ChannelGameInfo mGameInifo = null;

        // Any exception here is logged and treated like a null result, so the lookup goes on with
        // a new ChannelGameInfo.
        try {
            mGameInifo = InstanceCore.getGameInfo();
        }catch (Exception e){
            PlatformLog.e("findStickFaceValueWithKey mGameInifo null");
        }
        //若未解析到mGameInifo，则新建游戏数据对象
        if(mGameInifo==null){
            mGameInifo = new ChannelGameInfo();
            PlatformLog.e("findSharedPreferenceWithKey() userDefined activity can not get gameinfo!");
        }

        //获取config对象
        try {
            PlatformConfig config = InstanceCore.getConfig();
            if(config==null){
                PlatformLog.e("findSharedPreferenceWithKey() userDefined activity can not get config");
                // With no config the key counts as unseen.
                return mStickFaceValue;
            }
            // filename里面的参数为(appKey+游戏UID+roleID)
            String filename_sp = config.getAppKey() + "_" + mGameInifo.getGameUid() + "_" + mGameInifo.getRoleId();

            // Example: app key "abc", game uid "42" and role id "7" give the file "abc_42_7", so
            // each role has its own set of seen keys.
            PlatformLog.d("stickface sp0:" + filename_sp);
            SharedPreferences spf = mContext.getSharedPreferences(filename_sp, Context.MODE_PRIVATE);
            String sticefaceValue = spf.getString(key,"");
            // Any non-empty stored value means seen.
            mStickFaceValue = (!TextUtils.isEmpty(sticefaceValue));
        }catch (Exception e){
            e.printStackTrace();
        }

        return mStickFaceValue;
    }

    /**
     * 将json数据处理后，过滤uniq_key，展示还未出现过的贴脸图
     * {
     *     "list":[{
     *         "uniq_key":"StickFaceActivity001",
     *         "url":"showgif.html",
     *         "priority":1
     *         },
     *         {
     *          "uniq_key":"StickFaceActivity002",
     *          "url":"index.html",
     *          "priority":2
     *          }]
     * }
     */
    public void handleJsonList(Context mContext, String json){
        List<StickFaceBean> mStickFaces = null;
        mStickFaces = new ArrayList<>();
        try {
            // A missing "list", or a missing or mistyped field in an unseen entry, throws and is
            // caught below, so nothing opens for the whole response.
            JSONObject response = new org.json.JSONObject(json);
            JSONArray mArrayObject = response.getJSONArray("list");
            for (int i = 0; i < mArrayObject.length(); i++) {
                //只要还有未查看的贴脸则打开
                JSONObject object = mArrayObject.getJSONObject(i);
                String uniq_key = object.getString("uniq_key");
                boolean isStickFaceValue = findStickFaceValueWithKey(mContext,uniq_key);
                // Entries keep their JSON order, and priority is only copied into the bean.
                // Example: with two entries where the first is already marked, one bean results.
                if(!isStickFaceValue){
                    String url = object.getString("url");
                    int priority = object.getInt("priority");
                    StickFaceBean bean = new StickFaceBean(uniq_key,url,priority);
                    mStickFaces.add(bean);
                }
            }

            // Nothing opens when every entry was seen or the list is empty.
            if(mStickFaces.size()>0){
                PlatformLog.d("可打开的贴脸图"+mStickFaces.size());
                StickFaceWebActivity.CreateWebView(mContext,new StickFaceWebviewBaseImpl(mStickFaces));
            }else{
               PlatformLog.d("贴脸图全部看过:"+mArrayObject.length());
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Marks a key as seen by storing the key as its own value. It uses the same file name and the
     * same fallback to a new ChannelGameInfo as the lookup.
     */
    public void setStickFaceValueAndKey(Context mContext, String key) {

        ChannelGameInfo mGameInifo = null;
        try {
            mGameInifo = InstanceCore.getGameInfo();
        }catch (Exception e){
            PlatformLog.e("setStickFaceValueAndKey mGameInifo null");
        }
        //若未解析到mGameInifo，则新建游戏数据对象
        if(mGameInifo==null){
            mGameInifo = new ChannelGameInfo();
            PlatformLog.e("setStickFaceValueAndKey() userDefined activity can not get gameinfo!");
        }

        //获取config对象
        try {
            PlatformConfig config = InstanceCore.getConfig();
            if(config==null){
                PlatformLog.e("setStickFaceValueWithKey() userDefined activity can not get config");
                return;
            }
            // filename里面的参数为(appKey+游戏UID+roleID)
            String filename_sp = config.getAppKey() + "_" + mGameInifo.getGameUid() + "_" + mGameInifo.getRoleId();

            PlatformLog.d("stickface sp:" + filename_sp+",key:"+key);

            SharedPreferences spf = mContext.getSharedPreferences(filename_sp, Context.MODE_PRIVATE);
            // apply() updates memory at once and writes to disk in the background, so the next
            // lookup sees the key but a disk failure is not reported here.
            spf.edit().putString(key,key).apply();
        }catch (Exception e){

            e.printStackTrace();
        }
    }
}
