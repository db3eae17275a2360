// Stand-in for MMKV (com.tencent.mmkv): a key-value store backed by Android SharedPreferences named after the id.
package com.tencent.mmkv;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Opens the store of this id in the running application (no initialize() call is needed). */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        Context app = ActivityThread.currentApplication();
        // The mode argument is ignored here; MMKV itself honours MULTI_PROCESS_MODE.
        return new MMKV(app.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String[] allKeys() {
        return prefs.getAll().keySet().toArray(new String[0]);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
