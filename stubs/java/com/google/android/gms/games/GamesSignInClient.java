// Stand-in for Play Games Services v2 GamesSignInClient (play-services-games-v2, not served here).
// The player signs in on PlayGamesSignInActivity (types an account id, or cancels); the signed-in
// account is kept for the process, as Play Games keeps it for the device.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;

public class GamesSignInClient {

    private static String sSignedInAccount;
    private static TaskCompletionSource<String> sPendingSignIn;

    private final Activity mActivity;

    GamesSignInClient(Activity activity) {
        mActivity = activity;
    }

    static synchronized String getSignedInAccount() {
        return sSignedInAccount;
    }

    /**
     * Answers a one-time server auth code for serverClientId: "pgs:<account id>:<random hex>".
     * When no player is signed in, the sign-in screen is shown first; a cancel fails the task
     * with CommonStatusCodes.CANCELED.
     */
    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        TaskCompletionSource<String> source = new TaskCompletionSource<String>();
        if (serverClientId == null || serverClientId.isEmpty()) {
            source.setException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "serverClientId is empty")));
            return source.getTask();
        }
        String account = getSignedInAccount();
        if (account != null) {
            source.setResult(newAuthCode(account));
            return source.getTask();
        }
        synchronized (GamesSignInClient.class) {
            if (sPendingSignIn != null) {
                sPendingSignIn.trySetException(new ApiException(new Status(CommonStatusCodes.CANCELED, "superseded")));
            }
            sPendingSignIn = source;
        }
        mActivity.startActivity(new Intent(mActivity, PlayGamesSignInActivity.class));
        return source.getTask();
    }

    /** Called by PlayGamesSignInActivity: account is null when the player cancelled. */
    static void onSignInFinished(String account) {
        TaskCompletionSource<String> source;
        synchronized (GamesSignInClient.class) {
            source = sPendingSignIn;
            sPendingSignIn = null;
            if (account != null) {
                sSignedInAccount = account;
            }
        }
        if (source == null) {
            return;
        }
        if (account == null) {
            source.trySetException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled by the player")));
        } else {
            source.trySetResult(newAuthCode(account));
        }
    }

    private static String newAuthCode(String account) {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder("pgs:").append(account).append(':');
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
