/*
 * Each method posts Toast.makeText onto the main looper, so callers need not be on the main
 * thread. showShort and showShortSafe both give a short toast.
 */
package com.tencent.navi.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short and long toasts from any thread (shown on the main thread).
 */
public class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShortSafe(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongSafe(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        // The context is read from NavigationInitUtils when the posted call runs, not when show is
        // called.
        HANDLER.post(() -> Toast.makeText(NavigationInitUtils.getContext(), text, duration).show());
    }
}
