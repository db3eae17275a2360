package com.tencent.map.navi;

import android.content.Context;
import android.provider.Settings;

/** SDK-wide facts about this device. */
public class TencentNavi {
    /** The key given in code; null leaves the manifest's meta-data key in use. */
    private static String key;

    /**
     * Null unless set in code; the manifest's meta-data key then applies.
     */
    public static String getKey() {
        return key;
    }

    /** The device's Android id, "" when the system has none. */
    public static String getDeviceId(Context context) {
        // Read from the system on every call; nothing is cached here.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
