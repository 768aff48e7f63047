/*
 * Forwards game SDK calls to a channel implementation by calling, through
 * ClassUtils.invokeStaticMethod, static methods of a class looked up by its fully qualified name,
 * so this module needs no compile-time reference to that class. Each forwarding method packs its
 * arguments into an Object array and passes a matching list of parameter classes. That list must
 * agree with the target's signature in count, order and primitive-versus-boxed kind. init
 * registers the result callback with ReflectResultFromChannel before it starts the channel.
 * Methods that return a value catch any exception and return a fixed default, and void methods add
 * no exception handling of their own.
 */
package com.obvanix.sdk.game.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.ReflectResultFromChannel;
import com.obvanix.sdk.game.platform.bean.GameInfo;
import com.obvanix.sdk.game.platform.bean.Goods;
import com.obvanix.sdk.game.platform.interfaces.GameHandleAble;
import com.obvanix.sdk.game.platform.interfaces.GameLifeCycleAble;
import com.obvanix.sdk.game.platform.interfaces.GamePluginVoiceAble;
import com.obvanix.sdk.game.platform.interfaces.GameTestable;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.game.platform.tools.ClassUtils;

import java.util.Map;

/**
 * Holds no instance state, only the constant target name, so one instance can serve the handle,
 * lifecycle, test and voice interfaces, and every forwarded call goes to the same target class.
 */
public class GameHandleImpl implements GameHandleAble,GameLifeCycleAble,GameTestable,GamePluginVoiceAble {


    /**
     * Fully qualified name of the class whose static methods receive the forwarded calls. Each
     * method-name string below must exist there with exactly the parameter classes given, or the
     * reflective lookup finds no match.
     */
    private static final String className = "com.obvanix.sdk.channel.platform.PlatformChannel";


    @Override
    public void init(Activity activity, boolean isDebug, OnGameHandleCallback GameHandleCallback) {
        // The callback is stored before the target's init is invoked, so it is already in place
        // while that call runs.
        ReflectResultFromChannel.setHandleCallback(GameHandleCallback);
        // isDebug is autoboxed into the Object array but declared as boolean.class, so the lookup
        // looks for a method that takes a primitive boolean, not a Boolean.
        ClassUtils.invokeStaticMethod(className,"init",new Object[]{activity,isDebug},Activity.class,boolean.class);
    }

    @Override
    public void login(Activity activity, boolean isChannelLogin) {
        // isChannelLogin is typed as boolean.class in the same way as in init, so the target's
        // login must take a primitive boolean.
        ClassUtils.invokeStaticMethod(className,"login",new Object[]{activity,isChannelLogin},Activity.class,boolean.class);
    }

    @Override
    public void loginWithType(Activity activity, String loginType, boolean isChannelLogin) {
        // loginType sits between the activity and the flag. The parameter classes follow the same
        // order, and reordering one list without the other breaks the match.
        ClassUtils.invokeStaticMethod(className,"loginWithType",new Object[]{activity,loginType,isChannelLogin},Activity.class,String.class,boolean.class);
    }

