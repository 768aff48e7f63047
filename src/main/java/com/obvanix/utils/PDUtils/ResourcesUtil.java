/*
 * Looks up resource ids by name and type within the app's package, using a Resources object and
 * package name cached in static fields by init, or lazily by getLayout. Most getters are thin
 * wrappers over Resources.getIdentifier, which returns 0 when no resource matches.
 * getStyleableArray reads an int array from the generated R class by reflection, and
 * GetBitmapByName decodes a raw resource into a bitmap.
 */
package com.obvanix.utils.PDUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvanix.utils.LogUtils.PDLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 资源获取工具类，按名称查找资源id
 */
public class ResourcesUtil {
    /**
     * Shared by every getter; init must run before them, since only getLayout fills these fields
     * by itself.
     */
    private static Resources mResources = null;

    private static String mPackageName = null;

    public static Bitmap GetBitmapByName(Context context, int res) {
        Bitmap bitmap = null;

        BitmapFactory.Options bfo = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving memory for images that need
        // no alpha.
        bfo.inPreferredConfig = Bitmap.Config.RGB_565;
        bfo.inPurgeable = true;
        bfo.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(res);
        try {
            bitmap = BitmapFactory.decodeStream(is, null, bfo);
        } finally {
            // The stream is closed in finally so it is released even if decoding throws; a failure
            // to close is only logged.
            try {
                is.close();
            } catch (IOException e) {
                PDLog.e(e);
            }
        }

        return bitmap;
    }

    public static int getAnim(String sName) {
        return mResources.getIdentifier(sName, "anim", mPackageName);
    }

    public static int getArray(String sName) {
        return mResources.getIdentifier(sName, "array", mPackageName);
    }

    public static int getDimen(String sName) {
        return mResources.getIdentifier(sName, "dimen", mPackageName);
    }

    public static int getDrawable(String sName) {
        return mResources.getIdentifier(sName, "drawable", mPackageName);
    }

    public static int getId(String sName) {
        return mResources.getIdentifier(sName, "id", mPackageName);
    }

    public static int getLayout(String sName,Context mContext) {
        // Falls back to the given context when init has not run, filling the shared fields so that
        // later getters can use them too.
        if(mResources == null || mPackageName == null)
        {
            PDLog.e("mResources or mPackageName is null");
            if(mContext != null)
            {
                mResources = mContext.getApplicationContext().getResources();
                mPackageName = mContext.getApplicationContext().getPackageName();
            }else{
                PDLog.e("set mResources or mPackageName error context is null!");
            }

        }
        return mResources.getIdentifier(sName, "layout", mPackageName);
    }

    public static int getRaw(String sName) {
        return mResources.getIdentifier(sName, "raw", mPackageName);
    }

    public static int getColor(String sName) {
        return mResources.getIdentifier(sName, "color", mPackageName);
    }

    public static int getString(String sName) {
        return mResources.getIdentifier(sName, "string", mPackageName);
    }

    public static int getStyle(String sName) {
        return mResources.getIdentifier(sName, "style", mPackageName);
    }

    public static int getStyleable(String sName) {
        return mResources.getIdentifier(sName, "styleable", mPackageName);
    }

    public static int[] getStyleableArray(String sName) {
        return getResourceIDsByName(sName, "styleable", mPackageName);
    }

    /**
     * Finds the nested R class for rTableName and reads its static int[] field named tableName.
     * For package com.a, the class name "com.a.R$styleable" splits on '$' into ["com.a.R",
     * "styleable"], so the second part is compared. Any failure, such as a missing class or field,
     * is logged and null is returned.
     */
    private static int[] getResourceIDsByName(String tableName, String rTableName, String packageName) {
        int[] results = null;
        try {
            Class<?>[] classes = Class.forName(packageName + ".R").getClasses();
            Class<?> desiredClass = null;
            for (int i = 0; i < classes.length; ++i) {
                String aclassName[] = classes[i].getName().split("\\$");
                if (aclassName.length >= 2 && aclassName[1].equals(rTableName)) {
                    desiredClass = classes[i];
                    break;
                }
            }
            if (desiredClass != null) {
                // The argument to get is ignored for a static field, so only the field name
                // matters.
                results = (int[]) desiredClass.getField(tableName).get(tableName);
            }
        } catch (Exception e) {
            PDLog.e(e);
        }
        return results;
    }


    /**
     * A null context leaves the cached fields unchanged and is only logged.
     */
    public static void init(Context mContext) {
        if(mContext != null) {
            mPackageName = mContext.getApplicationContext().getPackageName();
            mResources = mContext.getApplicationContext().getResources();
        } else{
            PDLog.e("ResourcesUtil init context is null");
        }

    }
}
