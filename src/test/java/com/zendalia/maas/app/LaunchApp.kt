package com.zendalia.maas.app

import com.zendalia.maas.app.base.App
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (README): starts the app from its launcher entry under Robolectric, with the
 * backend stand-in running, and prints what the screen shows; then agrees to the privacy notice
 * and prints the main screen. Not a test: it runs only when named (-Dtest=LaunchApp).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val app = App.mContext
        // The launcher entry is read from the manifest rather than named, so this follows the
        // activity the app declares.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        println(Screens.describe(activity))
        // Only when the privacy dialog is up; otherwise the first screen is all there is to print.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("(the user taps ${it.findViewById<android.widget.TextView>(R.id.tvOK).text})")
            it.findViewById<android.view.View>(R.id.tvOK).performClick()
            println(Screens.describe(activity))
        }
    }
}
