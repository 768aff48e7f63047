/*
 * Parses a deep link from the launching or a new Intent and passes its raw query string to the
 * game through PlatformCallbackHandle.callbackGetDeepLinkParams, but only when the query's type
 * parameter is pdInAppEvent. The showtype parameter picks the moment of delivery: "0" waits for a
 * non-empty pd token from InstanceCore (login), and any other value waits for
 * InstanceCore.getHasGameStart(). A missing showtype counts as "1". If that moment has not come
 * yet, the link is marked pending in static fields. handleDeepLinkAfterLogin or
 * handleDeepLinkAfterStartGame delivers it later. Each delivery clears the pending state, so a
 * link reaches the game once.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

public class DeepLinkHandleUtils {
    private static String TAG = "vvv";
    private static final DeepLinkHandleUtils ourInstance = new DeepLinkHandleUtils();
    private Activity mActivity;
    private static String mDeepLinkHost = "";
    private static String mDeepLinkPath = "";
    private static String mDeepLinkParam = "";
    private static String mDeepLinkParamType = "";
    private static String mDeepLinkShowType = "";
    /**
     * -1 means nothing is pending, and DEEP_LINK_INTENT_CALLBACK means a pdInAppEvent link waits
     * for delivery; each of the four paths that can set it sets it to DEEP_LINK_INTENT_CALLBACK.
     */
    private static int mDeepLinkIntent = -1;
    private static final int DEEP_LINK_INTENT_CALLBACK = 1;
    /**
     * Showtype "0" delivers after login and "1" after game start; any other value is handled like
     * "1" because only "0" is compared.
     */
    private static final String ZLONG_DEEPLINK_SHOWTYPE_BEFORE_STARTGAME = "0";
    private static final String ZLONG_DEEPLINK_SHOWTYPE_AFTER_STARTGAME = "1";

    private DeepLinkHandleUtils() {
    }

    /**
     * Does nothing unless a link is pending; after the callback it resets the flag and the
     * parameter, so a second call delivers nothing, and the log line therefore always prints -1
     * and an empty parameter.
     */
    private void callbackResultToGame() {
        if (mDeepLinkIntent == DEEP_LINK_INTENT_CALLBACK) {
            String deepLinkParams = mDeepLinkParam;
            PlatformCallbackHandle.callbackGetDeepLinkParams(Result.SUCCESS, deepLinkParams);
            mDeepLinkIntent = -1;
            mDeepLinkParam = "";
            Log.d(TAG, "DeepLinkHandleUtils callbackResultToGame:" + "mDeepLinkIntent=" + mDeepLinkIntent + ",mDeepLinkParam:" + mDeepLinkParam);
        }
    }


    public static DeepLinkHandleUtils getInstance() {
        return ourInstance;
    }


    /**
     * Reads the intent that launched the activity, so a link that opened the app is parsed at SDK
     * start.
     */
    public void init(Activity activity) {
        this.mActivity = activity;
        Intent curIntent = activity.getIntent();
        handleDeepLinkIntent(curIntent);
    }

    /**
     * Example: query "type=pdInAppEvent&showtype=0&id=5" with a token present calls the game at
     * once with that whole query string; without a token it only sets the pending flag. Exceptions
     * are caught and logged, so a malformed intent does not reach the caller.
     */
    private void handleDeepLinkIntent(Intent curIntent) {
        try {
            if (curIntent != null) {
                Uri uri = curIntent.getData();
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if (!TextUtils.isEmpty(scheme)) {
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent:scheme=" + scheme);
                    }
                    String host = uri.getHost();
                    // Host and path are overwritten only when non-empty, so values from an earlier
                    // intent persist when a later one lacks them.
                    if (!TextUtils.isEmpty(host)) {
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent:host=" + host);
                        mDeepLinkHost = host;
                    }
                    String path = uri.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent:path=" + path);
                        mDeepLinkPath = path;
                    }
                    String param = uri.getQuery();
                    if (!TextUtils.isEmpty(param)) {
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent:param=" + param);

                        try {
                            // An empty or failing type lookup clears the type, so such a link can
                            // never become pending.
                            String queryParameter = uri.getQueryParameter("type");
                            if (!TextUtils.isEmpty(queryParameter)) {
                                mDeepLinkParamType = queryParameter;
                            } else {
                                mDeepLinkParamType = "";
                            }
                        } catch (Throwable t) {
                            mDeepLinkParamType = "";
                        }
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent mDeepLinkAuthParamCustom:" + mDeepLinkParamType);

                        try {
                            // Without showtype, or if the lookup throws, delivery waits for game
                            // start.
                            String showtype= uri.getQueryParameter("showtype");
                            if (!TextUtils.isEmpty(showtype)) {
                                mDeepLinkShowType = showtype;
                            } else {
                                mDeepLinkShowType = ZLONG_DEEPLINK_SHOWTYPE_AFTER_STARTGAME;
                            }
                        } catch (Throwable t) {
                            mDeepLinkShowType = ZLONG_DEEPLINK_SHOWTYPE_AFTER_STARTGAME;
                        }
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent mDeepLinkShowType:" + mDeepLinkShowType);

                    } else {
                        mDeepLinkParamType = "";
                    }

                    // Only type pdInAppEvent marks a link as pending. A URI without a query is no
                    // in-app event.
                    if (mDeepLinkParamType.equalsIgnoreCase("pdInAppEvent")) {
                        // The whole query string is stored, not only the type parameter.
                        mDeepLinkParam = param;
                        if (mDeepLinkShowType.equalsIgnoreCase(ZLONG_DEEPLINK_SHOWTYPE_BEFORE_STARTGAME)) {
                            // A non-empty pd token is taken to mean the player has logged in.
                            if( !TextUtils.isEmpty(InstanceCore.getPd_token())){
                                mDeepLinkIntent =DEEP_LINK_INTENT_CALLBACK;
                                callbackResultToGame();
                            }else {
                                Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent 还未登录");
                                mDeepLinkIntent =DEEP_LINK_INTENT_CALLBACK;
                            }

                        } else {
                            if (InstanceCore.getHasGameStart()) {
                                mDeepLinkIntent =DEEP_LINK_INTENT_CALLBACK;
                                callbackResultToGame();
                            } else {
                                Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent 等待开始游戏");
                                mDeepLinkIntent =DEEP_LINK_INTENT_CALLBACK;
                            }
                        }
                    }

                } else {
                    Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent intent data is null !");
                }
            } else {
                Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent intent is null !");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent error " + e.getMessage());
        }
    }

    /**
     * Delivers only pending links whose showtype is "0"; the others stay pending until game start.
     */
    public void handleDeepLinkAfterLogin() {
        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkAfterLogin:" + "mDeepLinkIntent=" + mDeepLinkIntent + ",mDeepLinkShowType:" + mDeepLinkShowType);
        if (mDeepLinkIntent != -1&&mDeepLinkShowType.equalsIgnoreCase(ZLONG_DEEPLINK_SHOWTYPE_BEFORE_STARTGAME)) {
            Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkAfterLogin 开始游戏前执行:"+ "mDeepLinkIntent=" + mDeepLinkShowType);
            callbackResultToGame();
        }
    }


    /**
     * Delivers pending links whose showtype is anything other than "0".
     */
    public void handleDeepLinkAfterStartGame() {
        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkAfterStartGame:" + "mDeepLinkIntent=" + mDeepLinkIntent + ",mDeepLinkShowType:" + mDeepLinkShowType);
        if (mDeepLinkIntent != -1&&!mDeepLinkShowType.equalsIgnoreCase(ZLONG_DEEPLINK_SHOWTYPE_BEFORE_STARTGAME)) {
            callbackResultToGame();
        }

    }

    /**
     * Reuses the same parsing. A new pdInAppEvent link replaces a pending parameter, while a link
     * of another type leaves the earlier pending state untouched.
     */
    public void handleDeepLinkOnNewIntent(Intent intent) {
        handleDeepLinkIntent(intent);
    }
}
