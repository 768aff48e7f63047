/*
 * Turns tweet composer broadcasts into calls on the share callback that LoginAccessImpl.doshare
 * stores in the static field. Upload success reports code 0 with the tweet id, upload failure and
 * cancel report code 1, and other actions are ignored.
 */
package com.obvanix.sdk.plugin.twitter.Impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvanix.utils.CallBack.OnShareCallback;

public class MyResultReceiver extends BroadcastReceiver {


    /**
     * Static because the system creates the receiver itself; it holds the callback of the latest
     * doshare.
     */
    public static OnShareCallback mCallback;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback == null) {
            Log.e("Twiiter", "MyResultReceiver ,share callback is null");
            return;
        }
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            // A missing id extra reads as 0.
            Long tweetId = intent.getExtras().getLong("EXTRA_TWEET_ID");
            mCallback.onSuccess(0,"分享成功："+tweetId);
        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            Intent retryIntent = intent.getExtras().getParcelable("EXTRA_RETRY_INTENT");
            mCallback.onFailed(1,"分享失败");
        } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
            mCallback.onCancel(1,"分享取消");
        }
    }
}
