// Stand-in for the LINE SDK login screen (com.linecorp.linesdk:linesdk, not served here). The
// player types a LINE user id into android:id/edit and taps android:id/button1 to log in, or taps
// android:id/button2 / presses back to cancel. A login issues the access token
// "line:<user id>:<random hex>" and keeps it for the channel until logout.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.api.LineApiClient;

import java.security.SecureRandom;

public class LineAuthenticationActivity extends Activity {

    static final String EXTRA_CHANNEL_ID = "linesdk.channelId";
    static final String EXTRA_SCOPES = "linesdk.scopes";
    static final String EXTRA_RESPONSE_CODE = "linesdk.responseCode";
    static final String EXTRA_USER_ID = "linesdk.userId";
    static final String EXTRA_ACCESS_TOKEN = "linesdk.accessToken";

    private EditText mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText("Log in with LINE (" + getIntent().getStringExtra(EXTRA_SCOPES) + ")");
        root.addView(title);
        mUserId = new EditText(this);
        mUserId.setId(android.R.id.edit);
        mUserId.setHint("LINE user id");
        root.addView(mUserId);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("Log in");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = mUserId.getText().toString().trim();
                if (TextUtils.isEmpty(userId)) {
                    mUserId.setError("Enter a LINE user id");
                    return;
                }
                String token = "line:" + userId + ":" + randomHex();
                LineApiClient.storeAccessToken(getIntent().getStringExtra(EXTRA_CHANNEL_ID), token);
                Intent data = new Intent();
                data.putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.SUCCESS.name());
                data.putExtra(EXTRA_USER_ID, userId);
                data.putExtra(EXTRA_ACCESS_TOKEN, token);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESPONSE_CODE, LineApiResponseCode.CANCEL.name());
        setResult(RESULT_CANCELED, data);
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
