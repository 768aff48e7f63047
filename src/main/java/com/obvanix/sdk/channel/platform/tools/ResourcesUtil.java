/*
 * Resolves resource ids by name at runtime against the host application's package, so code can
 * reference layouts, strings and other resources without compile-time R constants. init must run
 * before any getter, because every lookup uses the package name and Resources captured there. The
 * getters return 0 when getIdentifier finds no matching resource. Styleable arrays, which
 * getIdentifier cannot return, are read by reflection from the package's R class.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesUtil {

    /**
     * All state is static; this instance holds none of it.
     */
    private static ResourcesUtil mResourcesUtil = new ResourcesUtil();

    private static String mPackageName;

    private static Resources mResources;

    private ResourcesUtil() {

    }

    public static ResourcesUtil getInstance() {
        return mResourcesUtil;
    }


    public static void init(Context context) {

        // Only the first call that finds either field unset captures values; later calls keep the
        // first package. The application context is used so no activity is retained.
        if (mPackageName == null || mResources == null) {
            PlatformLog.d("ResourcesUtil init start ,set context");
            mPackageName = context.getApplicationContext().getPackageName();
            mResources = context.getApplicationContext().getResources();
        } else {
            PlatformLog.d("ResourcesUtil init start ,set context");
            // nothing
        }
    }

    public static int getDrawable(String name) {
        return mResources.getIdentifier(name, "drawable", mPackageName);
    }

    public static int getString(String name) {
        return mResources.getIdentifier(name, "string", mPackageName);
    }

    public static int getColor(String name) {
        return mResources.getIdentifier(name, "color", mPackageName);
    }

    public static int getLayout(String name) {
        return mResources.getIdentifier(name, "layout", mPackageName);
    }

    public static int getStyle(String name) {
        return mResources.getIdentifier(name, "style", mPackageName);
    }

    public static int getId(String name) {
        return mResources.getIdentifier(name, "id", mPackageName);
    }

    public static int getAnim(String name) {
        return mResources.getIdentifier(name, "anim", mPackageName);
    }

    public static int getArray(String name) {
        return mResources.getIdentifier(name, "array", mPackageName);
    }

    public static int getStyleable(String name) {
        return mResources.getIdentifier(name, "styleable", mPackageName);
    }

    public static int getDimen(String name) {
        return mResources.getIdentifier(name, "dimen", mPackageName);
    }


    public static int[] getStyleableArray(String name) {
        return getResourceIDsByName(name, "styleable", mPackageName);
    }

    /**
     * Scans the nested classes of <package>.R for one whose name after '$' equals type, e.g.
     * "<package>.R$styleable" splits into two parts, the second being "styleable". It then reads
     * the int[] field called name. It returns null when the class, nested class or field is
     * absent, logging the exception.
     */
    private static int[] getResourceIDsByName(String name, String type, String packageName) {
        int[] ids = null;
        Class[] subClass = null;
        Class targetClass = null;
        try {
            String classPath = packageName + ".R";
            Class ResourceClass = Class.forName(classPath);
            subClass = ResourceClass.getClasses();
            for (int i = 0; i < subClass.length; i++) {
                String className = subClass[i].getName();
                String splitName[] = className.split("\\$");
                if (splitName.length >= 2) {
                    String name1 = splitName[1];
                    if (name1.equals(type)) {
                        targetClass = subClass[i];
                        break;
                    }
                }
            }

            if (targetClass != null) {
                // The field is static, so the argument passed to get is ignored.
                ids = (int[]) targetClass.getField(name).get(name);
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return ids;
    }
}
