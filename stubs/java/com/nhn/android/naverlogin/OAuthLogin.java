// Stand-in for the Naver login SDK's OAuthLogin (com.nhn.android.naverlogin, not served here).
// The player logs in on the stand-in OAuthLoginActivity; the tokens it issues
// ("naver:<naver id>:<random hex>", type "bearer", one hour) are kept in SharedPreferences until
// logout, and requestApi answers the profile API (/v1/nid/me) for the logged-in account.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nhn.android.naverlogin.data.OAuthErrorCode;
import com.nhn.android.naverlogin.ui.OAuthLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class OAuthLogin {

    private static final String PREFS = "NaverOAuthLoginPreferenceData";
    private static final String PROFILE_URL = "https://openapi.naver.com/v1/nid/me";
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static OAuthLogin sInstance;

    private String mClientId;
    private String mClientSecret;
    private String mClientName;
    private OAuthLoginHandler mPendingHandler;

    public static synchronized OAuthLogin getInstance() {
        if (sInstance == null) {
            sInstance = new OAuthLogin();
        }
        return sInstance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        mClientId = clientId;
        mClientSecret = clientSecret;
        mClientName = clientName;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        if (mClientId == null || mClientId.isEmpty() || mClientSecret == null || mClientSecret.isEmpty()) {
            setLastError(activity, OAuthErrorCode.CLIENT_ERROR_NO_CLIENTID);
            handler.sendEmptyMessage(OAuthLoginHandler.MSG_FAILURE);
            return;
        }
        synchronized (this) {
            mPendingHandler = handler;
        }
        Intent intent = new Intent(activity, OAuthLoginActivity.class);
        intent.putExtra(OAuthLoginActivity.EXTRA_CLIENT_NAME, mClientName);
        activity.startActivity(intent);
    }

    /** Called by OAuthLoginActivity: naverId is null when the player cancelled. */
    public void onLoginFinished(Context context, String naverId) {
        boolean success = naverId != null;
        if (success) {
            long expiresAt = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
            prefs(context).edit()
                    .putString("naver_id", naverId)
                    .putString("access_token", "naver:" + naverId + ":" + randomHex())
                    .putString("refresh_token", randomHex())
                    .putLong("expires_at", expiresAt)
                    .putString("token_type", "bearer")
                    .apply();
            setLastError(context, OAuthErrorCode.NONE);
        } else {
            setLastError(context, OAuthErrorCode.CLIENT_USER_CANCEL);
        }
        OAuthLoginHandler handler;
        synchronized (this) {
            handler = mPendingHandler;
            mPendingHandler = null;
        }
        if (handler != null) {
            handler.sendEmptyMessage(success ? OAuthLoginHandler.MSG_SUCCESS : OAuthLoginHandler.MSG_FAILURE);
        }
    }

    public String getAccessToken(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getLong("expires_at", 0) <= System.currentTimeMillis() / 1000) {
            return null;
        }
        return prefs.getString("access_token", null);
    }

    public String getRefreshToken(Context context) {
        return prefs(context).getString("refresh_token", null);
    }

    public long getExpiresAt(Context context) {
        return prefs(context).getLong("expires_at", 0);
    }

    public String getTokenType(Context context) {
        return prefs(context).getString("token_type", null);
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return OAuthErrorCode.fromString(prefs(context).getString("last_error", ""));
    }

    public String getLastErrorDesc(Context context) {
        return getLastErrorCode(context).getDesc();
    }

    public void logout(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** Answers as the Naver open API would: the profile for PROFILE_URL, null for other URLs. */
    public String requestApi(Context context, String accessToken, String url) {
        // Other URLs give null in this stub and nothing goes over the network; the real SDK sends
        // a GET to any URL with the token as a Bearer header and returns the response body.
        if (!PROFILE_URL.equals(url)) {
            return null;
        }
        try {
            JSONObject answer = new JSONObject();
            String current = getAccessToken(context);
            if (accessToken == null || !accessToken.equals(current)) {
                answer.put("resultcode", "024");
                answer.put("message", "Authentication failed");
                return answer.toString();
            }
            String naverId = prefs(context).getString("naver_id", "");
            JSONObject response = new JSONObject();
            response.put("id", naverId);
            // The id and the nickname are both the typed Naver id here, while the real API returns
            // the account's own nickname.
            response.put("nickname", naverId);
            answer.put("resultcode", "00");
            answer.put("message", "success");
            answer.put("response", response);
            return answer.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static void setLastError(Context context, OAuthErrorCode code) {
        prefs(context).edit().putString("last_error", code.getCode()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String randomHex() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
