// Stand-in for the Naver login SDK (com.nhn.android.naverlogin, not served here): the handler told
// whether a login succeeded.
package com.nhn.android.naverlogin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class OAuthLoginHandler extends Handler {

    static final int MSG_SUCCESS = 1;
    static final int MSG_FAILURE = 0;

    public OAuthLoginHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        run(msg.what == MSG_SUCCESS);
    }

    public abstract void run(boolean success);
}
