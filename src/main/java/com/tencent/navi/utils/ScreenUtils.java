/*
 * Converts sizes to pixels: the screen width from the system's display metrics, and dp by the
 * context's density rounded to nearest.
 */
package com.tencent.navi.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
