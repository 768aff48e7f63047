/*
 * Connects the platform's third-party plugin interface to the Naver Cafe Glink SDK. init reads a
 * cafe id, client credentials and a start-game flag from channel parameters, initializes Glink and
 * registers its listeners. Clicking the widget's screenshot button captures the current window to
 * a PNG and opens an image post with it, and a finished recording opens a video post. The cafe
 * home opens from doSetExtData when extend is "navercafe", or from gameStarted when the flag is
 * "1", so init must run first. The other interface methods are empty or return false.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.naver.glink.android.sdk.Glink;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class navercafe implements ThirdPluginlAccessible {

    /**
     * Parsed from a string parameter; a null or non-numeric value makes parseInt throw, and the
     * catch below then ends init before Glink.init.
     */
    private int cafeId;
    private String clientId;
    private String clientSecret;
    /**
     * Stays null if init never ran or failed before it was set; "1".equalsIgnoreCase(null) is
     * false, so gameStarted then does nothing.
     */
    private String cafe_startgame_flag;

    @Override
    public void init(Activity activity, PlatformConfig gCInfo) {

        try {
            cafeId = Integer.parseInt(PlatformConfig.getChannelParam("cafeId"));
            clientId = PlatformConfig.getChannelParam("cafeclientId");
            clientSecret = PlatformConfig.getChannelParam("cafeclientSecret");

            // A missing parameter becomes "", which never matches "1".
            cafe_startgame_flag = PlatformConfig.getChannelParam("cafe_startgame_flag") == null ? "" : PlatformConfig.getChannelParam("cafe_startgame_flag");

        } catch (Exception e) {
            // On any parameter failure Glink is never initialized and no listeners are registered.
            PlatformLog.e("cafe 参数初始化错误");
            return;
        }

        Glink.init(activity, clientId, clientSecret, cafeId);

        // Turns on Glink's video recording and turns off its own screenshot feature; widget
        // screenshot clicks are handled by the listener below instead.
        Glink.setUseVideoRecord(activity, true);

        Glink.setUseScreenshot(activity, false);

        Glink.showWidgetWhenUnloadSdk(activity, false); //카페 위젯을 Glink SDK가 초기화 되기 전에도  보여줄지 지정

        // 카페(버드) 캡처 위젯 클릭시 snapshot 이미지 생성하는 예제
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                // The returned URI can be null if the capture failed, and it is passed to
                // startImageWrite unchanged.
                String url = screenshot(activity);
                PlatformLog.e("cafe 截图 url ：" + url);
                Glink.startImageWrite(activity, url);
            }
        });


        // 카페(버드) 화면녹화 완료시 녹화 파일의 URI 전달 callback
        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String uri) {
                // The recording URI from the SDK goes straight to the video post screen.
                Glink.startVideoWrite(activity, uri);
            }
        });


        // 카페(버드) 종료시 callback
        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {

            // Nothing is done when the SDK stops.
            @Override
            public void onSdkStopped() {
            }
        });

        // Fixes the widget language to Korean instead of the device default.
        Glink.setChannelCode("ko"); //- [선택] 위젯에 대하여 언어 세팅이 필요할 경우 언어 코드를 지정할 수 있습니다. (기본값: Locale.getDefault().getLanguage())

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle params) {

    }

    @Override
    public String doSetExtData(Activity activity, String data, String extend) {

        // Only an extend value equal to "navercafe", ignoring case, opens the cafe home; data is
        // not used and the result is null either way.
        if(extend.equalsIgnoreCase("navercafe")){
            PlatformLog.d("navercafe接口");

            PlatformLog.d("cafe startHome start");
	        Glink.startHome(activity);
            PlatformLog.d("cafe startHome end");

        }

        return null;
    }

    /**
     * 截取当前界面并保存为PNG文件，返回该文件的URI
     *
     * @param activity 屏幕被截Activity
     */

    public String screenshot(Activity activity) {
        // Stays null if the drawing cache is unavailable or creating the file throws IOException.
        String path = null;

        // Initiate an workable temporary Bitmap
        View v = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        // The cache must be enabled and built before getDrawingCache can return a bitmap; it is
        // disabled again at the end.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = v.getDrawingCache(true);

        // Generate a file
        String fileName = "screenshot" + System.currentTimeMillis() + ".png";
        // The file name carries the current time in milliseconds, so each capture writes a new
        // file in the app's internal files directory.
        File file = new File(activity.getFilesDir(), fileName);

        try {
            if (b == null) {
                throw new IOException("Drawing cache is not available");
            }
            // The boolean result is ignored; if the file already exists, FileOutputStream
            // overwrites it.
            file.createNewFile();
            // The path is set before the stream is opened, so an IOException while writing still
            // leaves this URI as the result.
            path = file.toURI().toString();
            OutputStream outputStream = new FileOutputStream(file);
            try {
                // Transfer screenshot from bitmap to file
                b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } finally {
                // Closing in finally releases the stream even when compress throws.
                outputStream.close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }



        // Close the workable Bitmap
        v.setDrawingCacheEnabled(false);


        return path;

    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String params, String eventName) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {

        // The flag comes from init; only the value "1" opens the cafe home when the game starts.
        if ("1".equalsIgnoreCase(cafe_startgame_flag))
        {
            PlatformLog.d("startgame展示cafe");
            Glink.startHome(activity);
        }

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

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
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void floatWindow(Activity activity, boolean bShow, int x, int y) {

    }

    @Override
    public void login(Activity activity, boolean isSwitchLogin) {

    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void pay(Activity activity, String orderId, GoodsItem goodsItem) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public boolean apiAvailable(int flag) {
        // Reports every flag as unsupported.
        return false;
    }

    @Override
    public boolean payHistory(Activity activity) {
        // Always false; this plugin shows no payment history.
        return false;
    }
}
