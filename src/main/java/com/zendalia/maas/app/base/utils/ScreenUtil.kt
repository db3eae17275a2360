package com.zendalia.maas.app.base.utils

import android.content.Context
import com.zendalia.maas.app.base.App

object ScreenUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    fun dp2px(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds half up: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28 px.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * dp to px with the application's display metrics.
     */
    fun dp2px(dp: Int): Int = dp2px(App.mContext, dp)

    fun getScreenWidthPixels(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeightPixels(context: Context): Int = context.resources.displayMetrics.heightPixels
}
