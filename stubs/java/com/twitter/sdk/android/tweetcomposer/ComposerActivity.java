// Stand-in for Twitter Kit's tweet composer (com.twitter.sdk.android:tweet-composer, not served
// here). The player edits the text in android:id/edit and taps android:id/button1 to tweet, or taps
// android:id/button2 / presses back to cancel. There is no Twitter server here: the tweet is
// written to the log and the composer broadcasts UPLOAD_SUCCESS (with EXTRA_TWEET_ID) or
// TWEET_COMPOSE_CANCEL to the app, as the real composer does.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.TwitterSession;

import java.util.concurrent.atomic.AtomicLong;

public class ComposerActivity extends Activity {

    static final String EXTRA_USER_NAME = "tweetcomposer.userName";
    static final String EXTRA_IMAGE_URI = "tweetcomposer.imageUri";
    static final String EXTRA_TEXT = "tweetcomposer.text";

    private static final String UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    private static final String TWEET_COMPOSE_CANCEL = "com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL";
    private static final AtomicLong sLastTweetId = new AtomicLong();

    private EditText mText;
    private boolean mAnswered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText("Tweet as @" + getIntent().getStringExtra(EXTRA_USER_NAME));
        root.addView(title);
        mText = new EditText(this);
        mText.setId(android.R.id.edit);
        mText.setText(getIntent().getStringExtra(EXTRA_TEXT));
        root.addView(mText);
        TextView image = new TextView(this);
        image.setId(android.R.id.text2);
        Uri imageUri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        image.setText(imageUri == null ? "" : "Image: " + imageUri);
        root.addView(image);
        Button tweet = new Button(this);
        tweet.setId(android.R.id.button1);
        tweet.setText("Tweet");
        tweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text length is never checked here, while Twitter Kit's composer counts
                // characters and will not send an over-long tweet.
                if (mAnswered) {
                    return;
                }
                mAnswered = true;
                long tweetId = nextTweetId();
                Log.i("ComposerActivity", "tweet " + tweetId + " by @" + getIntent().getStringExtra(EXTRA_USER_NAME)
                        + ": " + mText.getText() + " image=" + getIntent().getParcelableExtra(EXTRA_IMAGE_URI));
                Intent intent = new Intent(UPLOAD_SUCCESS);
                intent.putExtra("EXTRA_TWEET_ID", tweetId);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        });
        root.addView(tweet);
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
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        Intent intent = new Intent(TWEET_COMPOSE_CANCEL);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }

    /**
     * Tweet ids come from the clock here, not from Twitter. Each id is the current milliseconds,
     * or one more than the last id when that is larger, so ids only rise within the process: if
     * the last id is 1000 and the clock reads 1000, the next id is 1001.
     */
    private static long nextTweetId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = sLastTweetId.get();
            long next = Math.max(now, last + 1);
            if (sLastTweetId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    public static class Builder {

        private final Context mContext;
        private TwitterSession mSession;
        private Uri mImageUri;
        private String mText;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            mContext = context;
        }

        public Builder session(TwitterSession session) {
            if (session == null) {
                throw new IllegalArgumentException("TwitterSession must not be null.");
            }
            mSession = session;
            return this;
        }

        public Builder image(Uri imageUri) {
            mImageUri = imageUri;
            return this;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Intent createIntent() {
            if (mSession == null) {
                throw new IllegalStateException("Must set a TwitterSession.");
            }
            Intent intent = new Intent(mContext, ComposerActivity.class);
            intent.putExtra(EXTRA_USER_NAME, mSession.getUserName());
            intent.putExtra(EXTRA_IMAGE_URI, mImageUri);
            intent.putExtra(EXTRA_TEXT, mText);
            return intent;
        }
    }
}
