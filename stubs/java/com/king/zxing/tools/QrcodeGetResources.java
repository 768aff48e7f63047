// Stand-in for the QR scanner library's resource lookup (com.king.zxing.tools.QrcodeGetResources, in
// the modified zxing-lite the project was built with; not served here): the id of a view resource
// of the app, by name. CaptureActivity gives it the app's context when it is created.
package com.king.zxing.tools;

import android.content.Context;

public class QrcodeGetResources {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getId(String name) {
        if (sContext == null) {
            return 0;
        }
        return sContext.getResources().getIdentifier(name, "id", sContext.getPackageName());
    }
}
