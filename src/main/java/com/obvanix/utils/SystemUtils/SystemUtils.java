/*
 * Reads device identifiers and keeps one device ID stable across calls. getDeviceId goes through
 * getNewDeviceId, which first reads the SharedPreferences file pd_deviceID and then the
 * external-storage file pd_deviceid, copying whichever copy exists into the other one. Only when
 * both are empty does it build a new ID from the build serial and ANDROID_ID, then save it to both
 * places. Other helpers read a key from the common.properties asset, fetch and cache the Google
 * advertising ID in the background, read MAC addresses from sysfs, and append guest account
 * records to a backup file on external storage.
 */
package com.obvanix.utils.SystemUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.SPUtils;

import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class SystemUtils {


    private static final String KEY = "cymgdeviceid";
    private static final String SP_FILE_NAME = "pd_deviceID";//存储deviceID的sp
    private static final String SP_KEY_NAME = "deviceID";//存储deviceID的key
    /**
     * Non-printing control character with code 2, placed between the fields that getDeviceIdSB
     * joins.
     */
    private static final char SEPARATOR = 2;//作为分隔符

    /**
     * @return mac地址，取wlan0的第一行，取不到时读取eth0
     */
    public static String get6MacAddress(Context context) {
        String str = "";
        String macSerial = "";
        try {
            // Runs cat on the wlan0 sysfs address file and keeps only its first line, trimmed;
            // this value is not upper-cased.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop ends at the first non-null line, or at end of stream with macSerial still
            // empty.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Falls back to eth0, upper-cased and cut to 17 characters, the length of
        // "aa:bb:cc:dd:ee:ff". A shorter file makes substring throw, which is caught, so the empty
        // macSerial is returned.
        if (macSerial == null || "".equals(macSerial)) {
            try {
                return loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        return macSerial;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private static String getAndroid(Context context) {
        String deviceid = "";
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty ANDROID_ID, or any exception, leaves the result as the empty string.
            deviceid = TextUtils.isEmpty(androidId) ? deviceid : androidId;
        } catch (Exception e) {
        }

        return deviceid;
    }


    /**
     * 从公用配置文件中获取key对应的值
     */
    public static String getCommPro(Context context, String key) {
        String pdgame = null;
        Properties pro = new Properties();
        try {
            // A missing asset makes open throw, so the method returns null.
            InputStream in = context.getAssets().open("common.properties");
            if (in == null) pdgame = null;
            else {
                pro.load(in);
                in.close();
                pdgame = pro.getProperty(key);
                // Blank values become null, so callers see null alike for a missing file, a
                // missing key or an empty value.
                if (TextUtils.isEmpty(pdgame)) pdgame = null;
            }
        } catch (Exception e) {
        }

        return pdgame;
    }

    /**
     * 获取设备唯一识别id
     */
    public static String getDeviceId(Context context) {
        return getNewDeviceId(context);
    }

    /**
     * 从SD卡中取一个存在的标志来确认是否能正确取出，非一定绝对，但可以排除很多异常情况
     */
    private static String getDeviceIdFromSD() {
        String deviceID = null;
        // Returns null when storage is unavailable, the file is missing or empty, or reading
        // fails.
        if (!SDCardUtils.isAvailable()) {
            PDLog.d("SD card can't use");
            return null;
        }
        SDCardUtils sdCardUtils = new SDCardUtils("pd_deviceid");

        try {
            if (sdCardUtils.isFileExist()) {

                deviceID = sdCardUtils.readFile();
                if (!TextUtils.isEmpty(deviceID)) return deviceID;

            }
        } catch (Exception e) {
            PDLog.e("getDeviceIdFromSD readFile error ! ");
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 获取SP中存储的deviceID
     * getDeviceIdFromSD 如果不一致 以sp中的为准
     */

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getDeviceIdFromSystemSetting(Context context) {
        if (context == null) {
            PDLog.e("getDeviceIdFromSystemSetting context ,deviceID is null");
            return null;
        }

        // SharedPreferences is the source of truth; the SD copy only fills it when it is empty.
        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        String localDeviceID = sp.getString(SP_KEY_NAME, null);
        // No ID in SharedPreferences: copy the SD value into it, or return null if the SD card has
        // none either.
        if (TextUtils.isEmpty(localDeviceID)) {
            String sdDeviceID = getDeviceIdFromSD();
            if (TextUtils.isEmpty(sdDeviceID)) return null;
            try {
                sp.edit().putString(SP_KEY_NAME, sdDeviceID).apply();
            } catch (Exception e) {
                PDLog.e(e);
            }

            localDeviceID = sdDeviceID;
        } else {
            //补全老用户 sd 卡中没有deviceid的问题
            String tmp = getDeviceIdFromSD();
            // The ID is in SharedPreferences but not on the SD card. The file is written only if
            // it does not exist, so an existing empty file is left unchanged. Write errors are
            // only logged.
            if (TextUtils.isEmpty(tmp)) {
                SDCardUtils sdCardUtils = new SDCardUtils("pd_deviceid");
                if (!sdCardUtils.isFileExist()) {
                    try {
                        sdCardUtils.createSDFile();
                        sdCardUtils.writeFile(localDeviceID);

                    } catch (Exception e) {
                        PDLog.d(e);
                    }
                }
            }
        }
        return localDeviceID;

    }

    /**
     * 以机型信息配合来做区分老应用
     *
     * @param context
     * @return
     */
    private static String getDeviceIdSB(Context context) {
        StringBuilder sb = new StringBuilder();

        try {
            // Two empty fields come first. For serial "ABC" and ANDROID_ID "123" the result is SEP
            // SEP "ABC" SEP "123", 9 characters. Because separators are always appended, the
            // result is never empty, even if ANDROID_ID is "".
            sb.append("").append(SEPARATOR);
            sb.append("").append(SEPARATOR);
            sb.append(getSn(context)).append(SEPARATOR);         //序列号

            sb.append(getAndroid(context));     //获取androidid
        } catch (Exception e) {
            e.printStackTrace();
        }


        return sb.toString();
    }

    /**
     * 获取googleid acessid
     *
     * @param context
     * @return
     */
    public static String getGoolgeAdvertisingID(Context context) {

        // Queries the advertising ID off the main thread. onPostExecute stores it only if the
        // cache is still empty, so a cached ID is never replaced.
        AsyncTask<Void, Void, String> mAdIdTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Load adid
                String adId = "";

                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    adId = adInfo == null ? "" : adInfo.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return adId;
            }

            @Override
            protected void onPostExecute(String serverAdId) {
                PDLog.d("Access googleid retrieved:" + serverAdId);

                String lastServerAdId = SPUtils.getConfigSP("google_adid_key");
                if (TextUtils.isEmpty(lastServerAdId)) {
                    PDLog.d("googleid  in sp is null");
                    SPUtils.setConfigSP("google_adid_key", serverAdId);

                } else {
                    PDLog.d("googleid   already in sp is: " + serverAdId);
                }

            }
        };

        // Returns the cached value right away. While the cache is empty, the caller gets that
        // empty value, and each such call starts another task; the fetched ID is seen only by
        // calls made after a task finishes.
        String googleId = SPUtils.getConfigSP("google_adid_key");
        if (TextUtils.isEmpty(googleId)) {
            mAdIdTask.execute();
        }
        PDLog.d(" get googleid:" + googleId);
        return googleId;
    }


    /**
     * 对新老用户获取id 添加容错 确保优先从sp或sd卡中取deviceID
     *
     * @param context
     * @return
     */
    private static String getNewDeviceId(Context context) {
        // An empty stored ID means neither SharedPreferences nor the SD card holds one, so a fresh
        // ID is built and saved to both.
        String deviceID = getDeviceIdFromSystemSetting(context);
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = getDeviceIdSB(context);
            setDeviceIdToSystemSetting(context, deviceID);

        }
        return deviceID;
    }


    private static String getSn(Context context) {
        String seri = android.os.Build.SERIAL;
        return seri;
    }

    /**
     * 获取WIFI mac地址
     */
    @SuppressLint("HardwareIds")
    private static String getWifiMAc(Context context) {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();

        } catch (Exception e) {
        }

        // 02:00:00:00:00:00 is the fixed placeholder Android returns from getMacAddress on newer
        // versions, so the sysfs read is tried instead.
        if (!TextUtils.isEmpty(mac) && mac.equals("02:00:00:00:00:00")) {
            String tmp = get6MacAddress(context);
            return TextUtils.isEmpty(tmp) ? "" : tmp;
        }

        return TextUtils.isEmpty(mac) ? "" : mac;
    }

    /**
     * 保存deviceID 到SD卡
     * 保存deviceID 到SP
     *
     * @param deviceID
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void setDeviceIdToSystemSetting(Context context, String deviceID) {
        if (context == null || deviceID == null) {
            PDLog.e("setDeviceIdToSystemSetting context ,deviceID is null");
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        String localDeviceID = sp.getString(SP_KEY_NAME, null);
        // Writes only when SharedPreferences has no ID, so an already stored ID is never
        // overwritten by this method.
        if (TextUtils.isEmpty(localDeviceID)) {
            sp.edit().putString(SP_KEY_NAME, deviceID).apply();


            SDCardUtils sdCardUtils = new SDCardUtils("pd_deviceid");
            // A missing SD file is created and written. An existing one is rewritten only when its
            // content differs from deviceID.
            if (!sdCardUtils.isFileExist()) {
                try {
                    sdCardUtils.createSDFile();
                    sdCardUtils.writeFile(deviceID);
                } catch (Exception e) {
                    PDLog.d(e);
                }
            } else {
                String obj = sdCardUtils.readFile();
                if (TextUtils.equals(obj, deviceID)) {
                    PDLog.d("sd deviceID do not changed");
                } else {
                    PDLog.e("sd deviceID  changed! sd[" + obj + "] newdevice [" + deviceID + "]");
                    sdCardUtils.writeFile(deviceID);
                }

            }


        }
    }


    public static String loadFileAsString(String file) throws Exception {
        FileReader reader = new FileReader(file);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader) throws Exception {

        StringBuilder fileData = new StringBuilder();

        char[] buf = new char[4096];

        // Reads in 4096-character chunks until read returns -1. The reader is not closed here;
        // loadFileAsString closes it.
        int readData = reader.read(buf);

        while (readData >= 0) {

            fileData.append(buf, 0, readData);

            readData = reader.read(buf);

        }

        return fileData.toString();

    }


    /**
     * 通过xd获取guid
     */
    public static String getXDGUID(Context context) {
        SharedPreferences deskSp = context.getSharedPreferences("file_name", Context.MODE_PRIVATE);
        // Returns "" when no GUID is stored in the "file_name" preferences.
        String guid = deskSp.getString("GUID", "");
        return guid;
    }

    /**
     * 读取sd卡中保存的游客信息
     */
    public static String readGuestInfoToSd() {
        // Returns "" when storage is unavailable, otherwise the whole backup file content.
        String str = "";
        SDCardUtils sdCardUtils = new SDCardUtils("pd_guest_backup.txt");
        if (!SDCardUtils.isAvailable()) {
            PDLog.e("无法写入sd卡数据");
        } else {
            str = sdCardUtils.readFile();
        }
        return str;
    }

    /**
     * 写入游客信息到sd卡
     */
    public static void writeGuestInfoToSd(String guid, String uname, String pwd, String time, String ip) {
        SDCardUtils sdCardUtils = new SDCardUtils("pd_guest_backup.txt");
        if (!SDCardUtils.isAvailable()) {
            PDLog.e("无法写入sd卡数据");
        } else {
            if (!sdCardUtils.isFileExist("pd_guest_backup.txt")) {
                try {
                    sdCardUtils.createSDFile("pd_guest_backup.txt");
                } catch (Exception e) {
                    PDLog.d(e);
                }
            }
            // Appending means reading the whole file, adding a CRLF and the new record, then
            // rewriting the file.
            String str = sdCardUtils.readFile();
            // time is passed on as epoch milliseconds; null, empty or "null" yields an empty date
            // field.
            String timeStamp = timeStamp2Date(time, "");

            // Record layout: appKey||guid||uname||pwd||date||ip.
            String strResult = String.format("%s||%s||%s||%s||%s||%s", PDAppInfoUtils.getInstance().getPDAppKey(), guid, uname, pwd, timeStamp, ip);
            if (TextUtils.isEmpty(str)) {
                sdCardUtils.writeFile(strResult);
            } else {
                str = str + "\r\n" + strResult;
                sdCardUtils.writeFile(str);
            }
        }

    }

    /**
     * Despite the parameter name, Date takes milliseconds. The result uses the device time zone,
     * so "0" gives 1970-01-01 00:00:00 only in UTC. Non-numeric input throws
     * NumberFormatException.
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty())
            format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(seconds)));
    }

}
