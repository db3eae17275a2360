package com.tencent.navi.surport.logutil;

import android.util.Log;

/** The SDK's log: tag, log type and message to Android's log. */
public class TLog {

    public static void e(String tag, int type, String msg) {
        Log.e(tag, msg);
    }

    /** An error with its exception (args: further details, logged after the message). */
    public static void e(String tag, int type, Throwable t, Object... args) {
        // The message is the throwable's text plus the args, e.g. args ("a", 1) add " [a, 1]".
        // Log.e appends the stack trace.
        Log.e(tag, t + (args.length == 0 ? "" : " " + java.util.Arrays.toString(args)), t);
    }

    /** A message made of parts (texts, exceptions...), joined. */
    public static void e(String tag, int type, Object... parts) {
        // Parts are joined with no separator; a null part appends "null".
        StringBuilder msg = new StringBuilder();
        for (Object part : parts) {
            msg.append(part);
        }
        Log.e(tag, msg.toString());
    }

    public static void i(String tag, int type, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, int type, String msg) {
        Log.d(tag, msg);
    }
}
