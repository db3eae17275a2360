/*
 * Reads and writes typed values in Android SharedPreferences files. The file named "LocationSDK"
 * is opened once and cached in a static field; any other name is opened on each call, in
 * multi-process mode only when the app's package name matches one fixed name. The string helpers
 * pass values through ContentEncoder, so getStringPref and putStringPref are meant to be used as a
 * pair.
 */
package app.geometry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharedPrefs {
    private static volatile SharedPreferences prefsCache = null;

    /**
     * synchronized makes concurrent first callers share one lookup; later calls return the cached
     * instance.
     */
    public static synchronized SharedPreferences getDefaultPrefs() {
        if (prefsCache == null) {
            prefsCache = AppContext.getContext().getSharedPreferences("LocationSDK", Context.MODE_PRIVATE);
        }

        return prefsCache;
    }

    public static Object getPref(String prefsName, String key, Object defaultVal) {
        return getPrefValue(getPrefsByName(prefsName), key, defaultVal);
    }

    public static Object getPrefValue(SharedPreferences sharedPreferences, String key, Object defaultVal) {
        Object ret = null;
        // The type read is chosen by the default's runtime class; a null default or any other
        // class returns null without touching the file.
        if (defaultVal instanceof String)
            ret = sharedPreferences.getString(key, (String) defaultVal);
        else if (defaultVal instanceof Integer)
            ret = sharedPreferences.getInt(key, (Integer) defaultVal);
        else if (defaultVal instanceof Boolean)
            ret = sharedPreferences.getBoolean(key, (Boolean) defaultVal);
        else if (defaultVal instanceof Float)
            ret = sharedPreferences.getFloat(key, (Float) defaultVal);
        else if (defaultVal instanceof Long)
            ret = sharedPreferences.getLong(key, (Long) defaultVal);
        return ret;
    }

    public static SharedPreferences getPrefsByName(String name) {
        if ("LocationSDK".equals(name)) {
            return getDefaultPrefs();
        }
        int mode = "com.tencent.mobileqq".equals(AppContext.getContext().getPackageName())
                ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;

        return AppContext.getContext().getSharedPreferences(name, mode);
    }

    public static String getStringPref(SharedPreferences sharedPreferences, String key,
                                       String defaultVal) {
        // Reads the raw stored string with "" as default; an empty raw value or an empty decoded
        // value both yield defaultVal.
        String ret = (String) getPrefValue(sharedPreferences, key, "");
        if (StringUtils.isEmpty(ret)) {
            ret = defaultVal;
        } else {
            ret = ContentEncoder.decode(ret);
        }
        if (StringUtils.isEmpty(ret)) {
            ret = defaultVal;
        }
        return ret;

    }

    public static void putPref(String suite, String key, Object value) {
        putPrefValue(getPrefsByName(suite), key, value);
    }

    public static void putPrefValue(SharedPreferences sharedPreferences, String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Types other than the five listed are stored as their toString() text, so they read back
        // only through a String default.
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else
            editor.putString(key, value.toString());

        // apply writes to disk asynchronously; commit, used below API 9, writes synchronously.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static void removePref(String suite, String key) {
        removePrefValue(getPrefsByName(suite), key);
    }

    public static void removePrefValue(SharedPreferences sharedPreferences, String key) {
        // Removal always uses apply, whatever the API level.
        sharedPreferences.edit().remove(key).apply();
    }

    public static void putStringPref(SharedPreferences sharedPreferences,
                                     String key,
                                     String content) {
        // Encoding here matches the decode step in getStringPref.
        content = ContentEncoder.encode(content);
        putPrefValue(sharedPreferences, key, content);
    }
}
