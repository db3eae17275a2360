/*
 * Wraps private SharedPreferences files (mode 0), where name selects the file and key the entry.
 */
package com.tencent.map.navi.feedback;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	public static String getString2(Context context, String name, String key) {
		// Returns an empty string when the entry is absent.
		return context.getSharedPreferences(name, 0).getString(key, "");
	}

	public static void putString(Context context, String name, String key, String value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(name, 0).edit();
		edit.putString(key, value);
		// commit writes synchronously, so the value is stored before the method returns.
		edit.commit();
	}

	public static void removeString(Context context, String name, String key) {
		SharedPreferences.Editor edit = context.getSharedPreferences(name, 0).edit();
		edit.remove(key);
		edit.commit();
	}
}
