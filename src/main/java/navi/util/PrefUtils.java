package navi.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's saved settings (the key check's user id and verdict...), in one SharedPreferences file. */
public class PrefUtils {
    private static final String FILE = "navi_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /** The saved value of key, of def's type (String, Boolean, Integer, Long or Float); def when none is saved. */
    public static Object get(Context context, String key, Object def) {
        Object saved = prefs(context).getAll().get(key);
        return saved != null && (def == null || def.getClass().isInstance(saved)) ? saved : def;
    }

    public static Object getPref(Context context, String key, Object def) {
        return get(context, key, def);
    }

    /** Saves a String, Boolean, Integer, Long or Float. */
    public static void putPref(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
