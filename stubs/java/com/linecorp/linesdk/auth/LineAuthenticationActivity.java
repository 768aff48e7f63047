// Stand-in for the LINE SDK login screen (com.linecorp.linesdk:linesdk, not served here). The
// player types a LINE user id into android:id/edit and taps android:id/button1 to log in, or taps
// android:id/button2 / presses back to cancel. A login issues the access token
// "line:<user id>:<random hex>" and keeps it for the channel until logout.
package com.linecorp.linesdk.auth;

import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.api.LineApiClient;

import java.security.SecureRandom;

import standin.SignInScreen;

public class LineAuthenticationActivity extends SignInScreen {

    static final String EXTRA_CHANNEL_ID = "linesdk.channelId";
    static final String EXTRA_SCOPES = "linesdk.scopes";
    static final String EXTRA_RESPONSE_CODE = "linesdk.responseCode";
    static final String EXTRA_USER_ID = "linesdk.userId";
    static final String EXTRA_ACCESS_TOKEN = "linesdk.accessToken";

    @Override
    protected String title() {
        return "Log in with LINE (" + getIntent().getStringExtra(EXTRA_SCOPES) + ")";
    }

    @Override
    protected String accountName() {
        return "LINE user id";
    }

    @Override
    protected String signInText() {
        return "Log in";
    }

    @Override
    protected void answer(String userId) {
        Intent data = new Intent();
        if (userId == null) {
            data.putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.CANCEL.name());
            setResult(RESULT_CANCELED, data);
        } else {
            String token = "line:" + userId + ":" + randomHex();
            LineApiClient.storeAccessToken(getIntent().getStringExtra(EXTRA_CHANNEL_ID), token);
            data.putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.SUCCESS.name());
            data.putExtra(EXTRA_USER_ID, userId);
            data.putExtra(EXTRA_ACCESS_TOKEN, token);
            setResult(RESULT_OK, data);
        }
        finish();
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
