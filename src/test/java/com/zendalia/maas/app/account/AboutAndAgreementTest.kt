/*
 * Checks the static account pages. These are AboutUsActivity's version label, dial link and
 * agreement link, the main screen's privacy-notice link, the page UserAgreementActivity loads for
 * each type extra, and DrawBackAgreementActivity's refund text. Agreement-link starts are read
 * from the application's shadow after Screens.waitFor, as they are expected to reach the
 * application and not at once. The dial intent is read straight from the activity's shadow.
 */
package com.zendalia.maas.app.account

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.module.home.MainActivity
import com.zendalia.maas.app.module.me.activity.AboutUsActivity
import com.zendalia.maas.app.module.me.activity.DrawBackAgreementActivity
import com.zendalia.maas.app.module.me.activity.UserAgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AboutAndAgreementTest {
    /**
     * peekNextStartedActivity lets a wait look for a start without taking it; nextStartedActivity
     * then takes it off the queue.
     */
    private val app = shadowOf(App.mContext as android.app.Application)

    /**
     * Starts UserAgreementActivity with the given type extra, or none for null, and returns the
     * URL its WebView last loaded, which shows which agreement page it chose.
     */
    private fun agreement(type: Int?): String {
        val intent = Intent(App.mContext, UserAgreementActivity::class.java)
        type?.let { intent.putExtra("type", it) }
        val activity = Robolectric.buildActivity(UserAgreementActivity::class.java, intent).setup().get()
        return shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun aboutUsShowsTheVersionDialsTheServiceAndOpensTheAgreement() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("当前版本:1.0", about.findViewById<TextView>(R.id.tvVersion).text.toString())

        about.findViewById<View>(R.id.llPhone).performClick()
        // Read at once with no wait, so the phone click is expected to start the dialler
        // synchronously.
        val dial = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4000000000", dial.dataString)

        about.findViewById<View>(R.id.tvUserAgreement).performClick()
        Screens.waitFor { app.peekNextStartedActivity() != null }
        assertEquals(UserAgreementActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun theMainScreensPrivacyNoticeLinkOpensTheUserAgreement() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvContent).performClick()
        Screens.waitFor { app.peekNextStartedActivity() != null }
        val opened = app.nextStartedActivity
        assertEquals(UserAgreementActivity::class.java.name, opened.component!!.className)
        // The started intent is replayed into a new activity, so the page loaded comes from the
        // extras the link set, not from an intent the test made.
        val page = Robolectric.buildActivity(UserAgreementActivity::class.java, opened).setup().get()
        assertEquals("file:///android_asset/web/user_agreement.html", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun typeZeroOrNoneIsTheUserAgreementAnyOtherTheFaceAgreement() {
        assertEquals("file:///android_asset/web/user_agreement.html", agreement(null))
        assertEquals("file:///android_asset/web/user_agreement.html", agreement(0))
        assertEquals("file:///android_asset/web/face_agreement.html", agreement(1))
        // The URL checks alone would pass even if the asset files were missing, since the WebView
        // shadow only records the URL; this opens both files and checks their text.
        listOf("web/user_agreement.html", "web/face_agreement.html").forEach {
            assertTrue(App.mContext.assets.open(it).reader().readText().contains("协议"))
        }
    }

    @Test
    fun theRefundTermsShow() {
        val terms = Robolectric.buildActivity(DrawBackAgreementActivity::class.java).setup().get()
        // Only a heading inside the text is checked, so the rest of the wording can change without
        // breaking the test.
        assertTrue(terms.findViewById<TextView>(R.id.tvContent).text.contains("定制公交退款说明"))
    }
}
