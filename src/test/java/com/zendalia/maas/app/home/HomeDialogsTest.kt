/*
 * Exercises two home dialogs, shown through XPopup on a line-detail screen: the ride-hailing
 * picker and a confirm dialog. install registers a launcher activity for a package in the shadow
 * package manager, which makes the picker treat that app as installed. Each test gets a fresh
 * activity, because JUnit builds a new test instance for every test.
 */
package com.zendalia.maas.app.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.module.home.dialog.MakeSureDialog
import com.zendalia.maas.app.module.home.dialog.OnlineCarDialog
import com.zendalia.maas.app.module.me.activity.LineDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeDialogsTest {
    private val activity = Robolectric.buildActivity(LineDetailActivity::class.java).setup().get()

    private fun install(packageName: String) {
        val launcher = ComponentName(packageName, "$packageName.Main")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(launcher)
            // The MAIN/LAUNCHER filter lets a launch-intent lookup for the package resolve to this
            // activity.
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    private fun showOnlineCar(): OnlineCarDialog {
        // asCustom returns the popup it was given, so the cast yields the same dialog.
        val dialog = XPopup.Builder(activity).asCustom(OnlineCarDialog(activity)) as OnlineCarDialog
        dialog.show()
        return dialog
    }

    private fun OnlineCarDialog.tap(position: Int) {
        val rv = findViewById<RecyclerView>(R.id.rv)
        // The list binds after show, so the holder is waited for.
        Screens.waitFor { rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun anInstalledRideHailingAppOpensAndAMissingOneIsNamed() {
        install(OnlineCarDialog.T3)
        val dialog = showOnlineCar()
        dialog.tap(0)
        // Tapping an installed app starts an activity in its package and closes the dialog.
        assertEquals(OnlineCarDialog.T3, shadowOf(activity).nextStartedActivity.component!!.packageName)
        assertFalse(dialog.isShow)

        val again = showOnlineCar()
        // The app at position 2 was never installed.
        again.tap(2)
        val names = again.findViewById<RecyclerView>(R.id.rv).let { rv ->
            (0..2).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString() }
        }
        assertEquals(listOf("T3出行", "花小猪打车", "嘀嗒出行"), names)
        // The toast names the missing app instead, and no activity starts.
        assertEquals("请先下载滴嗒出行后重试!", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun makeSureRunsTheChosenActionAndCloses() {
        var confirmed = false
        val dialog = MakeSureDialog(activity, "确定删除吗?")
        dialog.setOnConfirmClickListener { confirmed = true }
        XPopup.Builder(activity).asCustom(dialog).show()
        assertEquals("确定删除吗?", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        // On confirm the listener runs and the dialog closes.
        assertTrue(confirmed && !dialog.isShow)
    }
}
