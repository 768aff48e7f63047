/*
 * Declares login, fast login and bind calls, each given the dialog fragment and a Bundle of
 * arguments.
 */
package com.obvanix.pd.thirdLogin;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public interface ThirdApiInterface {

    public void Login(DialogFragment fragment, Bundle bundle);

    public void FastLogin(DialogFragment fragment, Bundle bundle);

    public void Bind(DialogFragment fragment, Bundle bundle);
}
