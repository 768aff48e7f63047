/*
 * Builds text records for log files and writes them to a log directory in app memory. Fields in a
 * record are joined by the 0x01 character, and 0x02 and 0x03 nest sub-fields inside a single
 * field. Many events come in pairs: a FirstLine method builds a header naming the columns, and a
 * Content method builds one record whose fields line up with it. Such a record is a timestamp,
 * then the shared block from getCommonContent, then per-event fields, a fixed code and SDK_VER.
 * printLogLine creates the target file if it is missing, but printLogContent writes only to a file
 * that already exists, so a line must be printed to a file before content can go to it. Several
 * builders read the signed-in user from the static MBILogManager.mAccount, and take screen size
 * from MBIServiceManager.getContext() instead of the context they are passed.
 */
package com.obvanix.sdk.mbi.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.entity.MBIAccount;
import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.PDUtils.PDEncryptionUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 * 记日志相关工具类
 */
public class LogUtils {

    /**
     * Top-level delimiter. It joins every field of every record and header built in this class.
     */
    private static final char SEPARATOR = (char) 0x01;
    /**
     * Nested delimiter inside one field. It separates the country from the GooglePCName part of
     * the label, and the resolution from the CPU ABI in the common block.
     */
    private static final char COUNTRY_SEPARATOR = (char) 0x02;
    /**
     * Second nested delimiter. It is used only inside the label, between the GooglePCName part and
     * the operator.
     */
    private static final char AOP_SEPARATOR = (char) 0x03;

    /**
     * Shared logger for the debug and error messages written by the builders and the file writers.
     */
    private static MBILog log = MBILog.getInstance();

    /**
     * The record is the timestamp, then the common block, then the fixed code 1001 and SDK_VER.
     * getCommonContent already starts with SEPARATOR, so no separator is appended between the time
     * and that block. The columns line up with getActiveFirstLine.
     */
    public static String getActiveContent(Context context) {
        // An empty formatted time is written as "0", so the first column is never blank.
        String curDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        sb.append(TextUtils.isEmpty(curDate) ? "0" : curDate).append(getCommonContent(context)).append(SEPARATOR).append("1001").append(SEPARATOR).append(MBIConstant.SDK_VER);
        return sb.toString();
    }

    public static String getActiveFirstLine() {
        StringBuffer sb = new StringBuffer();
        // The header is the common column names followed by "code" and "version". These match the
        // last two fields that getActiveContent appends after the common block.
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("code").append(SEPARATOR).append("version");
        return sb.toString();
    }

    /**
     * Builds a flat ad record with the caller's type as its first field, in the same field order
     * as getValiduser. The record has no common block and no label. The resolution is width*height
     * as reported, not reordered to portrait as getCommonContent does, so a screen 1920 wide and
     * 1080 high gives "1920*1080" here.
     */
    public static String getAdActiveContent(Context context, String type) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer msg = new StringBuffer();
        msg.append(type)
                .append(SEPARATOR)
                .append(TextUtils.isEmpty(c) ? "0" : c)
                .append(SEPARATOR)
                .append(PropertiesUtil.getString(context, "common.properties", "app_key"))
                .append(SEPARATOR)
                .append(SystemUtils.getDeviceId(context))
                .append(SEPARATOR)
                .append(context.getPackageName())
                .append(SEPARATOR)
                .append(SystemUtils.getModel())
                .append(SEPARATOR)
                .append(SystemUtils.getSystemVersion()) //4.0.4
                .append(SEPARATOR)
                .append(String.format("%d*%d", SystemUtils.getScreenWidthSize(context), SystemUtils.getScreenHeightSize(context))) //1920*1080
                .append(SEPARATOR)
                .append(NetWorkUtils.getLocalIpAddress(context))
                .append(SEPARATOR);
        try {
            // If the root check throws, the catch writes "0" plus a separator. This keeps the
            // field count and the positions of the later fields unchanged.
            msg.append(String.format("%d", SystemUtils.getRootAhth() ? 1 : 0)).append(SEPARATOR); // 1 or 0
        } catch (Exception e) {
            msg.append("0").append(SEPARATOR);
        }

        //appversion network operator googleid
        msg.append(SystemUtils.getAppVersionName(context)).append(SEPARATOR);
        msg.append(NetWorkUtils.getNetType(context)).append(SEPARATOR);
        msg.append(NetWorkUtils.getOperator(context)).append(SEPARATOR);
        // The advertising id comes straight from SystemUtils here. getAdEventContent instead reads
        // a stored value through SPUtils.
        String googleId = SystemUtils.getGoolgeAdvertisingID(context);
        if (googleId.isEmpty()) {
            googleId = "";
        }
        // The last field gets no trailing separator, so the record ends with the advertising id.
        msg.append(googleId);

