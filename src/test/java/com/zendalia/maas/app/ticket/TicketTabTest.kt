/*
 * Tests the ticket tab on the main screen for a logged-in user. launch marks privacy as agreed,
 * starts MainActivity from the package's launch intent and waits for the unchecked state. The
 * tests then check the ticket text and the QR failure, the switch to the checked state after a
 * check, and CheckTicketFragment hosted on its own.
 */
package com.zendalia.maas.app.ticket

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.module.home.MainActivity
import com.zendalia.maas.app.module.home.fragment.CheckTicketFragment
import com.zendalia.maas.backend.TicketApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The ticket tab, the main screen's first tab, for a user with a session. */
@RunWith(RobolectricTestRunner::class)
class TicketTabTest {

    /** The app from its launcher entry, once today's ticket is on the tab. */
    private fun launch(): MainActivity {
        // Written before the activity is built, so it is already stored when MainActivity is
        // created.
        SPUtils.getInstance(MainActivity.PRIVACY).put(MainActivity.AGREED_PRIVACY, true)
        val app = App.mContext
        // The intent is resolved through the package manager from the manifest's launcher entry;
        // the !! fails if there is none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // The tab counts as loaded once tvState reads 未验票, so every test that calls launch starts
        // from the unchecked state.
        Screens.waitFor { activity.findViewById<TextView>(R.id.tvState).text == "未验票" }
        return activity
    }

    @Test
    fun todaysTicketShowsAndThePlaceholderKeyEndsInTheCodesFailureMessage() {
        Session.login("13800000301")
        val activity = launch()
        Screens.waitFor { Screens.describe(activity).contains("湘江世纪城 开往 长沙火车站") }
        val screen = Screens.describe(activity)
        // The expected text has start, arrow, destination, time and route on consecutive lines,
        // each indented by two spaces.
        assertTrue(screen, screen.contains("  五一广场\n  →\n  长沙火车站\n  08:30\n  湘江世纪城 开往 长沙火车站\n"))
        // SM2Impl's key is a placeholder: the code's own failure message, and no code is drawn
        Screens.waitFor { ShadowToast.showedToast("生成二维码失败!") }
        // ivCode has no drawable, so no QR image was set.
        assertNull(activity.findViewById<ImageView>(R.id.ivCode).drawable)
    }

    @Test
    fun aCheckPushedByTheStandInTurnsTheTabToChecked() {
        val user = Session.login("13800000302")
        val activity = launch()
        val state = activity.findViewById<TextView>(R.id.tvState)
        assertEquals("未验票", state.text)

        val ticketId = todaysTicketId(user.userId)
        // waitFor repeats the call, so check may run several times until it returns a count above
        // 0.
        Screens.waitFor { TicketApi.check(ticketId) > 0 }
        Screens.waitFor { state.text == "已上车验票" }
        assertTrue(ShadowToast.showedToast("验票成功!"))
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tvCheckTime).visibility)
        assertTrue(activity.findViewById<TextView>(R.id.tvCheckTime).text.isNotEmpty())
    }

    @Test
    fun thePlainTwinDrawsTheServerMadeCode() {
        Session.login("13800000303")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment is hosted in a plain AppCompatActivity outside MainActivity. Setting
        // userVisibleHint after commitNow is the last step before the wait for the code image.
        val fragment = CheckTicketFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        @Suppress("DEPRECATION")
        fragment.userVisibleHint = true
        Screens.waitFor { fragment.requireView().findViewById<ImageView>(R.id.ivCode).drawable != null }
        assertEquals("五一广场", fragment.requireView().findViewById<TextView>(R.id.tvStart).text)
    }
}
