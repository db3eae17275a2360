/*
 * Extensions for edge-to-edge screens: fullScreen lets the window draw under the system bars with
 * a transparent status bar, and getStatusBarHeight reports the inset that content drawn there must
 * leave clear.
 */
package com.tencent.navi.extensions

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

fun Window.fullScreen(showStatus: Boolean = true) {
    var uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    if (!showStatus) {
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_FULLSCREEN
    }
    // Dark status bar icons need API 23, so older devices keep the default light icons.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    decorView.systemUiVisibility = uiOptions
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    statusBarColor = Color.TRANSPARENT
}

fun Context.getStatusBarHeight(): Int {
    var result = 0
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    // An id of zero means the platform dimen was not found, and the height stays 0.
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId);
    }
    return result
}
