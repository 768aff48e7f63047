/*
 * Looks up resource ids by name and type in the application package and decodes raw image
 * resources. Every getter calls isInit first, so the package name and Resources are cached from
 * the first Context passed in, and later Contexts are ignored. getIdentifier returns 0 when no
 * resource of that name and type exists. getStyleableArray instead reads an int[] field from the
 * package's R class by reflection.
 */
package com.obvanix.utils.SystemUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvanix.utils.LogUtils.PDLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 资源加载工具类
 */
public class PDResloadUtil {
    /**
     * The three fields are set together by init and never cleared, so they stay those of the first
     * Context's application.
     */
    private static boolean isInited = false;
    private static String mPackageName;
    private static Resources mResources;

    /**
     * Despite its name, this takes a resource id and opens it as a raw stream from the passed
     * context, not the cached Resources. RGB_565 uses two bytes per pixel and drops alpha. The
     * stream is closed in finally even if decoding fails, and an undecodable resource yields null.
     */
    public static Bitmap GetBitmapByName(Context mContext, int imageName) {
        isInit(mContext);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = mContext.getResources().openRawResource(imageName);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                PDLog.e(e);
            }
        }
    }

    public static int getAnim(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "anim", mPackageName);
    }

    public static int getArray(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "array", mPackageName);
    }

    public static int getColor(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "color", mPackageName);
    }

    public static int getDimen(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "dimen", mPackageName);
    }

    public static int getDrawable(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "drawable", mPackageName);
    }

    public static int getId(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "id", mPackageName);
    }

    public static int getLayout(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "layout", mPackageName);
    }

    public static int getRaw(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "raw", mPackageName);
    }

    /**
     * Scans the nested classes of packageName + ".R" and splits each name on '$', e.g.
     * "com.app.R$styleable" gives [com.app.R, styleable], picking the one whose second part equals
     * type. It then reads the static field called name. The result is null if the class or field
     * is missing or the cast fails, with the exception logged.
     */
    private static int[] getResourceIDsByName(Context context, String name, String type, String packageName) {
        isInit(context);
        int[] ids = null;
        try {
            Class[] classes = Class.forName(packageName + ".R").getClasses();
            Class typeClass = null;
            int i = 0;
            while (i < classes.length) {
                String[] strArr = classes[i].getName().split("\\$");
                if ((strArr.length >= 2) && (strArr[1].equals(type))) {
                    typeClass = classes[i];
                    break;
                }
                i += 1;
            }
            if (typeClass != null) {
                ids = (int[]) typeClass.getField(name).get(name);
            }

            return ids;
        } catch (Exception e) {
            PDLog.e(e);
        }
        return ids;
    }

    public static int getString(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "string", mPackageName);
    }

    public static int getStyle(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "style", mPackageName);
    }

    public static int getStyleable(Context context, String name) {
        isInit(context);
        return mResources.getIdentifier(name, "styleable", mPackageName);
    }

    public static int[] getStyleableArray(Context context, String name) {
        isInit(context);
        return getResourceIDsByName(context, name, "styleable", mPackageName);
    }

    /**
     * Uses the application context so the cached Resources belong to the application. Calling it
     * directly overwrites whatever an earlier call cached.
     */
    public static void init(Context context) {
        mPackageName = context.getApplicationContext().getPackageName();
        mResources = context.getApplicationContext().getResources();
        isInited = true;
    }

    /**
     * Runs init only on the first call; the flag is a plain static with no locking.
     */
    public static void isInit(Context context) {
        if (!isInited) {
            init(context);
        }
    }
}
