package com.tencent.navi.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.view.WindowCompat;

/**
 * The status bar's icons: dark over the screens' light (day) title bars, light over the dark
 * (night) ones; and the bar's height.
 */
public class StatusBarUtil {

    public static void setLightMode(Activity activity) {
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(true);
    }

    public static void setDarkMode(Activity activity) {
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no status_bar_height dimen.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
