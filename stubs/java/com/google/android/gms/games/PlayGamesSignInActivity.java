// Stand-in for the Play Games Services v2 sign-in screen (play-services-games-v2, not served here).
// The player types an account id into android:id/edit and taps android:id/button1 to sign in, or
// taps android:id/button2 / presses back to cancel.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlayGamesSignInActivity extends Activity {

    private EditText mAccount;
    private boolean mAnswered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText("Sign in to Google Play Games");
        root.addView(title);
        mAccount = new EditText(this);
        mAccount.setId(android.R.id.edit);
        mAccount.setHint("Play Games account id");
        root.addView(mAccount);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("Sign in");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    mAccount.setError("Enter an account id");
                    return;
                }
                answer(account);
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
            GamesSignInClient.onSignInFinished(null);
        }
    }

    private void answer(String account) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        GamesSignInClient.onSignInFinished(account);
        finish();
    }
}