        return msg.toString();
    }

    /**
     * 拼接 CPS 广告日志，字段依次为：
     * cps_android、时间、appKey、设备ID、cmbiChannelId、pd_cps_id、
     * token（设备ID大写 + pd_cps_id + 时间 的 MD5）、设备型号、系统版本、分辨率、ip、
     * 是否root、app版本号、网络、运营商、googleid
     * @param context
     * @return
     */
    public static String getAdCPSContent(Context context) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer msg = new StringBuffer();
        // The "0" substitution happens before c is used. The same string therefore goes into both
        // the time field and the token below.
        if (TextUtils.isEmpty(c)) {
            c = "0";
        }
        msg.append("cps_android").append(SEPARATOR);
        msg.append(c).append(SEPARATOR);
        msg.append(PropertiesUtil.getString(context, "common.properties", "app_key")).append(SEPARATOR);
        msg.append(SystemUtils.getDeviceId(context)).append(SEPARATOR);
        // In this record the package name's slot holds cmbi_channel_id and pd_cps_id, followed by
        // the token.
        msg.append(PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id")).append(SEPARATOR);
        msg.append(PropertiesUtil.getString(context, "common.properties", "pd_cps_id")).append(SEPARATOR);
        // The token is the MD5 of the upper-cased device id, pd_cps_id and the time text, joined
        // with no separators. For example, device id "ab12" with cps id "77" hashes "AB1277"
        // followed by the same time string sent in the second field. A receiver holding these
        // fields can therefore recompute the token.
        String token = PDEncryptionUtils.getMd5Digest(SystemUtils.getDeviceId(context).toUpperCase() + PropertiesUtil.getString(context, "common.properties", "pd_cps_id") + c);
        msg.append(token).append(SEPARATOR);
        msg.append(SystemUtils.getModel()).append(SEPARATOR);
        msg.append(SystemUtils.getSystemVersion()).append(SEPARATOR);
        msg.append(String.format("%d*%d", SystemUtils.getScreenWidthSize(context), SystemUtils.getScreenHeightSize(context)))
                .append(SEPARATOR);

        msg.append(NetWorkUtils.getLocalIpAddress(context)).append(SEPARATOR);      //ip

        try {
            msg.append(String.format("%d", SystemUtils.getRootAhth() ? 1 : 0)).append(SEPARATOR); // 1 or 0
        } catch (Exception e) {
            msg.append("0").append(SEPARATOR);                                      //rootFlag
        }

        msg.append(SystemUtils.getAppVersionName(context)).append(SEPARATOR);       //app_version
        msg.append(NetWorkUtils.getNetType(context)).append(SEPARATOR);             //net_work
        msg.append(NetWorkUtils.getOperator(context)).append(SEPARATOR);            //operator
        String googleId = SystemUtils.getGoolgeAdvertisingID(context);              //google_id
        if (googleId.isEmpty()) {
            googleId = "";
        }
        msg.append(googleId);

        return msg.toString();
    }

    /**
     * 拼接广告事件日志，字段依次为：
     * 时间、设备ID、渠道号、app版本号、标签、系统版本、设备名称、分辨率、网络、是否root、
     * 1000、SDK版本号、空、空、googleid、pd_cps_id、eventType、eventId
     * @param context
     * @return
     */
    public static String getAdEventContent(Context context, String eventType, String eventId) {
        //获取时间戳 时、分、秒
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        //获取设备id
        String deviceId = SystemUtils.getDeviceId(context);
        //正常渠道
        String channelId = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        //获取app版本号
        String app_version = SystemUtils.getAppVersionName(context);
        //渠道号，用于判断是否拼接ecid
        String appChannelId = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        //获取运营商
        String operator = NetWorkUtils.getOperator(context);
        // ecid is read for every call, but it enters the label only under the channel check below.
        String ecid = PropertiesUtil.getString(context, "common.properties", "ecid");
        StringBuilder labelSB = new StringBuilder();
        // The label is "_" + country + 0x02 + GooglePCName + 0x03 + operator, with "0" for an
        // empty operator. It is built the same way as in getCommonContent.
        labelSB.append("_").append(SystemUtils.getSystemCountry()).append(COUNTRY_SEPARATOR)
                .append(SystemUtils.getGooglePCName(context)).append(AOP_SEPARATOR)
                .append(TextUtils.isEmpty(operator) || operator
                        == null ? "0" : operator);
        // Only when the channel id equals this literal and ecid is non-empty, ecid is inserted at
        // index 0, ahead of the underscore. For example, ecid "E9" with country "CN" turns "_CN…"
        // into "E9_CN…".
        if ("1000000002".equals(appChannelId) && !TextUtils.isEmpty(ecid)) {
            labelSB.insert(0, ecid); //拼接参数
        }

        //获取安卓系统版本号
        String system = SystemUtils.getSystemVersion(); //4.0.4
        if (TextUtils.isEmpty(system) || system == null) {
            system = "0";
        }
        //手机品牌(手机型号)
        String device = SystemUtils.getProduct() + " " + SystemUtils.getModel();
        if (TextUtils.isEmpty(device)) {
            device = "0";
        }
        //获取屏幕高
        int screenHeight = SystemUtils.getScreenHeightSize(MBIServiceManager.getContext());
        //获取屏幕宽
        int screenWidth = SystemUtils.getScreenWidthSize(MBIServiceManager.getContext());
        // The swap ensures width never exceeds height. A screen reporting 1920 wide and 1080 high
        // becomes "1080*1920", so the value does not depend on the current orientation.
        if (screenWidth > screenHeight) {
            int tmp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = tmp;
        }
        //拼接屏幕分辨率参数
        String resolution = screenWidth + "*" + screenHeight;
        if (TextUtils.isEmpty(resolution) || resolution == null) {
            resolution = "0";
        }
        //获取当前网络连接类型
        String network = NetWorkUtils.getNetType(context);
        if (TextUtils.isEmpty(network) || network == null) {
            network = "0";
        }
        //是否越狱 注：此处1为root，0为unroot
        int isjailbreak = SystemUtils.getRootAhth() ? 1 : 0;
        //获取googleID
        String googleID = SPUtils.getGoogleIDSP(context);
        if (TextUtils.isEmpty(googleID)) {
            googleID = "";
        }
        // A missing pd_cps_id is written as an empty field, not "0".
        String cpsChannelId = PropertiesUtil.getString(context, "common.properties", "pd_cps_id");
        if (TextUtils.isEmpty(cpsChannelId)) {
            cpsChannelId = "";
        }

        // The record has 18 fields. The two literal empty strings still get separators, which
        // keeps googleID, cpsChannelId, eventType and eventId at positions 15 to 18.
        StringBuffer msg = new StringBuffer();
        msg.append(c).append(SEPARATOR)                 //时间戳
                .append(deviceId).append(SEPARATOR)     //设备id号
                .append(channelId).append(SEPARATOR)    //正常渠道ID
                .append(app_version).append(SEPARATOR)  //app 版本号
                .append(labelSB).append(SEPARATOR)      //国家代码、GooglePCName、运营商标签
                .append(system).append(SEPARATOR)       //Android版本
                .append(device).append(SEPARATOR)       //手机品牌-型号
                .append(resolution).append(SEPARATOR)   //手机的屏幕尺寸=X*Y，单位像素
                .append(network).append(SEPARATOR)      //网络类型，为空时传"0"
                .append(isjailbreak).append(SEPARATOR)  //是否越狱，注：此处1为root，0为unroot
                .append("1000").append(SEPARATOR)       //code
                .append(MBIConstant.SDK_VER).append(SEPARATOR)  //SDK版本号
                .append("").append(SEPARATOR)           //空字段
                .append("").append(SEPARATOR)           //空字段
                .append(googleID).append(SEPARATOR)     //GOOGLE广告ID
                .append(cpsChannelId).append(SEPARATOR) //CPS渠道ID
                .append(eventType).append(SEPARATOR)    //事件类型
                .append(eventId);  //事件ID
        return msg.toString();
    }

    /**
     * Returns the shared device block that most Content builders append directly after the
     * timestamp. It starts with SEPARATOR and carries 10 fields: device id, channel, app version,
     * label, system, device name, resolution with ABI, network, root flag and advertising id.
     * These match getCommonFirstLine's columns after "time". It also persists the label once
     * through SPUtils.
     */
    private static String getCommonContent(Context context) {

        String cmbiChannelId = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String deviceId = SystemUtils.getDeviceId(context);
        String channelId = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String ecid = PropertiesUtil.getString(context, "common.properties", "ecid");
        // Empty values of channel id, app version, system, device, resolution and network all fall
        // back to "0". This keeps every column non-empty.
        channelId = TextUtils.isEmpty(channelId) || null == channelId ? "0" : channelId;

        String gversion = SystemUtils.getAppVersionName(context);
        gversion = TextUtils.isEmpty(gversion) || null == gversion ? "0" : gversion;

        String operator = NetWorkUtils.getOperator(context);

        StringBuilder labelSB = new StringBuilder();
        labelSB.append("_").append(SystemUtils.getSystemCountry()).append(COUNTRY_SEPARATOR)
                .append(SystemUtils.getGooglePCName(context)).append(AOP_SEPARATOR)
                .append(TextUtils.isEmpty(operator) || operator == null ? "0" : operator);
        // Same ecid rule as in getAdEventContent: ecid goes in front of the label only for this
        // channel literal and only when ecid is non-empty.
        if ("1000000002".equals(cmbiChannelId) && !TextUtils.isEmpty(ecid)) {
            labelSB.insert(0, ecid);
        }

        // Only the first call that finds no stored operator writes the label. Later calls leave
        // the stored value as it is, even if the country or operator changes.
        if (TextUtils.isEmpty(SPUtils.getOpSP(context))) {
            log.d(" bi write opreator");
            SPUtils.setOpSP(context, labelSB.toString());
        }

        String system = SystemUtils.getSystemVersion(); //4.0.4
        system = TextUtils.isEmpty(system) || null == system ? "0" : system;

        String device = SystemUtils.getProduct() + " " + SystemUtils.getModel();
        device = TextUtils.isEmpty(device) || null == device ? "0" : device;

        // The screen size comes from MBIServiceManager.getContext(), not the context argument, and
        // is then reordered so the smaller side comes first.
        int screenHeight = SystemUtils.getScreenHeightSize(MBIServiceManager.getContext());   //1920
        int screenWidth = SystemUtils.getScreenWidthSize(MBIServiceManager.getContext());   //1080
        if (screenWidth > screenHeight) {
            int tmp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = tmp;
        }
        String resolution = screenWidth + "*" + screenHeight;
        // On API 21 and above this takes the first entry of SUPPORTED_ABIS, which is the device's
        // most preferred ABI. Older releases fall back to Build.CPU_ABI.
        String cpuABI = Build.VERSION.SDK_INT >= 21 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        resolution = TextUtils.isEmpty(resolution) || null == resolution ? "0" : resolution;
        // The resolution column carries two sub-fields. For example, "1080*1920" + 0x02 +
        // "arm64-v8a".
        String devResoult = resolution + COUNTRY_SEPARATOR + cpuABI;

        String network = NetWorkUtils.getNetType(context);
        network = TextUtils.isEmpty(network) || null == network ? "0" : network;

        // The root check is not wrapped in try here, so a failure escapes to every Content builder
        // that calls this method.
        int isjailbreak = SystemUtils.getRootAhth() ? 1 : 0;

        //获取 googleID
        String googleID = SystemUtils.getGoolgeAdvertisingID(context);
        if (googleID.isEmpty()) {
            googleID = "";
        }

        StringBuilder content = new StringBuilder();
        // The block begins with SEPARATOR and has no trailing one. Callers append their own
        // SEPARATOR before the per-event fields.
        content.append(SEPARATOR).append(deviceId).append(SEPARATOR).append(channelId).append(SEPARATOR)
                .append(gversion).append(SEPARATOR).append(labelSB).append(SEPARATOR)
                .append(system).append(SEPARATOR).append(device).append(SEPARATOR)
                .append(devResoult).append(SEPARATOR).append(network).append(SEPARATOR)
                .append(isjailbreak).append(SEPARATOR)
                .append(googleID);
        return content.toString();
    }

    /**
     * Header columns shared by the paired FirstLine methods. Its 11 names correspond to the time
     * plus the 10 fields of getCommonContent in order. The "operators" column holds the whole
     * label, and "resolution" holds resolution plus ABI.
     */
    private static String getCommonFirstLine() {

        StringBuffer sb = new StringBuffer();
        sb.append("time").append(SEPARATOR).append("deviceid").append(SEPARATOR)
                .append("gamechannel").append(SEPARATOR).append("gameverion").append(SEPARATOR);

        sb.append("operators").append(SEPARATOR).append("system").append(SEPARATOR)
                .append("device").append(SEPARATOR).append("resolution").append(SEPARATOR);

        sb.append("network").append(SEPARATOR).append("isjailbreak").append(SEPARATOR).append("googleid");

        return sb.toString();
    }

    public static String getEventContent(Context context, String category, String event, String label) {
        // This builder uses a compact "yyyyMMddHHmmss" timestamp, unlike the dashed format used
        // elsewhere. The record is just time, category, event and label. The device and user
        // identity sit in the "#" header from getEventFirstLine.
        String c = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        StringBuffer msg = new StringBuffer();
        msg.append(c).append(SEPARATOR).append(category).append(SEPARATOR).append(event).append(SEPARATOR).append(label);
        return msg.toString();
    }

    public static String getEventFirstLine(Context context) {
        // The header reads cmbi_app_key, and also both channel_id and cmbi_channel_id, which are
        // two different property keys written to separate columns.
        String cmbiAppKey = PropertiesUtil.getString(context, "common.properties", "cmbi_app_key");
        String sdkVer = MBIConstant.SDK_VER;
        String gamesdk = "android";
        String channelid = PropertiesUtil.getString(context, "common.properties", "channel_id");
        String deviceid = SystemUtils.getDeviceId(context);
        String cmbiChannelId = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String gversion = SystemUtils.getAppVersionName(context);
        String uid = null;
        // MBILogManager.mAccount is static shared state and is dereferenced without a null check,
        // so it must be set before this method runs. A null or empty user id becomes "0".
        if (MBILogManager.mAccount.getUserid() != null) {
            uid = MBILogManager.mAccount.getUserid();
        }
        uid = TextUtils.isEmpty(uid) || null == uid ? "0" : uid;
        gversion = TextUtils.isEmpty(gversion) || null == gversion ? "0" : gversion;
        StringBuffer sb = new StringBuffer();
        // The "#" prefix distinguishes this header line from records. The app version is written
        // with a "V" prefix, for example "V1.2".
        sb.append("#").append(cmbiAppKey).append(SEPARATOR).append(sdkVer).append(SEPARATOR)
                .append(gamesdk).append(SEPARATOR).append(channelid).append(SEPARATOR)
                .append(deviceid).append(SEPARATOR).append(uid).append(SEPARATOR)
                .append(cmbiChannelId).append(SEPARATOR).append("V" + gversion);
        return sb.toString();
    }

    public static String getGabrielContent(Context context, MBIAccount account) {
        // Builds time, the common block, then account id, realm and user id, each "0" when empty
        // or when account is null. After these come the fixed code 9666, the output of
        // SystemUtils.getActivityInfo for that same user id (or "0"), and SDK_VER. No header
        // method is paired with this record.
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String accountid = null;
        String gamerealm = null;
        String userid = null;
        if (null != account) {
            accountid = account.getAccountid();
            gamerealm = account.getGamerealm();
            userid = account.getUserid();
        }
        StringBuffer msg = new StringBuffer();
        msg.append(TextUtils.isEmpty(c) ? "0" : c)
                .append(getCommonContent(context))
                .append(SEPARATOR)
                .append(TextUtils.isEmpty(accountid) ? "0" : accountid).append(SEPARATOR)
                .append(TextUtils.isEmpty(gamerealm) ? "0" : gamerealm).append(SEPARATOR)
                .append(TextUtils.isEmpty(userid) ? "0" : userid).append(SEPARATOR)
                .append("9666").append(SEPARATOR)
                .append(SystemUtils.getActivityInfo(TextUtils.isEmpty(userid) ? "0" : userid)).append(SEPARATOR)
                .append(MBIConstant.SDK_VER);
        return msg.toString();
    }

    public static String getGameEventContent(Context context, String serverId, String eventId, String label) {
        // A 13-field record with no "#" prefix and no leading timestamp. The compact time sits in
        // field 9, and the realm and user come from the static MBILogManager.mAccount. A null
        // realm or user id is appended by StringBuffer as the text "null", not "0", unlike the
        // header built by getGameEventFirstLine.
        String cmbiAppKey = PropertiesUtil.getString(context, "common.properties", "cmbi_app_key");
        String sdkVer = MBIConstant.SDK_VER;
        String gamesdk = "android";
        String channelid = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String deviceid = SystemUtils.getDeviceId(context);
        String uid = MBILogManager.mAccount.getUserid() != null ? MBILogManager.mAccount.getUserid() : null;
        String gversion = SystemUtils.getAppVersionName(context);
        String c = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        String serverid = MBILogManager.mAccount.getGamerealm() != null ? MBILogManager.mAccount.getGamerealm() : null;
        // The device name is "product model" and is placed in field 11, after the event id.
        String device = SystemUtils.getProduct() + " " + SystemUtils.getModel();
        device = TextUtils.isEmpty(device) || null == device ? "0" : device;

        StringBuffer sb = new StringBuffer();
        //获取googleID
        String googleID = SystemUtils.getGoolgeAdvertisingID(context);
        if (googleID.isEmpty()) {
            googleID = "";
        }
        //拼接
        sb.append(cmbiAppKey).append(SEPARATOR)     //appKey
                .append(sdkVer).append(SEPARATOR)      //SDK 版本号
                .append(gamesdk).append(SEPARATOR)     //android
                .append(serverid).append(SEPARATOR)    //gamerealm
                .append(channelid).append(SEPARATOR)   //渠道ID
                .append(deviceid).append(SEPARATOR)    //deviceId
                .append(uid).append(SEPARATOR)         //用户id
                .append("V" + gversion).append(SEPARATOR) //app版本号
                .append(c).append(SEPARATOR)           //时间戳
                .append(eventId).append(SEPARATOR)     //事件ID
                .append(device).append(SEPARATOR)      //设备名称
                .append(label).append(SEPARATOR)       //label
                .append(googleID);         //google广告ID

        return sb.toString();
    }

    public static String getGameEventFirstLine(Context context, String label) {
        String cmbiAppKey = PropertiesUtil.getString(context, "common.properties", "cmbi_app_key");
        String sdkVer = MBIConstant.SDK_VER;
        String gamesdk = "android";
        String channelid = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String deviceid = SystemUtils.getDeviceId(context);
        String gversion = SystemUtils.getAppVersionName(context);
        // The server id starts as the account's realm, but the label check below always has the
        // final say on it.
        String serverid = null;
        String uid = null;
        if (MBILogManager.mAccount.getGamerealm() != null) {
            serverid = MBILogManager.mAccount.getGamerealm();
        }
        if (MBILogManager.mAccount.getUserid() != null) {
            uid = MBILogManager.mAccount.getUserid();
        }
        uid = TextUtils.isEmpty(uid) || null == uid ? "0" : uid;
        gversion = TextUtils.isEmpty(gversion) || null == gversion ? "0" : gversion;
        // An empty label forces the server id to "0", whatever realm the account holds.
        if (TextUtils.isEmpty(label)) {
            serverid = "0";
        } else {
            try {
                // The label is parsed as JSON, and its "serverid" string replaces the realm. For
                // example, {"serverid":"s1"} gives "s1". If parsing fails or the key is absent,
                // the exception is printed and serverid keeps the account's realm, which may be
                // null.
                JSONObject json = new JSONObject(label);
                serverid = json.getString("serverid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append("#").append(cmbiAppKey).append(SEPARATOR).append(sdkVer).append(SEPARATOR)
                .append(gamesdk).append(SEPARATOR).append(serverid).append(SEPARATOR)
                .append(channelid).append(SEPARATOR).append(deviceid).append(SEPARATOR)
                .append(uid).append(SEPARATOR).append("V" + gversion);
        return sb.toString();
    }

    public static String getLoginButContent(Context context) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer msg = new StringBuffer();
        // The record is time, the common block, the fixed code 2015 and SDK_VER, matching
        // getLoginButFirstLine.
        msg.append(TextUtils.isEmpty(c) ? "0" : c)
                .append(getCommonContent(context))
                .append(SEPARATOR).append("2015").append(SEPARATOR)
                .append(MBIConstant.SDK_VER);
        return msg.toString();
    }

    public static String getLoginButFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("code").append(SEPARATOR).append("version");
        return sb.toString();
    }


    /**
     * With a null account, all three ids are written as "0". The fixed code is 2060, and the order
     * of account id, realm and user id matches getLoginFirstLine.
     */
    public static String getLoginContent(Context context, MBIAccount account) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String accountid = null;
        String gamerealm = null;
        String userid = null;
        if (null != account) {
            accountid = account.getAccountid();
            gamerealm = account.getGamerealm();
            userid = account.getUserid();
        }
        StringBuffer msg = new StringBuffer();
        c = TextUtils.isEmpty(c) || null == c ? "0" : c;
        accountid = TextUtils.isEmpty(accountid) || null == accountid ? "0" : accountid;
        gamerealm = TextUtils.isEmpty(gamerealm) || null == gamerealm ? "0" : gamerealm;
        userid = TextUtils.isEmpty(userid) || null == userid ? "0" : userid;
        msg.append(c).append(getCommonContent(context))
                .append(SEPARATOR).append(accountid).append(SEPARATOR)
                .append(gamerealm).append(SEPARATOR).append(userid).append(SEPARATOR)
                .append("2060").append(SEPARATOR)
                .append(MBIConstant.SDK_VER);
        return msg.toString();
    }

    public static String getLoginFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("accountid").append(SEPARATOR)
                .append("gamerealm").append(SEPARATOR).append("userid").append(SEPARATOR)
                .append("code").append(SEPARATOR).append("version");

        return sb.toString();
    }

    /**
     * Samples the device at call time: total CPU usage, current CPU frequency, then
     * getMemoryTotalMB followed by getMemoryUsageMB. These five values, including the "product
     * model" name, are appended after SDK_VER, behind the realm, user id and fixed code 9950.
     */
    public static String getOnlineContent(Context context, MBIAccount account) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String gamerealm = null;
        String userid = null;
        String model = SystemUtils.getProduct() + " " + SystemUtils.getModel();
        String cpu = SystemUtils.getTotalCpuUsage();
        int cpu_freq = SystemUtils.getCurCpuFreq();
        long mem = SystemUtils.getMemoryTotalMB(context);
        long men_total = SystemUtils.getMemoryUsageMB(context);
        if (null != account) {
            gamerealm = account.getGamerealm();
            userid = account.getUserid();
        }
        StringBuffer msg = new StringBuffer();
        c = TextUtils.isEmpty(c) || null == c ? "0" : c;
        gamerealm = TextUtils.isEmpty(gamerealm) || null == gamerealm ? "0" : gamerealm;
        userid = TextUtils.isEmpty(userid) || null == userid ? "0" : userid;
        model = TextUtils.isEmpty(model) || null == model ? "0" : model;
        // The CPU and memory values are appended without a "0" fallback. Only the time, realm,
        // user id and model are normalised above.
        msg.append(c).append(getCommonContent(context))
                .append(SEPARATOR).append(gamerealm).append(SEPARATOR)
                .append(userid).append(SEPARATOR).append("9950")
                .append(SEPARATOR).append(MBIConstant.SDK_VER)
                .append(SEPARATOR).append(model).append(SEPARATOR).append(cpu)
                .append(SEPARATOR).append(cpu_freq).append(SEPARATOR).append(mem)
                .append(SEPARATOR).append(men_total);
        return msg.toString();
    }

    public static String getOnlineFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("gamerealm").append(SEPARATOR)
                .append("userid").append(SEPARATOR).append("code").append(SEPARATOR)
                .append("version");
        return sb.toString();
    }

    /**
     * The level and role id come from the account alongside the realm and user id, each "0" if
     * missing. The fixed code is 5005, and the field order is realm, level, user id, role id,
     * matching getRechargeButFirstLine.
     */
    public static String getRechargeButContent(Context context, MBIAccount account) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String gamerealm = null;
        String userid = null;
        String level = null;
        String roleID = null;
        if (null != account) {
            gamerealm = account.getGamerealm();
            level = account.getLevel();
            userid = account.getUserid();
            roleID = account.getRoleid();
        }
        StringBuffer msg = new StringBuffer();
        c = TextUtils.isEmpty(c) || null == c ? "0" : c;
        gamerealm = TextUtils.isEmpty(gamerealm) || null == gamerealm ? "0" : gamerealm;
        level = TextUtils.isEmpty(level) || null == level ? "0" : level;
        userid = TextUtils.isEmpty(userid) || null == userid ? "0" : userid;
        roleID = TextUtils.isEmpty(roleID) || null == roleID ? "0" : roleID;
        msg.append(c).append(getCommonContent(context))
                .append(SEPARATOR).append(gamerealm).append(SEPARATOR)
                .append(level).append(SEPARATOR).append(userid).append(SEPARATOR)
                .append(roleID).append(SEPARATOR).append("5005")
                .append(SEPARATOR).append(MBIConstant.SDK_VER);
        return msg.toString();
    }


    public static String getRechargeButFirstLine() {

        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("gamerealm").append(SEPARATOR)
                .append("level").append(SEPARATOR).append("userid").append(SEPARATOR).append("roleid")
                .append(SEPARATOR).append("code").append(SEPARATOR).append("version");
        return sb.toString();
    }

    public static String getRegisterButContent(Context context) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer msg = new StringBuffer();
        // The record is time, the common block, the fixed code 1015 and SDK_VER.
        msg.append(TextUtils.isEmpty(c) ? "0" : c).append(getCommonContent(context));
        msg.append(SEPARATOR).append("1015").append(SEPARATOR)
                .append(MBIConstant.SDK_VER);
        return msg.toString();
    }

    public static String getRegisterButFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("code").append(SEPARATOR).append("version");
        return sb.toString();
    }

    /**
     * Only the user id is taken from the account, defaulting to "0". The fixed code is 1045.
     */
    public static String getRegisterContent(Context context, MBIAccount account) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String userid = null;
        if (null != account) {
            userid = account.getUserid();
        }
        StringBuffer msg = new StringBuffer();
        c = TextUtils.isEmpty(c) || null == c ? "0" : c;
        userid = TextUtils.isEmpty(userid) || null == userid ? "0" : userid;
        msg.append(c).append(getCommonContent(context))
                .append(SEPARATOR).append(userid).append(SEPARATOR)
                .append("1045").append(SEPARATOR)
                .append(MBIConstant.SDK_VER);
        return msg.toString();
    }

    public static String getRegisterFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("userid").append(SEPARATOR)
                .append("code").append(SEPARATOR).append("version");
        return sb.toString();
    }


    public static String getSDKStartContent(Context context) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer msg = new StringBuffer();
        // The record is time, the common block, the fixed code 1003 and SDK_VER.
        msg.append(TextUtils.isEmpty(c) ? "0" : c)
                .append(LogUtils.getCommonContent(context))
                .append(SEPARATOR).append("1003").append(SEPARATOR)
                .append(MBIConstant.SDK_VER);
        return msg.toString();
    }

    public static String getSDKStartFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("code").append(SEPARATOR).append("version");
        return sb.toString();
    }

    public static String getStartContent(Context context) {
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer msg = new StringBuffer();
        // The record is time, the common block, the fixed code 1000 and SDK_VER. The same literal
        // 1000 also appears as the code field in getAdEventContent.
        msg.append(TextUtils.isEmpty(c) ? "0" : c)
                .append(getCommonContent(context))
                .append(SEPARATOR).append("1000").append(SEPARATOR)
                .append(MBIConstant.SDK_VER);
        return msg.toString();
    }

    public static String getStartFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR).append("code").append(SEPARATOR).append("version");
        return sb.toString();
    }

    /**
     * 获取验证数据，字段依次为：
     * validuser_android、时间、appKey、设备ID、包名、设备型号、系统版本、分辨率、ip、
     * 是否root、app版本号、网络、运营商、googleid
     * @param context
     * @return
     */
    public static String getValiduser(Context context) {
        // The record has exactly the same field order as getAdActiveContent, with the type fixed
        // to "validuser_android". It also uses the same unreordered width*height resolution.
        String c = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer msg = new StringBuffer();
        c = TextUtils.isEmpty(c) ? "0" : c;
        msg.append("validuser_android").append(SEPARATOR)               //type
                .append(c).append(SEPARATOR)                            //time
                .append(PropertiesUtil.getString(context, "common.properties", "app_key")).append(SEPARATOR)  //appKey
                .append(SystemUtils.getDeviceId(context)).append(SEPARATOR)        //aaid
                .append(context.getPackageName()).append(SEPARATOR)                //pkg
                .append(SystemUtils.getModel()).append(SEPARATOR)                  //dtype
                .append(SystemUtils.getSystemVersion()).append(SEPARATOR)          //system
                .append(String.format("%d*%d", SystemUtils.getScreenWidthSize(context), SystemUtils.getScreenHeightSize(context))).append(SEPARATOR)//1920*1080
                .append(NetWorkUtils.getLocalIpAddress(context)).append(SEPARATOR);
        try {
            // A failing root check is written as "0" with its separator, so the later fields keep
            // their positions.
            msg.append(String.format("%d", SystemUtils.getRootAhth() ? 1 : 0)).append(SEPARATOR); // 1 or 0
        } catch (Exception e) {
            msg.append("0").append(SEPARATOR);
        }

        //appversion network operator googleid
        msg.append(SystemUtils.getAppVersionName(context)).append(SEPARATOR);
        msg.append(NetWorkUtils.getNetType(context)).append(SEPARATOR);
        msg.append(NetWorkUtils.getOperator(context)).append(SEPARATOR);
        String googleId = SystemUtils.getGoolgeAdvertisingID(context);
        if (googleId.isEmpty()) {
            googleId = "";
        }
        msg.append(googleId);

        return msg.toString();
    }


    /**
     * Returns false at once when MEMORY_DIR is empty. Otherwise it makes sure the log directory
     * exists and delegates to writeLogContent, whose result it returns.
     */
    private static boolean printLogContentToME(Context context, String content,
                                               String fileName) {
        if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
            log.e("MEMORY_AbsolutePath is null");
            return false;
        }

        if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
            return writeLogContent(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, content, fileName);
        } else {
            //file path not exist
            FileUtils.createMemory(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
            return writeLogContent(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, content, fileName);
        }
    }

    @Deprecated
    private static boolean printLogContentToSD(Context context, String content,
                                               String fileName) {
        if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
            log.e("SDCARD_AbsolutePath is null");
            return false;
        }

        if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
            return writeLogContent(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, content, fileName);
        } else {
            //file path not exist
            FileUtils.createMemory(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
            return writeLogContent(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, content, fileName);
        }
    }

    /**
     * Same directory handling as printLogContentToME, but it delegates to writeLogLine, which can
     * create the file itself.
     */
    private static boolean printLogLineToME(Context context, String line, String fileName) {
        if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
            log.e("MEMORY_AbsolutePath is null");
            return false;
        }

        if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
            return writeLogLine(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, line, fileName);
        } else {
            //file path not exist
            FileUtils.createMemory(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
            return writeLogLine(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, line, fileName);
        }
    }

    @Deprecated
    private static boolean printLogLineToSD(Context context, String line, String fileName) {
        if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
            log.e("SDCARD_AbsolutePath is null");
            return false;
        }

        if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
            return writeLogLine(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, line, fileName);
        } else {
            //file path not exist
            FileUtils.createMemory(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
            return writeLogLine(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, line, fileName);
        }
    }

    public static boolean printLogLine(Context context, String line, String fileName) {
        // The public entry always targets the in-memory log directory.
        return LogUtils.printLogLineToME(context, line, fileName);
    }

    public static boolean printLogContent(Context context, String content,
                                          String fileName) {
        // This only succeeds if fileName already exists in the log directory, for example after
        // printLogLine has written to it.
        return LogUtils.printLogContentToME(context, content, fileName);
    }

    /**
     * Builds path + separator + fileName and creates the file if it is missing, then writes the
     * line. It returns true only after FileUtils.write completes. Any exception is logged and
     * turns into false.
     */
    private static boolean writeLogLine(String path, String line, String fileName) {
        try {
            File file = new File(path + File.separator + fileName);
            boolean result = true;
            if (!file.exists()) {
                // createNewFile returns false if the file already exists by the time it runs, and
                // in that case nothing is written.
                result = file.createNewFile();
            } else {
                log.d("printGameEventLog :" + line);
            }

            if (result) {
                //文件创建成功，写入内容
                FileUtils.write(file, line);
                log.d("write line success:" + line);

                return true;

            } else {
                log.d("write line failure:" + line);
            }

        } catch (Exception e) {
            log.e(e);
        }
        return false;
    }

    /**
     * Unlike writeLogLine, this never creates the file. A missing file returns false without
     * logging, and any exception from the write is logged and also returns false.
     */
    private static boolean writeLogContent(String path, String content,
                                           String fileName) {
        try {

            File api_file = new File(path + File.separator + fileName);

            if (!api_file.exists()) {
                return false;
            } else {

                FileUtils.write(api_file, content);
                log.d("write content success:" + content);
                return true;
            }

        } catch (Exception e) {
            log.e(e);
        }
        return false;
    }


}
