// Stand-in for CrashSight (com.uqm.crashsight, a vendor AAR not served here): the game activity the
// plugin works on. In a Unity game that is UnityPlayer.currentActivity, read by name so the
// stand-in does not depend on Unity; null when there is none.
package com.uqm.crashsight.core.api;

import android.app.Activity;

public class CrashSightPlatform {

    public static Activity getActivity() {
        try {
            Object activity = Class.forName("com.unity3d.player.UnityPlayer").getField("currentActivity").get(null);
            return activity instanceof Activity ? (Activity) activity : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
