/*
 * Makes a window's content draw behind a transparent status bar, optionally hiding the bar, and
 * reads the platform status bar height.
 */
package com.zendalia.maas.app.base.extensions

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

fun Window.fullScreen(showStatus: Boolean = true) {
    // Both branches lay out content behind the status and navigation bars. Only the false branch
    // adds FULLSCREEN, which hides the status bar.
    var flags = if (showStatus) {
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    } else {
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // On API 23 and later the status bar icons are always switched to the dark style.
        flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    decorView.systemUiVisibility = flags
    // This flag is required for the transparent statusBarColor below to take effect.
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    statusBarColor = Color.TRANSPARENT
}

/**
 * 获取状态栏高度
 */
fun Context.getStatusBarHeight(): Int {
    // This looks up the platform's own dimension resource. If the id is missing, the function
    // returns 0.
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) {
        resources.getDimensionPixelSize(id)
    } else {
        return 0
    }
}
