// Stand-in for Twitter Kit core's authorization screen (com.twitter.sdk.android:twitter-core, not
// served here). The player types a Twitter screen name into android:id/edit and taps
// android:id/button1 to authorize, or taps android:id/button2 / presses back to cancel.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OAuthActivity extends Activity {

    static final String EXTRA_CONSUMER_KEY = "twitter.consumerKey";
    static final String EXTRA_SCREEN_NAME = "twitter.screenName";

    private EditText mScreenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText("Authorize app " + getIntent().getStringExtra(EXTRA_CONSUMER_KEY) + " to use your Twitter account");
        root.addView(title);
        mScreenName = new EditText(this);
        mScreenName.setId(android.R.id.edit);
        mScreenName.setHint("Twitter screen name");
        root.addView(mScreenName);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("Authorize app");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String screenName = mScreenName.getText().toString().trim();
                if (TextUtils.isEmpty(screenName)) {
                    mScreenName.setError("Enter a screen name");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_SCREEN_NAME, screenName);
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
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
