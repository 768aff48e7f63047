// Stand-in for the Shuzilm device-id SDK (cn.shuzilm.core, a vendor AAR not served here). There is
// no Shuzilm server here: the query id is this install's own device id (a random UUID kept in
// SharedPreferences), and what only the server knows (net code, device label) and the OAID (no
// provider on this device) answer "". Answers come asynchronously on the main thread.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Main {

    private static final String PREFS = "shuzilm_core";
    private static final Map<String, String> sConfig = new HashMap<String, String>();
    private static Context sContext;
    private static String sApiKey;

    public static void init(Context context, String apiKey) {
        sContext = context.getApplicationContext();
        sApiKey = apiKey;
    }

    public static void setConfig(String key, String value) {
        synchronized (sConfig) {
            sConfig.put(key, value);
        }
    }

    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        answer(listener, deviceId(context));
    }

    public static void getNetCode(Context context, Listener listener) {
        answer(listener, "");
    }

    public static void getDeviceLabel(int flag, Listener listener) {
        answer(listener, "");
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        answer(listener, "");
    }

    private static synchronized String deviceId(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : sContext;
        if (ctx == null || sApiKey == null) {
            return "";
        }
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    private static void answer(final Listener listener, final String value) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.handler(value);
            }
        });
    }
}
