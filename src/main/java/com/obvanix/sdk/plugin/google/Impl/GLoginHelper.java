/*
 * Holds one shared Google sign-in client and the result of the Play services availability check.
 * doInit checks the services and, when they are available, builds a client that requests an ID
 * token for the given server client id plus the email. doLogin then hands out the client's sign-in
 * Intent, and doGoogleLogout signs the client out. When the services are missing, the stored error
 * code drives showGoogleErrorDialog and isbSupportGoogleService reports false.
 */
package com.obvanix.sdk.plugin.google.Impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obvanix.utils.LogUtils.PDLog;

public class GLoginHelper implements GoogleApiClient.OnConnectionFailedListener {
    private GoogleSignInClient mGoogleSignInClient;
    private boolean bSupportGoogleService=false;
    private int nGoogleServiceErrorCode=0;

    /**
     * The holder class defers creating the instance until getInstance first touches it, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static GLoginHelper instance = new GLoginHelper();
    }

    public static GLoginHelper getInstance(){
        return GLoginHelper.SingletonHolder.instance;
    }

    public void showGoogleErrorDialog(Activity activity)
    {
        // Shows the dialog for the code stored by doInit, with 512 passed as the dialog's request
        // code. Before any doInit the code is 0.
        GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, this.nGoogleServiceErrorCode, 512);
    }

    public boolean isbSupportGoogleService() {
        return bSupportGoogleService;
    }

    public void doInit(@NonNull FragmentActivity activity, String serverClientId){
        // Runs only while no client exists. After a success, later calls are ignored; a failed
        // check leaves the client null, so the next call checks again.
        if(mGoogleSignInClient == null) {

            bSupportGoogleService = true;
            nGoogleServiceErrorCode =0;

            nGoogleServiceErrorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            // 0 is ConnectionResult.SUCCESS. Any other value keeps support off and no client is
            // built.
            if (nGoogleServiceErrorCode !=0){
                bSupportGoogleService=false;
            }
            else {

                // Configure sign-in to request the user's ID, email address, and basic
                // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                GoogleSignInOptions gso = new GoogleSignInOptions.
                        Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                        requestIdToken(serverClientId).
                        requestEmail().
                        build();

                // Build a GoogleSignInClient with the options specified by gso.
                mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
            }

        }
    }

    public Intent doLogin(){
        // Without a client this returns an empty Intent rather than null.
        if(mGoogleSignInClient != null) {
            return mGoogleSignInClient.getSignInIntent();
        }
        else
        {
            return new Intent();
        }
    }

    @Override
    public  void onConnectionFailed(@NonNull ConnectionResult connectionResult){

        Log.d("tg", "onConnectionFailed:"+connectionResult);

    }

    public void doGoogleLogout() {
        // If no client was built, signOut throws on null and the catch only logs it, so logout
        // does nothing.
        try {
            mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    PDLog.e("gooogle logout success");
                }
            });
        }
        catch (Exception e){
            Log.d("tg", "doGoogleLogout:" + e.getMessage());

        }
    }

}
