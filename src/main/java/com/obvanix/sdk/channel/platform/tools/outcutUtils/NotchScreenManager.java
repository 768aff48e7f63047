/*
 * Picks one notch strategy for the running device and uses it to report notch offsets and to let
 * an Activity draw into the notch. The strategy is chosen once when the singleton is built.
 * Android P and later use the platform implementation, Android O uses a vendor implementation
 * picked through RomUtils, and anything older gets none. Both offset methods keep their last
 * nonzero reading in static fields and return it when the current reading is zero.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.AndroidPNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.HuaweiNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.MiNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.OppoNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.VivoNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.utils.RomUtils;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.utils.ScreenUtil;

/**
 * 刘海屏管理类
 */
public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();
    /**
     * Null when no strategy matches, so offsets stay zero and setDisplayInNotch does nothing.
     */
    private final INotchScreen notchScreen;
    private Rect mRect = new Rect();
    private PlatformConfig mPlatformConfig;//sdk配置

    /**
     * Only ever set to a nonzero value and never reset, and being static it outlives any single
     * Activity.
     */
    private static int mHorizontalOffset = 0;
    private static int mVerticalOffset = 0;

    private NotchScreenManager() {
        this.notchScreen = getNotchScreen();
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * Checks run in order and the first matching vendor wins; on Android O a device matching none
     * of the four gets null.
     */
    private INotchScreen getNotchScreen(){
        INotchScreen screen = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            screen = new AndroidPNotchScreen();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(RomUtils.isHuawei()) {
                screen = new HuaweiNotchScreen();
            } else if(RomUtils.isOppo()){
                screen = new OppoNotchScreen();
            } else if(RomUtils.isVivo()){
                screen = new VivoNotchScreen();
            } else if(RomUtils.isXiaomi()){
                screen = new MiNotchScreen();
            }
        }
        return screen;
    }

    /**
     * Example: in landscape with a notch 90 wide this returns 90 and caches it, and a later
     * portrait call reads 0 and so returns the cached 90.
     */
    public int getHorizontalOffset(Activity activity){
        int offset = 0;
        if (notchScreen != null && notchScreen.hasNotch(activity)) {
            mRect = notchScreen.getNotchRect(activity);
            if (!ScreenUtil.isPortrait(activity)){
                offset = mRect.width();
                if(offset != 0){
                    mHorizontalOffset = offset;
                }
            }
        }
        return offset == 0 && mHorizontalOffset != 0 ? mHorizontalOffset : offset;
    }

    /**
     * 获取竖屏时的竖直偏移量,只处理有刘海的手机
     */
    public int getVerticalOffset(Activity activity) {
        int offset = 0;
        if (notchScreen != null && notchScreen.hasNotch(activity)) {
            mRect = notchScreen.getNotchRect(activity);
            if (ScreenUtil.isPortrait(activity)) {
                offset = mRect.height();
                if(offset != 0){
                    mVerticalOffset = offset;
                }
            }
        }
        // Same fallback as the horizontal case, using height in portrait.
        return offset == 0 && mVerticalOffset != 0 ? mVerticalOffset : offset;
    }

    /**
     * 设置页面是否延伸到刘海区域(全屏开关)
     */
    public void setDisplayInNotch(Activity activity) {
        try {
            if (notchScreen != null) {
                // A null config makes the next line throw NullPointerException, which the catch
                // logs, and no notch flag is applied.
                mPlatformConfig = InstanceCore.getConfig();
                // Only the exact string "1" enables the notch display; any other value just logs.
                if(mPlatformConfig.getFullScreen_flag().equals("1")) {
                    PlatformLog.d("全面屏开关开启:"+mPlatformConfig.getFullScreen_flag());
                    //刘海屏全屏显示FLAG
                    notchScreen.setDisplayInNotch(activity);
                }else{
                    PlatformLog.d("全面屏开关关闭:"+mPlatformConfig.getFullScreen_flag());
                }
            }
        }catch(Exception e){
            PlatformLog.e("设置全面屏开关失败");
            PlatformLog.e(e);
        }
    }
}
