/*
 * Sends Google Play Games achievement updates and custom player events, and posts achievement
 * outcomes to PlatformCallbackHandle. init stores the activity from which every Play Games client
 * here is obtained, so UnlockAchievement and ReportLevelUpGameData need init to have run first.
 * UnlockAchievement sends type 1 to an immediate unlock and type 2 to an immediate increment. Each
 * result arrives later, either as SUCCESS with the JSON string from toJsonStr or as FAILED with an
 * empty string. ReportLevelUpGameData turns a JSON object of properties into a PlayerGameEvent,
 * records it and requests an upload. The remaining interface methods do nothing or return false or
 * null.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GameStatsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.util.Iterator;

import org.json.JSONObject;

public class googlelevelup implements ThirdPluginlAccessible, AnalysisAccessible {
    /**
     * Null until init; it is passed to PlayGames to get each client.
     */
    private Activity mActvity;

    /**
     * Static, so all instances share the config from the latest init.
     */
    static PlatformConfig mPlatformConfig;

    @Override
    public void pay(Activity act, String transactionId, GoodsItem goodsItem) {

    }

    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {
        PlatformLog.d("googlelevelup  init ()->start");
        this.mPlatformConfig = platformConfig;
        mActvity=activity;
        PlatformLog.d("googlelevelup  init ()->finish");
    }

    @Override
    public void login(Activity activity, boolean b) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public boolean apiAvailable(int i) {
        return false;
    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public String doSetExtData(Activity activity, String cate, String data) {
        return null;
    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo channelGameInfo) {

    }

    @Override
    public void floatWindow(Activity activity, boolean b, int i, int i1) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onCallAnysis(int type, Object object) {

    }

    /*
     *  成就解锁
     * */
    public void UnlockAchievement(final String achievementId, final int achievementType, final int incrementNum) {
        PlatformLog.d(" UnlockAchievement()---" + achievementId + ",achievementType-" + achievementType + ",incrementNum-" + incrementNum);
        // Any type other than 1 or 2 is only logged, and no callback is posted for it.
        if (achievementType == 1) {
            useUnlock(achievementId);
        } else if (achievementType == 2) {
            // incrementNum is used only for type 2, as the number of steps to add.
            useIncrement(achievementId, incrementNum);
        }
        PlatformLog.d(" UnlockAchievement()---");

    }

    /**
     * properties must be JSON object text. If parsing or building fails, the exception is logged
     * and no event is recorded.
     */
    public void ReportLevelUpGameData(String eventId, final String properties) {
        PlatformLog.d("googlelevelup ReportLevelUpGameData:" + eventId + "," + properties);
        try {
            PlayerGameEvent.Builder builder = new PlayerGameEvent.Builder(eventId);
            JSONObject jsonObject = new JSONObject(properties);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // org.json gives a JSON null as JSONObject.NULL, so such values reach the last
                // branch along with nested objects and arrays, and are logged and skipped.
                Object value = jsonObject.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        builder.addProperty(key, (String) value);
                    } else if (value instanceof Integer) {
                        builder.addProperty(key, jsonObject.getInt(key));
                    } else if (value instanceof Long) {
                        builder.addProperty(key, jsonObject.getLong(key));

                    } else if (value instanceof Double) {
                        builder.addProperty(key, jsonObject.getDouble(key));

                    } else if (value instanceof Boolean) {
                        builder.addProperty(key, jsonObject.getBoolean(key));
                    } else {
                        PlatformLog.e("ReportLevelUpGameData:" + key + ",value1:" + value + "不处理");
                    }
                }
            }
            //组装参数
            PlayerGameEvent event = builder.build();
            //事件上报数据接口
            GameStatsClient statsClient = PlayGames.getGameStatsClient(mActvity);
            // The event is recorded before the upload of recorded events is requested.
            statsClient.recordEvent(event);
            statsClient.requestEventsUpload();
            PlatformLog.d("googlelevelup ReportLevelUpGameData2");
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("ReportLevelUpGameData error:" + e.getMessage());
        }
    }

    //立即获得成就
    private void useUnlock(final String achievementId) {
        try {
            // Getting the client or starting the task can throw at once; the catch below reports
            // FAILED for that case as well, so the caller still hears of it.
            AchievementsClient client = PlayGames.getAchievementsClient(mActvity);
            client.unlockImmediate(achievementId)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void o) {
                            PlatformLog.d(" UnlockAchievement(1) onSuccess");

                            // A successful unlock is reported with isFinish true.
                            PlatformCallbackHandle.callbackUnlockAchievement(Result.SUCCESS, toJsonStr(achievementId, true));
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            PlatformLog.d(" UnlockAchievement(1) onFailure:" + e.getMessage());
                            PlatformCallbackHandle.callbackUnlockAchievement(Result.FAILED, "");
                        }
                    });
        } catch (Throwable t) {
            t.printStackTrace();
            PlatformCallbackHandle.callbackUnlockAchievement(Result.FAILED, "");

        }
    }

    //增加现有成就
    private void useIncrement(final String achievementId, int rate) {
        try {
            AchievementsClient client = PlayGames.getAchievementsClient(mActvity);
            // The achievement moves forward by rate steps, and the Boolean that the task yields
            // becomes isFinish in the success JSON.
            client.incrementImmediate(achievementId, rate)
                    .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            PlatformLog.d(" UnlockAchievement(2) onSuccess");
                            PlatformCallbackHandle.callbackUnlockAchievement(Result.SUCCESS, toJsonStr(achievementId, aBoolean));
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            PlatformLog.d(" UnlockAchievement(2) onFailure:" + e.getMessage());
                            PlatformCallbackHandle.callbackUnlockAchievement(Result.FAILED, "");
                        }
                    });
        } catch (Throwable t) {
            t.printStackTrace();
            PlatformCallbackHandle.callbackUnlockAchievement(Result.FAILED, "");
        }
    }

    /**
     * Builds a two-field object: for example, id "a1" and true give
     * {"achievementId":"a1","isFinish":true}. It returns "" if building throws.
     */
    private String toJsonStr(String achievementId, boolean isFinish) {
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("achievementId", achievementId);
            jsonObject.put("isFinish", isFinish);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String s, String s1) {

    }
}
