/*
 * Buys membership levels on VipActivity, with the payment SDKs' setPaidForTest switches deciding
 * whether a payment succeeds. Each purchase picks a plan and checks that the payment dialog's
 * total matches the screen's price. It then picks a payment method and confirms. A WeChat payment
 * starts WXPayEntryActivity, which the test builds from the started intent. The level bought is
 * read by logging in again, since the login reply carries the user's current level.
 */
package com.zendalia.maas.app.account

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.account.AccountTests.item
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.module.me.activity.VipActivity
import com.zendalia.maas.app.wxapi.WXPayEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VipTest {
    private val app = shadowOf(App.mContext as android.app.Application)

    @After
    fun nobodyPays() {
        PayTask.setPaidForTest(false)
        WXAPIFactory.setPaidForTest(false)
    }

    private fun vip(tab: Int): VipActivity {
        val intent = Intent(App.mContext, VipActivity::class.java).putExtra("tabIndex", tab)
        val vip = Robolectric.buildActivity(VipActivity::class.java, intent).setup().get()
        // Waits for the chosen tab's three plans to arrive from the server, since item() needs the
        // adapter filled before any click.
        Screens.waitFor { vip.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount == 3 }
        return vip
    }

    /** Buys the plan at [plan] of the screen's level, paying with method 0 (WeChat) or 1 (Alipay). */
    private fun buy(vip: VipActivity, plan: Int, method: Int) {
        vip.findViewById<RecyclerView>(R.id.rv).item(plan).performClick()
        vip.findViewById<View>(R.id.tvSubmit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's total is shown without the currency sign the screen uses, so the sign is
        // prefixed before comparing.
        assertEquals(vip.findViewById<TextView>(R.id.tvPrice).text.toString(), "¥" + dialog.findViewById<TextView>(R.id.tvTotalPrice).text)
        dialog.findViewById<RecyclerView>(R.id.rv).item(method).performClick()
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
    }

    @Test
    fun unpaidByWeChatTheScreenStaysPaidByAlipayTheLevelIsBought() {
        val user = AccountTests.login("13700000101")
        val vip = vip(1)
        assertEquals("¥19.9", vip.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals("9", vip.findViewById<TextView>(R.id.tvDiscount).text.toString())

        // Plan 2 paid by WeChat with its switch off: the entry screen gets an unpaid answer, the
        // VIP screen stays open, and a fresh login still reports level 0.
        buy(vip, 2, 0)
        Screens.waitFor { app.peekNextStartedActivity() != null }
        Robolectric.buildActivity(WXPayEntryActivity::class.java, app.nextStartedActivity).setup()
        assertFalse(vip.isFinishing)
        assertEquals("0", AccountTests.login(user.phoneNo).level)

        // With Alipay switched to paid, the same plan through method 1 finishes the screen, and
        // login reports level 2 for tab 1, as tab 0 buys level 1 below.
        PayTask.setPaidForTest(true)
        buy(vip, 2, 1)
        Screens.waitFor { vip.isFinishing }
        assertEquals("2", AccountTests.login(user.phoneNo).level)
    }

    @Test
    fun paidByWeChatTheEntryScreenTellsTheVipScreen() {
        AccountTests.login("13700000102")
        val vip = vip(0)
        assertEquals("¥9.9", vip.findViewById<TextView>(R.id.tvPrice).text.toString())

        WXAPIFactory.setPaidForTest(true)
        buy(vip, 0, 0)
        Screens.waitFor { app.peekNextStartedActivity() != null }
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, app.nextStartedActivity).setup().get()
        // With WeChat paid, the entry screen finishes on its own, and the VIP screen is expected
        // to learn of the payment and finish too.
        assertTrue(entry.isFinishing)
        Screens.waitFor { vip.isFinishing }
        assertEquals("1", AccountTests.login("13700000102").level)
    }
}
