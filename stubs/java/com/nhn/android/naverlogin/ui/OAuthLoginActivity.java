// Stand-in for the Naver login SDK's login screen (com.nhn.android.naverlogin, not served here).
// The player types a Naver id into android:id/edit and taps android:id/button1 to log in, or taps
// android:id/button2 / presses back to cancel.
package com.nhn.android.naverlogin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.naverlogin.OAuthLogin;

public class OAuthLoginActivity extends Activity {

    public static final String EXTRA_CLIENT_NAME = "naverlogin.clientName";

    private EditText mNaverId;
    private boolean mAnswered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText("NAVER login for " + getIntent().getStringExtra(EXTRA_CLIENT_NAME));
        root.addView(title);
        mNaverId = new EditText(this);
        mNaverId.setId(android.R.id.edit);
        mNaverId.setHint("NAVER id");
        root.addView(mNaverId);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("Log in");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String naverId = mNaverId.getText().toString().trim();
                if (TextUtils.isEmpty(naverId)) {
                    mNaverId.setError("Enter a NAVER id");
                    return;
                }
                answer(naverId);
            }
        });
        root.addView(ok);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(null);
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        answer(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mAnswered && isFinishing()) {
            mAnswered = true;
            OAuthLogin.getInstance().onLoginFinished(this, null);
        }
    }

    private void answer(String naverId) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        OAuthLogin.getInstance().onLoginFinished(this, naverId);
        finish();
    }
}
