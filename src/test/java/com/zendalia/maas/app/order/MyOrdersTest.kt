/*
 * Drives the My orders screen (OrderActivity) and SelectOrderActivity against the backend. Orders,
 * payments and subscriptions are made through Tickets before each screen opens. A tab's list is
 * found by a view its rows hold, not by its position, and Screens.waitFor covers data that loads
 * asynchronously. Each test logs in with its own phone number, so one test's orders do not show in
 * another. After each test the ticket-check push socket these screens open is closed.
 */
package com.zendalia.maas.app.order

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.module.me.activity.SelectOrderActivity
import com.zendalia.maas.app.module.order.activity.ConfirmOrderActivity
import com.zendalia.maas.app.module.order.activity.OrderActivity
import com.zendalia.maas.app.order.BuyTicketTest.Companion.day
import com.zendalia.maas.backend.TicketApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyOrdersTest {
    /**
     * Runs after every test, whether it passed or failed, so a socket left open cannot keep a
     * network thread busy for later tests.
     */
    @After
    fun closePushes() = Tickets.closePushes()


    /**
     * The "tabIndex" extra picks the tab the screen opens on. These tests use 0 for subscriptions,
     * 2 for unused tickets and 3 for used ones.
     */
    private fun myOrders(tab: Int) = Robolectric.buildActivity(OrderActivity::class.java,
        Intent(App.mContext, OrderActivity::class.java).putExtra("tabIndex", tab)).setup().get()

    /**
     * Logs in, places a one-day order and pays it by card for one ride. It returns the user id for
     * later order queries.
     */
    private fun paidTicketFor(phone: String, date: String): String {
        val user = Session.login(phone)
        Tickets.payByCard(user.userId, Tickets.placeOrder(user.userId, listOf(date)).orderId, 1)
        return user.userId
    }

    @Test
    fun todaysPaidTicketIsUnusedAndShowsItsQrCodeUntilChecked() {
        // day(0) is today, so the paid ticket lands in the unused tab with the status "今天".
        val userId = paidTicketFor("13800004031", day(0))
        val orders = myOrders(2)
        // Tab 2 counts only once its rows, which hold a QR code button, are bound and laid out.
        Screens.waitFor { Tickets.tabList(orders, R.id.tvQRCode) != null }
        val rv = Tickets.tabList(orders, R.id.tvQRCode)!!
        assertEquals(listOf("今天"), Tickets.texts(rv, R.id.tvStatus))
        assertEquals("东塘", Tickets.texts(rv, R.id.tvStart).single())

        Tickets.item(rv, 0).findViewById<View>(R.id.tvQRCode).performClick()
        // This is null until the code dialog shows. The lambda looks the dialog up again on each
        // call.
        val code = { Tickets.dialogWith(R.id.ivCode)?.findViewById<ImageView>(R.id.ivCode)?.drawable }
        // The image view gets a BitmapDrawable once the QR code has been drawn.
        Screens.waitFor { code() is BitmapDrawable }
        assertEquals("今日 07:30", Tickets.dialogWith(R.id.ivCode)!!.findViewById<TextView>(R.id.tvStartTime).text.toString())

        // Boarding checks the ticket: the push closes the code, and the ticket is a used one now.
        Screens.waitFor { TicketApi.check(Tickets.orders(userId, 2).single().id) > 0 }
        // Only the push that follows the check closes the code dialog, so this wait proves the
        // socket delivered it.
        Screens.waitFor { Tickets.dialogWith(R.id.ivCode) == null }
        assertTrue(ShadowToast.showedToast("验票成功!"))
        // The used-orders query (orderType 3) now returns the checked order.
        assertEquals(1, Tickets.orders(userId, 3).size)
        // The open unused tab empties once it reloads after the check.
        Screens.waitFor { Tickets.texts(rv, R.id.tvStatus).isEmpty() }
    }

    @Test
    fun aCheckedTicketIsUsedAndOffersARating() {
        val userId = paidTicketFor("13800004032", day(0))
        // The ticket is checked before the screen opens, so tab 3 already lists it as used when it
        // first loads.
        TicketApi.check(Tickets.orders(userId, 2).single().id)
        val orders = myOrders(3)
        Screens.waitFor { Tickets.tabList(orders, R.id.tvAssess) != null }
        val rv = Tickets.tabList(orders, R.id.tvAssess)!!
        assertEquals(listOf("评价"), Tickets.texts(rv, R.id.tvAssess))

        Tickets.click(rv, 0)
        // Robolectric records the started intent but does not launch the activity, so
        // ConfirmOrderActivity is built here from that intent.
        val detail = shadowOf(App.mContext as Application).nextStartedActivity
        val used = Robolectric.buildActivity(ConfirmOrderActivity::class.java, detail).setup().get()
        assertEquals("已使用", used.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("我要评价", used.findViewById<TextView>(R.id.tvPay).text.toString())
    }

    @Test
    fun aSubscriptionIsListedAndCancelled() {
        val user = Session.login("13800004033")
        Tickets.subscribe(user.userId)
        val orders = myOrders(0)
        Screens.waitFor { Tickets.tabList(orders, R.id.tvCancel) != null }
        val rv = Tickets.tabList(orders, R.id.tvCancel)!!
        // The subscription from Tickets.subscribe is for a shift that is not open yet, which shows
        // as "未开通".
        assertEquals(listOf("未开通"), Tickets.texts(rv, R.id.tvStatus))

        Tickets.item(rv, 0).findViewById<View>(R.id.tvCancel).performClick()
        // Cancelling asks for confirmation in a dialog first.
        Tickets.dialogWith(R.id.tvConfirm)!!.findViewById<View>(R.id.tvConfirm).performClick()
        Screens.waitFor { Tickets.item(rv, 0).findViewById<View>(R.id.tvCanceled).visibility == View.VISIBLE }
        assertTrue(ShadowToast.showedToast("取消预约成功!"))
        // After the cancel, the backend returns the subscription with downStat 2.
        assertEquals(2, Tickets.service.getSubscribeList(Tickets.json("userId" to user.userId)).execute().body()!!.data!!.list!!.single().downStat)
    }

    @Test
    fun anOrderIsPickedAndItsNumberReturned() {
        val user = Session.login("13800004034")
        // The order is placed three days ahead and left unpaid.
        val placed = Tickets.placeOrder(user.userId, listOf(day(3)))
        val activity = Robolectric.buildActivity(SelectOrderActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvOrder)
        // The wait needs both an item count and a bound row with its time, because the adapter can
        // hold rows before they are laid out.
        Screens.waitFor { (rv.adapter?.itemCount ?: 0) > 0 && Tickets.texts(rv, R.id.tvTime).isNotEmpty() }
        // One ticket at the discount price of 2.1, as placed by Tickets.placeOrder.
        assertEquals("张数 x1   共 ¥2.1", Tickets.texts(rv, R.id.tvPrice).single())

        Tickets.click(rv, 0)
        // Picking a row finishes the screen with RESULT_OK and puts the order number in the result
        // intent.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(placed.orderNo, shadowOf(activity).resultIntent.getStringExtra("orderNo"))
    }
}
