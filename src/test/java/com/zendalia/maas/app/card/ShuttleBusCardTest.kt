/*
 * Drives the card-buying screen end to end: search, the buy sheet, the pay dialog, paying with
 * Alipay, leaving a WeChat payment unpaid, and cancelling. open waits for the first rows.
 * startBuying goes from a row through the buy sheet to the pay dialog. search types into the field
 * and fires the keyboard's search action. An Alipay payment succeeds only while the PayTask test
 * flag is set, so the flag is cleared after every test.
 */
package com.zendalia.maas.app.card

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.module.home.MyCardActivity
import com.zendalia.maas.app.module.me.activity.ShuttleBusCardActivity
import com.zendalia.maas.app.wxapi.WXPayEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ShuttleBusCardTest {

    @After
    fun unpaid() {
        // Runs after each test, a failing one too, so a paid flag never carries into the next
        // test.
        PayTask.setPaidForTest(false)
    }

    private fun open(): ShuttleBusCardActivity {
        val activity = Robolectric.buildActivity(ShuttleBusCardActivity::class.java).setup().get()
        // The list loads asynchronously, so without this wait the rows would be empty.
        Screens.waitFor { Cards.rows(activity, R.id.tvName).isNotEmpty() }
        return activity
    }

    /** Taps the row, then 立即购买 on the buy sheet: the pay dialog shows the order's countdown. */
    private fun startBuying(activity: ShuttleBusCardActivity, position: Int) {
        Cards.clickRow(activity, position)
        Screens.waitFor { Cards.dialogWith(R.id.tvGoBuy) != null }
        Cards.dialogWith(R.id.tvGoBuy)!!.findViewById<View>(R.id.tvGoBuy).performClick()
        // The wait ends once the countdown has its first text, by which point the order exists.
        Screens.waitFor { Cards.dialogWith(R.id.tvCountTime)?.findViewById<TextView>(R.id.tvCountTime)?.text?.isNotEmpty() == true }
    }

    private fun search(activity: ShuttleBusCardActivity, text: String) {
        val field = activity.findViewById<EditText>(R.id.etSearch)
        field.setText(text)
        // The query runs on the keyboard's search action, as a user's press would send it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aUserFindsACardBuysItWithAlipayAndFindsItUnderMyCards() {
        Session.login("13800005001")
        val activity = open()
        // Cards 1001, 1002 and 1003 show in this order.
        assertEquals(listOf("常规公交定制卡", "通勤月卡", "机场专线次卡"), Cards.rows(activity, R.id.tvName))

        search(activity, "通勤")
        Screens.waitFor { Cards.rows(activity, R.id.tvName) == listOf("通勤月卡") }
        assertEquals(listOf("30天44次卡"), Cards.rows(activity, R.id.tvValidity))

        startBuying(activity, 0)
        val pay = Cards.dialogWith(R.id.tvCountTime)!!
        // A fresh order shows 34 or 35 minutes left.
        assertTrue(pay.findViewById<TextView>(R.id.tvCountTime).text.matches(Regex("剩3[45]分\\d\\d秒未确认 将自动取消订单")))
        assertEquals("66.00", pay.findViewById<TextView>(R.id.tvTotalPrice).text.toString())
        val methods = pay.findViewById<RecyclerView>(R.id.rv)
        // Row 1 of the method list is Alipay; row 0 is the method used in the WeChat test.
        assertEquals("支付宝支付", methods.getChildAt(1).findViewById<TextView>(R.id.tvName).text.toString())

        // Set before the confirm, so the Alipay call comes back as paid.
        PayTask.setPaidForTest(true)
        methods.getChildAt(1).performClick()
        pay.findViewById<View>(R.id.tvConfirm).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Paying starts a screen and closes the card screen. The started intent is then built to
        // check the bought card.
        Screens.waitFor { app.peekNextStartedActivity() != null }
        assertTrue(activity.isFinishing)

        val myCards = Robolectric.buildActivity(MyCardActivity::class.java, app.nextStartedActivity).setup().get()
        Screens.waitFor { Cards.rows(myCards, R.id.tvTitle).isNotEmpty() }
        assertEquals(listOf("通勤月卡"), Cards.rows(myCards, R.id.tvTitle))
        assertEquals(listOf("剩余44次"), Cards.rows(myCards, R.id.tvContent))
    }

    @Test
    fun aSearchThatFindsNothingShowsTheEmptyViewAndClearingItShowsAllAgain() {
        val activity = open()
        search(activity, "地铁")
        Screens.waitFor { Cards.rows(activity, R.id.tvName).isEmpty() }
        // Screens.describe gives the activity's text, which must include the empty view's message.
        assertTrue(Screens.describe(activity).contains("暂时无内容"))

        // The clear button empties the search, and the full list of three comes back.
        activity.findViewById<View>(R.id.ivDel).performClick()
        Screens.waitFor { Cards.rows(activity, R.id.tvName).size == 3 }
    }

    @Test
    fun aCancelledOrderIsGoneAndTheCardIsBoughtAfresh() {
        val user = Session.login("13800005002")
        val activity = open()
        startBuying(activity, 0)
        // Opening the pay dialog created an order, so row 0 now carries its number.
        val orderNo = Cards.onSale(user.userId).data!!.data!![0].orderNo
        assertTrue(orderNo.isNotEmpty())

        Cards.dialogWith(R.id.tvCancelOrder)!!.findViewById<View>(R.id.tvCancelOrder).performClick()
        Screens.waitFor { ShadowToast.getTextOfLatestToast() == "取消订单成功!" }
        // The successful cancel also closes the pay dialog.
        assertNull(Cards.dialogWith(R.id.tvCancelOrder))
        assertEquals("", Cards.onSale(user.userId).data!!.data!![0].orderNo)

        Thread.sleep(1100) // the list drops a second tap within a second
        Cards.clickRow(activity, 0)
        // With the order gone, the row opens the buy sheet again rather than the pay dialog.
        Screens.waitFor { Cards.dialogWith(R.id.tvGoBuy) != null }
    }

    @Test
    fun anOrderLeftUnpaidInWeChatStaysOpenAndItsRowGoesStraightToPaying() {
        val user = Session.login("13800005003")
        val activity = open()
        startBuying(activity, 1)
        val pay = Cards.dialogWith(R.id.tvCountTime)!!
        // Row 0 of the payment methods leads to the WeChat entry screen.
        pay.findViewById<RecyclerView>(R.id.rv).getChildAt(0).performClick()
        pay.findViewById<View>(R.id.tvConfirm).performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        Screens.waitFor { app.peekNextStartedActivity() != null }
        val answer = app.nextStartedActivity
        assertEquals(WXPayEntryActivity::class.java.name, answer.component!!.className)
        // Building WXPayEntryActivity from that intent answers the payment without paying it.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup()
        assertFalse(activity.isFinishing)
        // After that unpaid answer, the order on row 1 stays open.
        assertTrue(Cards.onSale(user.userId).data!!.data!![1].orderNo.isNotEmpty())

        Thread.sleep(1100) // the list drops a second tap within a second
        Cards.clickRow(activity, 1)
        Screens.waitFor { Cards.dialogWith(R.id.tvConfirm) != null }
        // A row with an open order opens the pay dialog directly, and no buy sheet shows.
        assertNull(Cards.dialogWith(R.id.tvGoBuy))
    }
}
