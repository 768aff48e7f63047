// Stand-in for the LINE SDK (com.linecorp.linesdk:linesdk, not served here): the login intent (the
// stand-in LineAuthenticationActivity) and reading its result.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        if (channelId == null || channelId.isEmpty()) {
            throw new IllegalArgumentException("channelId is empty");
        }
        Intent intent = new Intent(context, LineAuthenticationActivity.class);
        intent.putExtra(LineAuthenticationActivity.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(LineAuthenticationActivity.EXTRA_SCOPES, String.valueOf(params.getScopes()));
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError("Callback intent is null"));
        }
        String code = intent.getStringExtra(LineAuthenticationActivity.EXTRA_RESPONSE_CODE);
        if (LineApiResponseCode.SUCCESS.name().equals(code)) {
            String userId = intent.getStringExtra(LineAuthenticationActivity.EXTRA_USER_ID);
            // The display name is the user id in this stub, unlike LINE, which returns the name
            // the user set on the account.
            LineProfile profile = new LineProfile(userId, userId);
            LineCredential credential = new LineCredential(new LineAccessToken(intent.getStringExtra(LineAuthenticationActivity.EXTRA_ACCESS_TOKEN)));
            return new LineLoginResult(LineApiResponseCode.SUCCESS, profile, credential, LineApiError.DEFAULT);
        }
        if (LineApiResponseCode.CANCEL.name().equals(code)) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, LineApiError.DEFAULT);
        }
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError("Unexpected callback intent"));
    }
}
