// Stand-in for CrashSight (com.uqm.crashsight, a vendor AAR not served here): the attachments a game
// adds to crash reports. The project sets none, so there is no text and no data.
package com.uqm.crashsight.core.api.crash;

public class UQMCrash {

    public static String attachmentMessageForException(int crashType) {
        return "";
    }

    public static byte[] attachmentForException(int crashType) {
        return null;
    }
}
