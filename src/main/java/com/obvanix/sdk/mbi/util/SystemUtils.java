package com.obvanix.sdk.mbi.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obvanix.sdk.mbi.callback.GoogleIdCallBack;
import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.log.MBILog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 获取系统硬件信息类
 *
 */
public class SystemUtils {
    private static MBILog log = MBILog.getInstance();
    private static final String KEY = "cymgdeviceid";
    private static final String SP_FILE_NAME = "pd_deviceID";
    private static final String SP_KEY_NAME = "deviceID";
    private static final char SEPARATOR = '\u0002', BASE_SEPARATOR = (char) 1;


    /**
     * 获取指定程序的版本号
     *
     * @param context
     * @return 成功则返回versionName,否则返回空串
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            log.e("context is null");
            return "";
        }

        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            log.e(e);
        }
        return versionName;
    }

    /**
     * 通过反射调用FWLUtil获取activity信息
     *
     * @param packageName 包名
     * @return 成功则返回结果字符串,反之则为null
     */
    public static String getActivityInfo(String packageName) {
        try {
            Class<?> localClass = Class
                    .forName("com.obvanix.sdk.channel.platform.tools.FWLUtil");
            Method method = localClass.getDeclaredMethod("getActivityInfo",
                    new Class[]{String.class});
            Object result = method.invoke(null, new Object[]{packageName});
            if (result != null) {
                return (String) result;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取系统总内存,单位为KB
     *
     * @return 系统当前总内存数
     */
    private static long getTotalMemoryKB() {
        long mTotal = 0;
        String path = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 8192);
            String content = br.readLine();
            String[] arrayOfString = content.split("\\s+");
            mTotal = Long.valueOf(arrayOfString[1]).longValue();
            br.close();
        } catch (IOException e) {
            log.e(e);
        }
        return mTotal;
    }

    /**
     * 获取系统总内存,单位为MB
     *
     * @param context
     * @return 系统当前总内存数
     */
    public static long getMemoryTotalMB(Context context) {
        long memoryTotal = getTotalMemoryKB() / 1024;
        return memoryTotal;
    }

    /**
     * 获取剩余内存,单位为KB
     *
     * @param context
     * @return 系统可供使用的剩余内存
     */
    private static long getAvailMemoryKB(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem / 1024;
    }

    /**
     * 获取系统使用内存,单位为MB
     *
     * @param context
     * @return 系统总内存数-系统可供使用的剩余内存
     */
    public static long getMemoryUsageMB(Context context) {
        long memoryUsage = (getTotalMemoryKB() - getAvailMemoryKB(context))
                / 1024;
        return memoryUsage;
    }

    /**
     * 获取SDK内部存储目录
     *
     * @param context
     * @return 成功则返回SDK内部存储目录,否则为空串
     */
    @SuppressWarnings("deprecation")
    public static String getMemoryFilesPath(Context context) {
        if (context == null) {
            log.e("context is null");
            return "";
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return 成功则返回屏幕宽度,否则为0
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidthSize(Context context) {
        if (context == null) {
            log.e("context is null");
            return 0;
        }

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        if (width == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            if (dm != null) {
                width = dm.widthPixels;
            }
        }

        return width;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return 成功则返回屏幕高度,否则为0
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeightSize(Context context) {
        if (context == null) {
            log.e("context is null");
            return 0;
        }
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        int height = wm.getDefaultDisplay().getHeight();
        if (height == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            if (dm != null) {
                height = dm.heightPixels;
            }
        }

        return height;
    }

    /**
     * 获取deviceId
     *
     * @param context
     * @return 设备号
     */
    public static String getDeviceId(Context context) {
        String deviceId = getDeviceIdFromSystemSetting(context);
        if (TextUtils.isEmpty(deviceId)) {
            if (SDPathUtils.isAvailable()) {

                deviceId = getDeviceIdFromSDCard();
                //拼接deviceID 写入SD
                if (!TextUtils.isEmpty(deviceId)) {
                    File deviceFile = new File(MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR);
                    File Sdevicefile = new File(MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR);
                    if (deviceFile.exists()) {
                        deviceFile.delete();
                    }
                    if (Sdevicefile.exists()) {
                        Sdevicefile.delete();
                    }
                    if (deviceId.length() > 130) {
                        deviceId = getDeviceIdSB(context);
                    }
                    setDeviceIdToSystemSetting(context, deviceId);
                } else {
                    deviceId = getDeviceIdSB(context);
                    setDeviceIdToSystemSetting(context, deviceId);
                }
            } else {

                deviceId = getDeviceIdFromMemory();
                if (!TextUtils.isEmpty(deviceId)) {
                    //deviceId长度超过130时，删除内部存储/外部存储的文件
                    //deviceID 重新拼接写入文件和系统
                    if (deviceId.length() > 130) {
                        File deviceFile = new File(MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR);
                        File Sdevicefile = new File(MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR);
                        if (deviceFile.exists()) {
                            deviceFile.delete();
                        }
                        if (Sdevicefile.exists()) {
                            Sdevicefile.delete();
                        }
                        if (deviceId.length() > 130) {
                            deviceId = getDeviceIdSB(context);
                        }
                        setDeviceIdToSystemSetting(context, deviceId);
                    }
                } else {
                    //重新拼接deviceID
                    deviceId = getDeviceIdSB(context);
                    setDeviceIdToSystemSetting(context, deviceId);
                }


            }
        }

        return deviceId;
    }

    private static String getDeviceIdSB(Context context) {


        String tmpConfig = "";
        try {
            String androidId = getAndroid(context);
            String mac = "";
            String sn = getSn(context);
            StringBuilder sb = new StringBuilder();
            sb.append(mac).append(SEPARATOR);
            sb.append("").append(SEPARATOR);
            sb.append(sn).append(SEPARATOR);
            sb.append(androidId);
            tmpConfig = sb.toString().replaceAll("[" + BASE_SEPARATOR + "]", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpConfig;
    }

    private static String getAndroid(Context context) {
        String android_id = "";
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                android_id = androidId;
            }
        } catch (Exception e) {
        }
        return android_id;
    }

    private static String getSn(Context context) {
        return android.os.Build.SERIAL;
    }

    private static String getWifiMAc(Context context) {
        String wifiMAc = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String mac = info.getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                if (mac.equals("02:00:00:00:00:00")) {
                    mac = get6MacAddress(context);
                    if (!TextUtils.isEmpty(mac)) {
                        wifiMAc = mac;
                    }
                } else {
                    wifiMAc = mac;
                }
            }
        } catch (Exception e) {
        }
        return wifiMAc;
    }

    private static String getDeviceIdFromSD() {

        String deviceId = null;
        if (SDCardUtils.isAvailable()) {
            SDCardUtils sd = new SDCardUtils("pd_deviceid");
            if (sd.isFileExist()) {
                deviceId = sd.readFile();
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
            }
        } else {
            log.d("SD card can't use");
        }


        return deviceId;
    }


    private static String getDeviceIdFromSDCard() {

        String deviceId = "";
        File f = new File(MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR);
        if (f.exists()) {
            deviceId = FileUtils.read(MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR);
        }
        return deviceId;
    }

    private static String getDeviceIdFromMemory() {
        String deviceId = "";
        File f = new File(MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR);
        if (f.exists()) {
            deviceId = FileUtils.read(MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR);
        }
        return deviceId;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void setDeviceIdToSystemSetting(Context context, String deviceId) {

        if (context == null || deviceId == null) {
            log.e("setDeviceIdToSystemSetting context ,deviceID is null");
            return;
        }

        SharedPreferences sharedPrefs = context.getSharedPreferences(SP_FILE_NAME,
                Context.MODE_PRIVATE);
        String storedDeviceId = sharedPrefs.getString(SP_KEY_NAME, null);

        if (!TextUtils.isEmpty(storedDeviceId)) {
            return;
        } else {

            sharedPrefs.edit().putString(SP_KEY_NAME, deviceId).apply();

            SDCardUtils sdcard = new SDCardUtils("pd_deviceid");
            if (!sdcard.isFileExist()) {
                try {
                    sdcard.createSDFile();
                    sdcard.writeFile(deviceId);
                } catch (Exception e) {
                    log.d(e);
                }

            } else {
                //sd中的deviceID与新的不同时，用新的替换sd中的
                String sdDeviceID = sdcard.readFile();
                if (!TextUtils.equals(sdDeviceID, deviceId)) {
                    log.e("sd deviceID  changed! sd[" + sdDeviceID + "] newdevice [" + deviceId + "]");
                    sdcard.writeFile(deviceId);
                } else {
                    log.d("sd deviceID do not changed");
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getDeviceIdFromSystemSetting(Context context) {
        String deviceId = null;
        if (context == null) {
            log.e("getDeviceIdFromSystemSetting context ,deviceID is null");
            return null;
        }
        SharedPreferences sharedPrefs = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

        deviceId = sharedPrefs.getString(SP_KEY_NAME, null);

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdFromSD();
            if (!TextUtils.isEmpty(deviceId)) {
                try {
                    sharedPrefs.edit().putString(SP_KEY_NAME, deviceId).apply();
                } catch (Exception e) {
                    log.e(e);
                }
            } else {
                deviceId = null;
            }
        }
        return deviceId;
    }

    //----------------------------------------需要用到的方法----------------------------------

    public static String getModel() {
        if (Build.MODEL == null) {
            return "NAN";
        } else {
            return Build.MODEL;
        }

    }

    //获取厂商
    public static String getProduct() {

        return Build.MANUFACTURER;
    }

    //获取系统版本
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    //获取当前系统的国家
    public static String getSystemCountry() {
        String country = "";
        try {
            Locale curLocale = Locale.getDefault();
            country = curLocale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
            log.e("getSystemCountry error");
        }
        return country;
    }

    /**
     * 获取6.0上wifi mac地址(wifii default mac )
     *
     * @return
     */
    public static String get6MacAddress(Context context) {
        String strMacAddr = "";

        // 获取wlan0的 mac地址    wlan0 是wifi连接上的mac
        Process p = null;
        LineNumberReader input = null;
        try {
            p = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStream ins = p.getInputStream();
            InputStreamReader ir = new InputStreamReader(ins);
            input = new LineNumberReader(ir);

            String line = "";
            for (; line != null; ) {
                line = input.readLine();
                if (line != null) {
                    strMacAddr = line.trim();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }

        if (strMacAddr == null || "".equals(strMacAddr)) {
            try {
                strMacAddr = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strMacAddr;
    }

    /**
     * /********************* 获取cpu信息相关的方法 ****************************
     */

    public static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    //获取当前手机CPU的实时频率
    public static int getCurCpuFreq() {
        int result = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            String curFreq = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
            fr = new FileReader(curFreq);
            br = new BufferedReader(fr);
            String text = br.readLine();
            result = Integer.parseInt(text.trim());
        } catch (FileNotFoundException e1) {
            log.e(e1);
        } catch (IOException e2) {
            log.e(e2);
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static String getTotalCpuUsage() {
        long totalCpuTime1 = 0;
        long totalCpuTime2 = 0;
        long idle1 = 0;
        long idle2 = 0;
        float cpuUsage = 0;

        try {
            totalCpuTime1 = getTotalCpuTime();
            idle1 = getIdleCpuTime();

            Thread.sleep(1000);

            totalCpuTime2 = getTotalCpuTime();
            idle2 = getIdleCpuTime();

            cpuUsage = 100f * ((totalCpuTime2 - totalCpuTime1) - (idle2 - idle1)) / (totalCpuTime2 - totalCpuTime1);

        } catch (Exception e) {
            log.e(e);
        }

        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String strCpuUsage = decimalFormat.format(cpuUsage);
        return strCpuUsage + "%";

    }

    private static long getIdleCpuTime() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(
                                    "/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        long idle = Long.parseLong(cpuInfos[5]);

        return idle;
    }

    private static long getTotalCpuTime() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(
                                    "/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        long user = Long.parseLong(cpuInfos[2]);
        long nice = Long.parseLong(cpuInfos[3]);
        long system = Long.parseLong(cpuInfos[4]);
        long iowait = Long.parseLong(cpuInfos[6]);
        long irq = Long.parseLong(cpuInfos[5]);
        long softIrq = Long.parseLong(cpuInfos[7]);
        long idle = Long.parseLong(cpuInfos[8]);
        return (user + nice + system + iowait + irq + softIrq + idle);
    }

    /**
     * 获取系统是否root权限
     *
     * @return boolean true,root
     */
    public static boolean getRootAhth() {
        boolean rooted = false;
        try {
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                rooted = false;
            } else {
                rooted = true;
            }
        } catch (Exception e) {
        }
        return rooted;
    }

    public static List<PackageInfo> getAllApps(Context context) {
        if (context == null) {
            log.e("context is null");
            return null;
        }

        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        PackageManager pManager = context.getPackageManager();
        // get all installed apps
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = (PackageInfo) paklist.get(i);
            // filter out the system apps
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // add to the apps list
                apps.add(pak);
            }
        }

        return apps;
    }

    public static String getGooglePCName(Context context) {
        return isGooglePC(context) ? "A-O-P" : "";
    }

    public static Boolean isGooglePC(Context context) {
        Boolean isGooglePC = false;
        try {
            isGooglePC = context.getPackageManager()
                    .hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
            log.d("isGooglePC  :" + isGooglePC);
        } catch (Exception e) {
            e.printStackTrace();
            log.d("isGooglePC error");
        }

        return isGooglePC;

    }

    public static String getGoolgeAdvertisingID(Context context) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String id = "";
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (adInfo != null) {
                        id = adInfo.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return id;
            }

            @Override
            protected void onPostExecute(String s) {

                log.d("Access googleid retrieved:" + s);
                //保存返回值
                if (TextUtils.isEmpty(SPUtils.getGoogleIDSP(context))) {
                    log.d("googleid  in sp is null");
                    SPUtils.setGoogleIDSP(context, s);
                } else {
                    log.d("googleid   already in sp is: " + s);
                }


            }
        };

        String googleIDSP = SPUtils.getGoogleIDSP(context);

        if (TextUtils.isEmpty(googleIDSP)) {
            asyncTask.execute();
        }


        log.d(" get googleid:" + googleIDSP);
        return googleIDSP;
    }

    public static void getGoolgeAdvertisingIDWithCallBack(Context context, final GoogleIdCallBack googleIdCallBack) {
        //如果SPUtils中有值  优先取SPUtils的值

        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String id = "";
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (adInfo != null) {
                        id = adInfo.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return id;
            }

            @Override
            protected void onPostExecute(String s) {

                log.d("Access token retrieved:" + s);
                //保存返回值
                if (TextUtils.isEmpty(SPUtils.getGoogleIDSP(context))) {
                    log.d("googleid  in sp is null");
                    SPUtils.setGoogleIDSP(context, s);
                    googleIdCallBack.postGoogleID(s);
                } else {
                    log.d("googleid   already in sp is: " + s);
                    googleIdCallBack.postGoogleID(SPUtils.getGoogleIDSP(context));
                }


            }
        };

        String googleIDSP = SPUtils.getGoogleIDSP(context);

        if (!TextUtils.isEmpty(googleIDSP)) {
            googleIdCallBack.postGoogleID(googleIDSP);
        } else {
            asyncTask.execute();
        }

    }


    /**
     * 检测程序是否处于屏幕最前端
     *
     * @param context
     * @return
     */
    public static boolean isAppOnForeground(Context context) {
        if (context == null) {
            log.e("context is null");
            return false;
        }

        boolean result = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
        if (runningProcess == null) {
            return result;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> ite = runningProcess.iterator();
        while (ite.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = ite.next();
            if (appProcess.processName.equals(context.getPackageName()) && appProcess.importance == 100) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 获取App的PackageInfo
     *
     * @param context
     * @return
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageinfo = null;
        if (context == null) {
            log.e("context is null");
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageinfo;
    }
}
