/*
 * Wraps one private-mode SharedPreferences file and offers typed reads with fixed defaults, plus
 * generic get and put that pick the typed accessor from the runtime class of the value. The file
 * is named by the subclass, or "userinfo" when that name is null or empty. One editor created at
 * construction is reused by put and remove, while the setBoolean, setInt and setString helpers
 * open a fresh editor each time. Every write uses apply, so it reaches memory at once and disk
 * asynchronously.
 */
package com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.Base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

public class BasePreference {

    private String                  FILE_NAME   = "userinfo";
    private SharedPreferences       sp;
    private SharedPreferences.Editor editor;
    private Context context;

    protected BasePreference(Context mcontext,String mName) {
        super();
        this.context = mcontext;

        // TextUtils.isEmpty is true for both null and "", so either falls back to FILE_NAME.
        sp = mcontext.getSharedPreferences(TextUtils.isEmpty(mName) ? FILE_NAME:mName,
                Context.MODE_PRIVATE);

        editor = sp.edit();

    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    protected boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    protected int getInt(String key) {
        return sp.getInt(key, 0);
    }

    /**
     * Returns null when the key is absent.
     */
    protected String getString(String key) {
        return sp.getString(key, null);
    }

    /**
     * 获取数据
     *
     * @param key
     * @param defaultObject
     */
    public Object get(String key, Object defaultObject) {
        // The default's class chooses the getter. For example, get("k", 5) reads an int, and a
        // null default falls through to getString with null. If the stored value has a different
        // type, SharedPreferences throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return sp.getString(key, null);
        }
    }

    /**
     * 获取所有键值
     */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    /**
     * 向文件中添加数据。若，key对应的数据已存在，则覆盖。
     *
     * @param key
     * @param data
     */
    public void put(String key, Object data) {
        // Types other than the five listed are stored as their toString text, and a null data
        // throws at data.toString().
        if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            editor.putString(key, data.toString());
        }
        // apply commits everything pending on the shared editor, not just this key.
        editor.apply();
    }

    protected void setBoolean(String key, boolean b) {
        sp.edit().putBoolean(key, b).apply();
    }

    protected void setInt(String key, int b) {
        sp.edit().putInt(key, b).apply();
    }

    protected void setString(String key, String b) {
        sp.edit().putString(key, b).apply();
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key
     */
    public void remove(String key) {
        editor.remove(key).apply();
    }


}
