/*
 * Stores and reads typed values in one private SharedPreferences file whose name is chosen by
 * initialize. The Context comes from UIUtil when the class loads, and the preferences object is
 * opened once on first access and then cached. Because of that caching, initialize must run before
 * any read or write, and later name changes are not picked up. Every write goes through commit,
 * which saves synchronously before returning.
 */
package com.cy.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp配置的工具类
 */

public class SpUtils {

    private static Context context;

    static {
        context = UIUtil.getContext();
    }

    private static final String DEFAULT_NAME = "config";
    private static String IM_CONFIG;

    /**
     * 动态名称
     *
     * @param name
     */
    public static void initialize(String name) {
        // When AppUtils.isEmpty reports the name as empty, the file name falls back to "config".
        IM_CONFIG = AppUtils.isEmpty(name) ? DEFAULT_NAME : name;
    }

    private static SharedPreferences sp;

    public static SharedPreferences initPrefPreferences() {
        // The file name is fixed by whatever IM_CONFIG holds on this first call.
        if (null == sp) {
            sp = context.getSharedPreferences(IM_CONFIG, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 通过Value的类型判断是何种写入方式
     *
     * @param key
     * @param obj
     */
    public static void saveConfig(String key, Object obj) {
        SharedPreferences.Editor edit = initPrefPreferences().edit();
        // The runtime type picks the put method; saveConfig("n", 5) takes the Integer branch,
        // while a Double, or a null obj that matches no instanceof, falls through and throws.
        if (obj instanceof Integer) {
            edit.putInt(key, Integer.valueOf(obj.toString()));
        } else if (obj instanceof String) {
            edit.putString(key, String.valueOf(obj));
        } else if (obj instanceof Boolean) {
            edit.putBoolean(key, Boolean.valueOf(obj.toString()));
        } else if (obj instanceof Long) {
            edit.putLong(key, Long.valueOf(obj.toString()));
        } else if (obj instanceof Float) {
            edit.putFloat(key, Float.valueOf(obj.toString()));
        } else {
            throw new RuntimeException("保存配置的类型出错");
        }
        edit.commit();
    }

    /**
     * 通用的获取sp的文件, 类型是String类型
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return string
     */
    public static String getStringConfig(String key, String defaultValue) {
        return initPrefPreferences().getString(key, defaultValue);
    }

    /**
     * 通用的获取sp的文件, 类型是Int类型
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return int
     */
    public static int getIntConfig(String key, int defaultValue) {
        return initPrefPreferences().getInt(key, defaultValue);
    }

    /**
     * 通用的获取sp的文件, 类型是boolean类型
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return boolean
     */
    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        return initPrefPreferences().getBoolean(key, defaultValue);
    }

    /**
     * 清理所有缓存
     */
    public static void cleanAllCache() {
        initPrefPreferences().edit().clear().commit();
    }

    /**
     * 清除对应key的一个string缓存
     *
     * @param key key
     */
    public static void clearStringCache(String key) {
        SharedPreferences.Editor edit = initPrefPreferences().edit();
        // Putting a null string is the same as removing the key, so later reads return the
        // caller's default.
        edit.putString(key, null);
        edit.commit();
    }

    /**
     * 清除对应key的int缓存
     *
     * @param key key
     */
    public static void clearIntCache(String key) {
        SharedPreferences.Editor edit = initPrefPreferences().edit();
        // This stores 0 instead of removing the key, so getIntConfig returns 0 afterwards whatever
        // default is passed.
        edit.putInt(key, 0);
        edit.commit();
    }

    /**
     * 清除对应key的布尔类型
     *
     * @param key key
     */
    public static void clearBooleanCache(String key) {
        SharedPreferences.Editor edit = initPrefPreferences().edit();
        // The key keeps a stored false, so a later read ignores a default of true.
        edit.putBoolean(key, false);
        edit.commit();
    }
}
