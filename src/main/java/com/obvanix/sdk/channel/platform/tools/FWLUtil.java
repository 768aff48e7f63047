package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Integrity values of the installed app sent with the login result: the signing certificate's
 * hash code, the MD5 over the APK's META-INF entries and a per-user file token. Computed from the
 * installed package; a value that cannot be read (no APK file) is empty.
 */
public class FWLUtil {

    private static Context mContext;
    private static volatile String apkMetaInfMd5;

    public static void initManger(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    /**
     * Computes the META-INF digest in the background, so the login result finds it ready.
     */
    public static void startNativeThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getApkMetaInfMd5();
            }
        }, "FWLUtil");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The hash code of the first signing certificate, 0 when there is none.
     */
    @SuppressWarnings("deprecation")
    public static int getCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length > 0) {
                return signatures[0].hashCode();
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return 0;
    }

    /**
     * MD5 (hex) over the names and contents of the APK's META-INF entries in name order; "" when
     * the APK cannot be read.
     */
    public static String getApkMetaInfMd5() {
        if (apkMetaInfMd5 != null) {
            return apkMetaInfMd5;
        }
        if (mContext == null) {
            return "";
        }
        String result = "";
        ZipFile zipFile = null;
        try {
            File apk = new File(mContext.getApplicationInfo().sourceDir);
            if (apk.isFile()) {
                zipFile = new ZipFile(apk);
                List<String> names = new ArrayList<>();
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.isDirectory() && entry.getName().startsWith("META-INF/")) {
                        names.add(entry.getName());
                    }
                }
                Collections.sort(names);
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                for (String name : names) {
                    digest.update(name.getBytes("UTF-8"));
                    InputStream in = zipFile.getInputStream(zipFile.getEntry(name));
                    try {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            digest.update(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                }
                result = toHex(digest.digest());
            } else {
                PlatformLog.e("apk file not found:" + apk.getPath());
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
        if (!result.isEmpty()) {
            apkMetaInfMd5 = result;
        }
        return result;
    }

    /**
     * The token for one user file name: MD5 (hex) of the name, the package, the signature code
     * and the META-INF digest.
     */
    public static String getFile(String file) {
        try {
            String packageName = mContext == null ? "" : mContext.getPackageName();
            int code = mContext == null ? 0 : getCode(mContext);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update((file + "&&" + packageName + "&&" + code + "&&" + getApkMetaInfMd5()).getBytes("UTF-8"));
            return toHex(digest.digest());
        } catch (Exception e) {
            PlatformLog.e(e);
            return "";
        }
    }

    /**
     * The activity class names the package declares, joined with ","; null when the package is
     * unknown.
     */
    public static String getActivityInfo(String packageName) {
        if (mContext == null) {
            return null;
        }
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            StringBuilder builder = new StringBuilder();
            if (packageInfo.activities != null) {
                for (ActivityInfo activityInfo : packageInfo.activities) {
                    if (builder.length() != 0) {
                        builder.append(",");
                    }
                    builder.append(activityInfo.name);
                }
            }
            return builder.toString();
        } catch (Exception e) {
            PlatformLog.e(e);
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