    @Override
    public void logout(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"logout",new Object[]{activity},Activity.class);
    }

    @Override
    public void switchUser(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"switchUser",new Object[]{activity},Activity.class);
    }

    @Override
    public void pay(Activity activity, Goods goods, String callbackInfo) {
        // Goods is flattened into eight positional values after the activity, with callbackInfo
        // last, for ten arguments in all. Price is typed as double and type as int, and the rest
        // are String. A null goods throws NullPointerException here, before any reflective call,
        // and nothing in this method catches it.
        ClassUtils.invokeStaticMethod(className,"pay",new Object[]{activity,goods.getGoodsName(),goods.getGoodsNumber(),goods.getGoodsId(),goods.getGoodsRegisterId(),goods.getGoodsPrice(),goods.getGoodsIcon(),goods.getGoodsDescribe(),goods.getType(),callbackInfo},Activity.class,String.class,String.class,String.class,String.class,double.class,String.class,String.class,int.class,String.class);
    }

    @Override
    public void exit(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"exit",new Object[]{activity},Activity.class);
    }

    @Override
    public void gameStarted(Activity activity, GameInfo gameInfo) {
        // Sends sixteen positional arguments: the activity, ten strings, balance and vipLevel as
        // int, the role creation time typed as Long.class, then two extra-info strings. Because
        // the time uses the boxed Long.class, the target must declare a Long parameter and not a
        // long. Adding a GameInfo field means editing the value list and the class list together.
        ClassUtils.invokeStaticMethod(className,"gameStarted",new Object[]{activity,gameInfo.getChannelOid(),gameInfo.getToken(),gameInfo.getGameUid(),gameInfo.getRoleId(),gameInfo.getRoleLevel(),gameInfo.getServerId(),gameInfo.getServerName(),gameInfo.getGameName(),gameInfo.getPartyName(),gameInfo.getPushInfo(),gameInfo.getBalance(),gameInfo.getVipLevel(),gameInfo.getRolecreatetime(),gameInfo.getExinfo1(),gameInfo.getExinfo2()},Activity.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,int.class,int.class,Long.class,String.class,String.class);
    }


    @Override
    public void serviceCenter(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"serviceCenter",new Object[]{activity},Activity.class);
    }

    @Override
    public void userCenter(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"userCenter",new Object[]{activity},Activity.class);
    }

    @Override
    public void payHistory(Activity activity, int beginIndex, int eachPageDataCount) {
        // beginIndex and eachPageDataCount are passed through without checks; any range rule is
        // left to the target.
        ClassUtils.invokeStaticMethod(className,"payHistory",new Object[]{activity,beginIndex,eachPageDataCount},Activity.class,int.class,int.class);
    }

    @Override
    public void payHistoryActivity(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"payHistoryActivity",new Object[]{activity},Activity.class);
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // flag starts false and keeps that value if the reflective call throws.
        boolean flag = false;
        try {
            // The (boolean) cast unboxes the Object result. A null return or a non-Boolean return
            // throws, is caught below, and leaves flag false.
            flag = (boolean) ClassUtils.invokeStaticMethod(className, "onBackPressed", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void getHost(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"getHost",new Object[]{activity},Activity.class);
    }

    @Override
    public void callWebView(Activity activity, String targetUrl, int viewWidth, int viewHeight, String targetTitle,String gotoUrl) {
        // Six arguments. Width and height are autoboxed Integers in the array but typed as
        // int.class, so the target takes primitive ints.
        ClassUtils.invokeStaticMethod(className,"callWebView",new Object[]{activity,targetUrl,viewWidth,viewHeight,targetTitle,gotoUrl},Activity.class, String.class, int.class, int.class, String.class,String.class);
    }

    @Override
    public void floatWindow(Activity activity, boolean show, int offsetX, int offsetY) {
        // The show flag and both offsets are typed as primitives (boolean, int, int) to match the
        // target's signature.
        ClassUtils.invokeStaticMethod(className,"floatWindow",new Object[]{activity,show,offsetX,offsetY},Activity.class, boolean.class, int.class, int.class);
    }

    @Override
    public void addLocalNotification(Activity activity,Bundle bundle) {
        // The Bundle goes through unread. Its keys and meaning are left entirely to the target's
        // addLocalNotification.
        ClassUtils.invokeStaticMethod(className,"addLocalNotification",new Object[]{activity,bundle},Activity.class, Bundle.class);
    }

    @Override
    public void clearLocalNotifications(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"clearLocalNotifications",new Object[]{activity},Activity.class);
    }

    @Override
    public void uploadImagePath(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"uploadImagePath",new Object[]{activity},Activity.class);

    }

    @Override
    public void extCommonAPI(Activity activity,Bundle bundle) {
        // A generic entry point. Nothing in the Bundle is inspected here, so any new key needs
        // only target-side support.
        ClassUtils.invokeStaticMethod(className,"extCommonAPI",new Object[]{activity,bundle},Activity.class, Bundle.class);
    }

    @Override
    public void onPause(Activity activity){
        ClassUtils.invokeStaticMethod(className,"onPause",new Object[]{activity},Activity.class);
    }

    @Override
    public void onResume(Activity activity){
        ClassUtils.invokeStaticMethod(className,"onResume",new Object[]{activity},Activity.class);
    }

    @Override
    public void GetPurchaseRecord(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"GetPurchaseRecord",new Object[]{activity},Activity.class);
    }

    @Override
    public String UserLoginType(Activity activity){
        // Starts as the empty string, which is returned if the call throws. A null from the target
        // passes the String cast and is returned as null, not as "".
        String result = "";
        try {
            result = (String)ClassUtils.invokeStaticMethod(className, "UserLoginType", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public void onNewIntent(Intent intent) {
        // This lifecycle hook and the three after it pass no Activity, so their target signatures
        // take only the single framework argument.
        ClassUtils.invokeStaticMethod(className,"onNewIntent",new Object[]{intent},Intent.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ClassUtils.invokeStaticMethod(className,"onSaveInstanceState",new Object[]{outState},Bundle.class);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ClassUtils.invokeStaticMethod(className,"onConfigurationChanged",new Object[]{newConfig},Configuration.class);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // hasFocus is typed as boolean.class, the primitive form.
        ClassUtils.invokeStaticMethod(className,"onWindowFocusChanged",new Object[]{hasFocus},boolean.class);
    }

    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        // data can be null. It still occupies its slot in the array, and the explicit Intent.class
        // lets the lookup match without relying on the runtime value.
        ClassUtils.invokeStaticMethod(className,"onActivityResult",new Object[]{activity,requestCode,resultCode,data},Activity.class,int.class,int.class,Intent.class);
    }

    @Override
    public void onStart(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"onStart",new Object[]{activity},Activity.class);
    }

    @Override
    public void onStop(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"onStop",new Object[]{activity},Activity.class);
    }


    @Override
    public void onDestroy(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"onDestroy",new Object[]{activity},Activity.class);
    }

    @Override
    public void onRestart(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"onRestart",new Object[]{activity},Activity.class);
    }

    @Override
    public void CheckChatText(String roleId, String serverId, String chatString, String customParam) {
        // The target receives chatString first, then roleId, serverId and customParam, which
        // differs from this method's own parameter order. All four are String, so swapping them
        // here would still match the signature and go unnoticed.
        ClassUtils.invokeStaticMethod(className,"CheckChatText",new Object[]{chatString,roleId,serverId,customParam},String.class,String.class,String.class,String.class);
    }

    @Override
    public void GetSaveFileList() {
        // Passes an empty argument array and no parameter classes, so the call is aimed at a
        // zero-parameter static method.
        ClassUtils.invokeStaticMethod(className,"GetSaveFileList",new Object[]{});
    }

    @Override
    public void UploadSaveFile(int saveNumber, String fileData) {
        // saveNumber is typed as int.class ahead of the String file data, and the order must match
        // the target.
        ClassUtils.invokeStaticMethod(className,"UploadSaveFile",new Object[]{saveNumber,fileData},int.class,String.class);
    }

    @Override
    public void DownloadSaveFile(int saveNumber) {
        ClassUtils.invokeStaticMethod(className,"DownloadSaveFile",new Object[]{saveNumber},int.class);
    }

    @Override
    public void DeleteSaveFile(int saveNumber) {
        ClassUtils.invokeStaticMethod(className,"DeleteSaveFile",new Object[]{saveNumber},int.class);
    }

    @Override
    public void ConsumePurchase(String productId, int purchaseMethod) {
        // productId comes first as String and purchaseMethod second as primitive int.
        ClassUtils.invokeStaticMethod(className,"ConsumePurchase",new Object[]{productId,purchaseMethod},String.class,int.class);
    }

    @Override
    public void CheckGameState() {
        ClassUtils.invokeStaticMethod(className,"CheckGameState",new Object[]{});
    }

    @Override
    public void UnlockAchievement(String achieveKey, int canGainAchievementPointCount, int gainAchieveMentPointCount) {
        // Three arguments: the key as String, then the two point counts as primitive ints in the
        // order given.
        ClassUtils.invokeStaticMethod(className,"UnlockAchievement",new Object[]{achieveKey,canGainAchievementPointCount,gainAchieveMentPointCount},String.class,int.class,int.class);
    }

    @Override
    public void closeDownload(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"closeDownload",new Object[]{activity},Activity.class);
    }

    @Override
    public void openDownload(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"openDownload",new Object[]{activity},Activity.class);
    }

    @Override
    public void downloadFullRes(Activity activity, boolean sdcard) {
        // sdcard is typed as primitive boolean.
        ClassUtils.invokeStaticMethod(className,"downloadFullRes",new Object[]{activity,sdcard},Activity.class,boolean.class);
    }

    @Override
    public long getTotalSize(Activity activity, boolean needHistory) {
        // size stays 0 if the call throws.
        long size = 0;
        try {
            // Casting an Object to long first casts it to Long and then unboxes. An Integer result
            // therefore throws ClassCastException, and a null throws NullPointerException; both
            // are caught, and 0 is returned.
            size =(long)ClassUtils.invokeStaticMethod(className,"getTotalSize", new Object[]{activity,needHistory},Activity.class,boolean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public long getCurrentDlSize(Activity activity) {
        long size = 0;
        try {
            // Uses the same Long cast and 0 fallback as getTotalSize.
            size =(long)ClassUtils.invokeStaticMethod(className,"getCurrentDlSize", new Object[]{activity},Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public int getDownloadStatus(Activity activity) {
        // Starts at -1, not 0, and that value is returned when the call throws or the target
        // returns null.
        int result = -1;
        try {
            // The (int) cast requires an Integer result; any other boxed type lands in the catch,
            // and -1 is returned.
            result =(int)ClassUtils.invokeStaticMethod(className,"getDownloadStatus", new Object[]{activity},Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void reSetGuest(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"reSetGuest", new Object[]{activity},Activity.class);
    }

    @Override
    public int singleFileDownload(Activity activity, String url) {
        // Falls back to 0 on any failure, which includes a null or non-Integer result from the
        // target.
        int flag = 0;
        try {
            flag =(int)ClassUtils.invokeStaticMethod(className,"singleFileDownload", new Object[]{activity,url},Activity.class,String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void opencertification(Activity activity) {}

    @Override
    public void resourceClear(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"resourceClear", new Object[]{activity},Activity.class);
    }

    @Override
    public void printGameEvent(Activity activity, String eventName, String eventData) {
        // The target's method is named PDPrintGameEvent, not printGameEvent, so a search for the
        // interface name will not find it on the target side.
        ClassUtils.invokeStaticMethod(className,"PDPrintGameEvent", new Object[]{activity,eventName,eventData},Activity.class, String.class, String.class);
    }

    @Override
    public void goodsData(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"goodsData", new Object[]{activity},Activity.class);
    }

    @Override
    public void payWithLimit(Activity activity, int limit, Goods goods, String extern) {
        // Same flattening as pay, with limit inserted as int right after the activity and extern
        // in the final slot where pay puts callbackInfo: eleven arguments in all. A null goods
        // throws before the call, just as in pay.
        ClassUtils.invokeStaticMethod(className,"payWithLimit",new Object[]{activity,limit,goods.getGoodsName(),goods.getGoodsNumber(),goods.getGoodsId(),goods.getGoodsRegisterId(),goods.getGoodsPrice(),goods.getGoodsIcon(),goods.getGoodsDescribe(),goods.getType(),extern},Activity.class,int.class,String.class,String.class,String.class,String.class,double.class,String.class,String.class,int.class,String.class);
    }

    @Override
    public String doSetExtData(Activity activity, String key, String value) {
        String result = "";
        try {
            // A null from the target is returned as null. The empty string is only the fallback
            // when the call throws.
            result = (String)ClassUtils.invokeStaticMethod(className, "doSetExtData", new Object[]{activity, key, value}, Activity.class, String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void getImagePath(Activity activity, int fetchedlevel, int maxCount) {
        // fetchedlevel and maxCount are both typed as primitive int, in that order.
        ClassUtils.invokeStaticMethod(className,"getImagePath",new Object[]{activity,fetchedlevel,maxCount},Activity.class,int.class,int.class);
    }

    @Override
    public void getNoticeNodeState(Activity activity, String serverId) {
        ClassUtils.invokeStaticMethod(className,"getNoticeNodeState",new Object[]{activity,serverId},Activity.class,String.class);
    }

    @Override
    public void zdcCenter(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"zdcCenter",new Object[]{activity},Activity.class);
    }

    @Override
    public Boolean getApiAvailable(Activity activity, int apiVersion) {
        // Declared Boolean and cast to Boolean, so nothing is unboxed. A null from the target is
        // returned as null, and false is returned only when the call throws.
        Boolean flag = false;
        try {
            flag = (Boolean)ClassUtils.invokeStaticMethod(className, "getApiAvailable", new Object[]{activity, apiVersion}, Activity.class, int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    @Override
    public void joinQQGroup(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"joinQQGroup",new Object[]{activity},Activity.class);
    }

    @Override
    public void PGVCloseMic() {
        // The PGV methods forward the voice calls. The no-argument ones pass an empty array and no
        // classes, just as GetSaveFileList does.
        ClassUtils.invokeStaticMethod(className,"PGVCloseMic",new Object[]{});
    }

    @Override
    public void PGVJoinNationalRoom(String roomId, int roomType) {
        // roomId is a String and roomType a primitive int.
        ClassUtils.invokeStaticMethod(className,"PGVJoinNationalRoom",new Object[]{roomId,roomType},String.class,int.class);
    }

    @Override
    public void PGVQuitRoom(String roomId) {
        ClassUtils.invokeStaticMethod(className,"PGVQuitRoom",new Object[]{roomId},String.class);
    }

    @Override
    public void PGVPlayServerRecordedFile(String fileId, String fileName) {
        ClassUtils.invokeStaticMethod(className,"PGVPlayServerRecordedFile",new Object[]{fileId,fileName},String.class,String.class);
    }

    @Override
    public void PGVStopRecording() {
        ClassUtils.invokeStaticMethod(className,"PGVStopRecording",new Object[]{});
    }

    @Override
    public void PGVJoinTeamRoom(String roomId) {
        ClassUtils.invokeStaticMethod(className,"PGVJoinTeamRoom",new Object[]{roomId},String.class);
    }

    @Override
    public void PGVOpenMic() {
        ClassUtils.invokeStaticMethod(className,"PGVOpenMic",new Object[]{});
    }

    @Override
    public void PGVSetMode(int mode) {
        // mode is typed as int.class, so the target takes a primitive int.
        ClassUtils.invokeStaticMethod(className,"PGVSetMode",new Object[]{mode},int.class);
    }

    @Override
    public void PGVTranslateRecordedFile(String fileId, int displayLanguage) {
        // displayLanguage is an int code passed as is; its meaning is defined by the target.
        ClassUtils.invokeStaticMethod(className,"PGVTranslateRecordedFile",new Object[]{fileId,displayLanguage},String.class,int.class);
    }

    @Override
    public void PGVCloseSpeaker() {
        ClassUtils.invokeStaticMethod(className,"PGVCloseSpeaker",new Object[]{});
    }

    @Override
    public void PGVDownRecordedFile(String fileId, String fileName) {
        ClassUtils.invokeStaticMethod(className,"PGVDownRecordedFile",new Object[]{fileId,fileName},String.class,String.class);
    }

    @Override
    public void PGVStopPlayRecordedFile() {
        ClassUtils.invokeStaticMethod(className,"PGVStopPlayRecordedFile",new Object[]{});
    }

    @Override
    public void PGVOpenSpeaker() {
        ClassUtils.invokeStaticMethod(className,"PGVOpenSpeaker",new Object[]{});
    }

    @Override
    public void PGVStartRecording() {
        ClassUtils.invokeStaticMethod(className,"PGVStartRecording",new Object[]{});
    }

    @Override
    public void PGVSetMaxMessageLength(int maxTime) {
        // maxTime is typed as a primitive int.
        ClassUtils.invokeStaticMethod(className,"PGVSetMaxMessageLength",new Object[]{maxTime},int.class);
    }

    @Override
    public void PGVPlayLocalRecordedFile(String fileName) {
        ClassUtils.invokeStaticMethod(className,"PGVPlayLocalRecordedFile",new Object[]{fileName},String.class);
    }

    @Override
    public void PGVCancelRecording() {
        ClassUtils.invokeStaticMethod(className,"PGVCancelRecording",new Object[]{});
    }

    @Override
    public void PGVLoop() {
        ClassUtils.invokeStaticMethod(className,"PGVLoop",new Object[]{});
    }

    @Override
    public void callCustomerService(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"callCustomerService",new Object[]{activity},Activity.class);
    }

    @Override
    public void callCustomerServiceWeb(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"callCustomerServiceWeb",new Object[]{activity},Activity.class);
    }

    @Override
    public void doOpenFBFanPage(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"doOpenFBFanPage",new Object[]{activity},Activity.class);
    }

    @Override
    public void initBBS(Activity activity, String roleUrl) {
        ClassUtils.invokeStaticMethod(className,"initBBS",new Object[]{activity,roleUrl},Activity.class,String.class);
    }

    @Override
    public void openBBS(Activity activity, int type, String string, String string1) {
        // type is typed as int.class between the activity and the two strings, and the strings
        // keep their incoming order.
        ClassUtils.invokeStaticMethod(className,"openBBS",new Object[]{activity,type,string,string1},Activity.class,int.class,String.class,String.class);
    }

    @Override
    public Boolean checkPermission(Activity activity, String permissionType, String reason) {
        Boolean b = false;
        try {
            // Returns the target's Boolean unchanged, including null. false is returned only when
            // the call throws.
            b = (Boolean)ClassUtils.invokeStaticMethod(className, "checkPermission", new Object[]{activity, permissionType, reason}, Activity.class, String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }



    @Override
    public void doCheckGameForbidden(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"doCheckGameForbidden",new Object[]{activity},Activity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each array is a single element of the Object array and is matched by String[].class or
        // int[].class. Both arrays reach the target whole and are not spread into separate
        // arguments.
        ClassUtils.invokeStaticMethod(className,"onRequestPermissionsResult",new Object[]{requestCode,permissions,grantResults},int.class,String[].class,int[].class);
    }

    @Override
    public void WebInvestigation(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"WebInvestigation",new Object[]{activity},Activity.class);
    }

    @Override
    public boolean apiAvailable(int apiVersion) {
        // flag defaults to false.
        boolean flag = false;
        try {
             // Unlike the other value-returning methods, this catch block is empty, so a failure
             // returns false and prints no stack trace.
             flag = (boolean)ClassUtils.invokeStaticMethod(className, "apiAvailable", new Object[]{apiVersion}, int.class);
        } catch (Exception e) {

        }
        return flag;
    }

    @Override
    public void doStartQRLogin(Activity activity, String string) {
        ClassUtils.invokeStaticMethod(className,"doStartQRLogin",new Object[]{activity,string},Activity.class,String.class);
    }

    @Override
    public Boolean requestPermission(Activity activity, String permissionType, String reason) {
        Boolean flag = false;
        try {
            // Works like checkPermission: a null from the target comes back as null, and false is
            // used only when the call throws.
            flag = (Boolean)ClassUtils.invokeStaticMethod(className, "requestPermission", new Object[]{activity, permissionType, reason}, Activity.class, String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    @Override
    public void doQQVIP(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"doQQVIP",new Object[]{activity},Activity.class);
    }

    @Override
    public int getSignalStrength(Activity activity) {
        // -1 is returned when the call throws or the result is not an Integer.
        int result = -1;
        try {
            result = (int)ClassUtils.invokeStaticMethod(className, "getSignalStrength", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void doShare(Activity activity, String string) {
        ClassUtils.invokeStaticMethod(className,"doShare",new Object[]{activity,string},Activity.class,String.class);
    }

    @Override
    public String getECID(Activity activity) {
        String result = "";
        try {
            // A thrown exception yields the empty string, while a null result is returned as null.
            result = (String)ClassUtils.invokeStaticMethod(className, "getECID", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void doBindGuest(Activity activity, String string) {
        ClassUtils.invokeStaticMethod(className,"doBindGuest",new Object[]{activity,string},Activity.class,String.class);
    }

    @Override
    public void doUnbindGuest(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"doUnbindGuest",new Object[]{activity},Activity.class);
    }

    @Override
    public void openStickFaceWebView(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"openStickFaceWebView",new Object[]{activity},Activity.class);
    }

    @Override
    public void callStoreReview(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"callStoreReview",new Object[]{activity},Activity.class);
    }

    @Override
    public String handleDeepLinkData() {
        String result = "";
        try {
            // A no-argument target. The empty string is returned only on failure.
            result = (String)ClassUtils.invokeStaticMethod(className, "handleDeepLinkData", new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void payGiftCard(Activity activity, String string, String string1) {
        ClassUtils.invokeStaticMethod(className,"payGiftCard",new Object[]{activity,string,string1},Activity.class,String.class,String.class);
    }

    @Override
    public void verifyToken(String string, Map<String, String> map) {
        // Map.class is the raw type, so the target must declare a Map parameter. The key and value
        // types are erased and play no part in the lookup.
        ClassUtils.invokeStaticMethod(className,"verifyToken",new Object[]{string,map},String.class,Map.class);
    }

    @Override
    public int getVerticalOffset(Activity activity) {
        int offset = 0;
        try {
            // A failed call yields offset 0. That is the same value the target might return on
            // success, so the caller cannot tell the two apart.
            offset = (int)ClassUtils.invokeStaticMethod(className,"getVerticalOffset",new Object[]{activity},Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }

    @Override
    public String getAppKey(Activity activity) {
        String result = "";
        try {
            // Falls back to the empty string only on a thrown exception; a null result passes
            // through.
            result = (String)ClassUtils.invokeStaticMethod(className,"getAppKey",new Object[]{activity},Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getPushToken(Activity activity) {
        String result = "";
        try {
            // Handled the same way as getAppKey: the empty string on failure, null passed through.
            result = (String)ClassUtils.invokeStaticMethod(className, "getPushToken", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void bindPushAccountId(Activity activity,String gameAccount) {}

    @Override
    public String getSDKLangue(Activity activity) {
        String result = "";
        try {
            // The empty string is the fallback on failure, and a null result from the target is
            // returned as is.
            result = (String)ClassUtils.invokeStaticMethod(className, "getSDKLangue", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setSDKLangue(Activity activity, String langue) {
        // langue is forwarded as given, with no check here.
        ClassUtils.invokeStaticMethod(className,"setSDKLangue",new Object[]{activity,langue},Activity.class,String.class);
    }

    @Override
    public Boolean checkSystemPushFlag(Activity activity) {
        Boolean result = false;
        try {
            // The Boolean cast keeps a null result as null. false is returned only when the call
            // throws.
            result = (Boolean)ClassUtils.invokeStaticMethod(className,"checkSystemPushFlag",new Object[]{activity},Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void openAppSetting(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"openAppSetting",new Object[]{activity},Activity.class);
    }

    @Override
    public String getChannelID(Activity activity) {
        String result = "";
        try {
            // Returns the target's String, or the empty string if the call throws.
            result = (String)ClassUtils.invokeStaticMethod(className,"getChannelID",new Object[]{activity},Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void openTestProductList(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"openTestProductList",new Object[]{activity},Activity.class);
    }

    @Override
    public int getHorizontalOffset(Activity activity) {
        int result = 0;
        try {
            // Falls back to 0 on failure, just like getVerticalOffset.
            result = (int)ClassUtils.invokeStaticMethod(className, "getHorizontalOffset", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void doSaveImageToPhotoLibrary(Activity activity, String string) {
        ClassUtils.invokeStaticMethod(className,"doSaveImageToPhotoLibrary",new Object[]{activity,string},Activity.class,String.class);
    }

    @Override
    public Boolean isEuCountry(Activity activity) {
        Boolean result = false;
        try {
            // A null result is returned as null, and a thrown exception yields false.
            result = (Boolean)ClassUtils.invokeStaticMethod(className, "isEuCountry", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void showPrivacyProtocol(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"showPrivacyProtocol",new Object[]{activity},Activity.class);
    }

    @Override
    public String getSysCountry(Activity activity) {
        String result = "";
        try {
            // Returns the empty string if the call throws or the result is not a String.
            result = (String)ClassUtils.invokeStaticMethod(className, "getSysCountry", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
