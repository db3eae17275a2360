/*
 * Checks MainActivity's first-start agreement dialog under Robolectric. The dialog shows over a
 * fresh start. Agreeing hides it and reveals the tab layout, declining finishes the activity, and
 * a second start after agreeing adds no new dialog.
 */
package com.zendalia.maas.app

import com.zendalia.maas.app.module.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theAgreementShowsUntilAgreedThenTheMainScreen() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val agreement = ShadowDialog.getLatestDialog()
        assertTrue(agreement.isShowing)
        assertTrue(Screens.describe(first).contains("隐私"))

        agreement.findViewById<android.view.View>(R.id.tvOK).performClick()
        assertTrue(!agreement.isShowing)
        assertTrue(first.findViewById<android.view.View>(R.id.tabLayout).isShown)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // ShadowDialog's shown list still holds the first start's dialog, so a count of one means
        // the second MainActivity showed none and the agreement was remembered.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun decliningTheAgreementLeaves() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tvNotOk).performClick()
        assertTrue(activity.isFinishing)
    }
}
