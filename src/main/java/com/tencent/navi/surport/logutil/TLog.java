package com.tencent.navi.surport.logutil;

import android.util.Log;

/** The SDK's log: tag, log type and message to Android's log. */
public class TLog {

    public static void e(String tag, int type, String msg) {
        Log.e(tag, msg);
    }
}
