/*
 * Forwards voice calls to a class found by name at run time, so the SDK works with or without it
 * in the build. Each public method packs its arguments and their declared types and calls
 * invokeVoice. That method does nothing unless bCheckVoiceState reads voice_flag as "1", and it
 * invokes the target only after ClassUtils.findMethod has found it with exactly those parameter
 * types. onPause and onResume forward the activity lifecycle as PGVPause and PGVResume.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;
import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

/**
 *
 * 语音 服务
 *
 */
public class VoiceServicePlugin {

    /**
     * Referenced only as a name string so the voice plugin can be left out of the build. The PGV
     * method names used below must exist on this class.
     */
    private static String PD_THIRD_PLUGIN_VOICE_PK_NAME = "com.obvanix.sdk.third.voice.impl.VoiceAccessImpl";

    /**
     * Voice is on only when voice_flag is exactly "1".
     */
    public static Boolean bCheckVoiceState(Context context) {
        // The flag is read again on every call and not cached here, so a missing property (null)
        // or any other value such as "0" turns voice off at the next call.
        Boolean s_result = true;
        if (!"1".equals(PropertiesUtil.getCommPro(context, "voice_flag"))) {
            s_result = false;
            PlatformLog.i("Voice 服务处于关闭状态");
        }
        return s_result;
    }

    /**
     * pars and parameterTypes must match in count and order; for example, PGVJoinNationalRoom
     * passes {activity, roomName, role} with Activity, String and int.
     */
    private static void invokeVoice(Activity activity, String funcName, Object[] pars, Class<?>... parameterTypes) {
        if (bCheckVoiceState(activity)) {
            // The method is looked up before every invoke, so a build without the voice class only
            // logs a debug line and returns, and never reaches invokeMethod.
            if (ClassUtils.findMethod(PD_THIRD_PLUGIN_VOICE_PK_NAME, funcName, pars, parameterTypes)) {
                ClassUtils.invokeMethod(PD_THIRD_PLUGIN_VOICE_PK_NAME, funcName, pars, parameterTypes);
            } else {
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVInit(Activity activity, int debugMode) {
        // debugMode is boxed to an Integer in the Object array, and int.class, not Integer.class,
        // names the parameter type that findMethod must match.
        invokeVoice(activity, "PGVInit", new Object[]{activity, debugMode}, Activity.class, int.class);
    }

    public static void PGVCancelRecording(Activity activity) {
        invokeVoice(activity, "PGVCancelRecording", new Object[]{activity}, Activity.class);
    }

    public static void PGVCloseMic(Activity activity) {
        invokeVoice(activity, "PGVCloseMic", new Object[]{activity}, Activity.class);
    }

    public static void PGVCloseSpeaker(Activity activity) {
        invokeVoice(activity, "PGVCloseSpeaker", new Object[]{activity}, Activity.class);
    }

    public static void PGVJoinNationalRoom(Activity activity, String roomName, int role) {
        invokeVoice(activity, "PGVJoinNationalRoom", new Object[]{activity, roomName, role}, Activity.class, String.class, int.class);
    }

    public static void PGVJoinTeamRoom(Activity activity, String roomName) {
        invokeVoice(activity, "PGVJoinTeamRoom", new Object[]{activity, roomName}, Activity.class, String.class);
    }

    public static void PGVLoop(Activity activity) {
        invokeVoice(activity, "PGVLoop", new Object[]{activity}, Activity.class);
    }

    public static void PGVOpenMic(Activity activity) {
        invokeVoice(activity, "PGVOpenMic", new Object[]{activity}, Activity.class);
    }

    public static void PGVOpenSpeaker(Activity activity) {
        invokeVoice(activity, "PGVOpenSpeaker", new Object[]{activity}, Activity.class);
    }

    public static void PGVPlayServerRecordedFile(Activity activity, String fileId, String filePath) {
        invokeVoice(activity, "PGVPlayServerRecordedFile", new Object[]{activity, fileId, filePath}, Activity.class, String.class, String.class);
    }

    public static void PGVQuitRoom(Activity activity, String roomName) {
        invokeVoice(activity, "PGVQuitRoom", new Object[]{activity, roomName}, Activity.class, String.class);
    }

    public static void PGVSetMode(Activity activity, int mode) {
        invokeVoice(activity, "PGVSetMode", new Object[]{activity, mode}, Activity.class, int.class);
    }

    public static void PGVStartRecording(Activity activity) {
        invokeVoice(activity, "PGVStartRecording", new Object[]{activity}, Activity.class);
    }

    public static void PGVStopPlayRecordedFile(Activity activity) {
        invokeVoice(activity, "PGVStopPlayRecordedFile", new Object[]{activity}, Activity.class);
    }

    public static void PGVStopRecording(Activity activity) {
        invokeVoice(activity, "PGVStopRecording", new Object[]{activity}, Activity.class);
    }

    public static void onPause(Activity activity) {
        invokeVoice(activity, "PGVPause", new Object[]{activity}, Activity.class);
    }

    public static void onResume(Activity activity) {
        invokeVoice(activity, "PGVResume", new Object[]{activity}, Activity.class);
    }
}
