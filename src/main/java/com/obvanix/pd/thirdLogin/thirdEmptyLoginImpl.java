/*
 * A login plugin with no behaviour. All the lifecycle, result and init hooks are empty, and
 * doLogin at once reports failure, so any caller that uses it takes its failed-login path.
 */
package com.obvanix.pd.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDThirdUserInfo;

public class thirdEmptyLoginImpl implements LoginPluginInterface {
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initThirdOnFragment(DialogFragment dialogFragment) {

    }

    @Override
    public void onFragmentResult(DialogFragment dialogFragment, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void init(Context context, boolean isLog, Bundle bundle) {

    }

    @Override
    public void doLogin(DialogFragment dialogFragment, Bundle bundle, ThirdLoginCallback thirdLoginCallback) {
        // Passes 1 as the from value with an empty PDThirdUserInfo; onSuccess and onCancel are
        // never called.
        thirdLoginCallback.onFailed(1,new PDThirdUserInfo());
    }

    @Override
    public void doLogout(Activity activity) {

    }
}
