// Stand-in for CrashSight (com.uqm.crashsight, a vendor AAR not served here): loading the native
// crash core. The stand-in's core is plain Java (Java crashes only), so there is nothing to load.
package com.uqm.crashsight.core.tools;

public class NDKHelper {

    public static boolean loadSO() {
        return true;
    }
}
