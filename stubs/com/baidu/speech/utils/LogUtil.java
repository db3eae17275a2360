// Stand-in for the Baidu speech SDK's log helper (com.baidu.speech.utils.LogUtil): writes to logcat.
package com.baidu.speech.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
