/*
 * Checks ConfirmOrderActivity for new and unpaid orders against the backend reached through
 * Tickets. newOrder builds the extras BuyTicket would send for one ride today, while unpaid orders
 * are placed through Tickets.placeOrder and opened with "type" 1. Results are read back with
 * Tickets.orders by tab, tab 1 holding unpaid orders and tab 2 paid ones as the assertions treat
 * them, and from intents on the application shadow. nextStartedActivity consumes each intent it
 * returns, so the order of those reads matters. Push connections are closed after every test.
 */
package com.zendalia.maas.app.order

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.OrderPrepareModel
import com.zendalia.maas.app.card.Cards
import com.zendalia.maas.app.module.order.activity.ConfirmOrderActivity
import com.zendalia.maas.app.module.order.activity.OrderActivity
import com.zendalia.maas.app.order.BuyTicketTest.Companion.day
import com.zendalia.maas.app.wxapi.WXPayEntryActivity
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
class ConfirmOrderTest {
    @After
    fun closePushes() = Tickets.closePushes()

    /**
     * Wraps App.mContext anew on each read.
     */
    private val app get() = shadowOf(App.mContext as Application)

    /** ConfirmOrder as BuyTicket opens it: 定制101线 07:30, 东塘 to 袁家岭, today. */
    private fun newOrder(): ConfirmOrderActivity {
        // One ride at an original 3.0 and a discounted 2.1, with the station ids and names of the
        // boarding and alighting stops.
        val order = OrderPrepareModel().apply {
            startShiftId = 11; startStationId = "101-2"; endStationId = "101-4"; startStationName = "东塘"
            endStationName = "袁家岭"; originPrice = 3.0; discountPrice = 2.1; totalPrice = 2.1; startDate = day(0)
        }
        val detail = GetCustomCarCreateOrderModel.DataBean().apply {
            routeId = "R101"; routeNo = "DZ101"; originPrice = 3.0; discountPrice = 2.1; totalPrice = 2.1
            // savePrice 0.9 is 3.0 minus 2.1.
            savePrice = 0.9; discount = 7.0; startTime = "07:30"; startDate = listOf(day(0)); num = 1
        }
        val intent = Intent(App.mContext, ConfirmOrderActivity::class.java).putExtra("detail", detail)
            .putExtra("orderPrepare", order).putExtra("start", "东塘").putExtra("end", "袁家岭")
            .putExtra("startStationName", "和平医院门诊部").putExtra("endStationName", "升龙写字楼")
        return Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup().get()
    }

    private fun ConfirmOrderActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun aNewOrderIsPlacedAndPaidByPackageCard() {
        val user = Session.login("13800004021")
        // Buys a package card first, so the pay dialog has a card to offer.
        Cards.buy(user.userId, "1001", 18.0f)
        val activity = newOrder()
        // The line title comes from the startStationName and endStationName extras, not from start
        // and end.
        assertEquals("和平医院门诊部 开往 升龙写字楼", activity.findViewById<TextView>(R.id.tvLine).text.toString())
        activity.click(R.id.tvPay)
        // Pay is refused until the agreement box is ticked.
        assertEquals("请同意乘客须知!", ShadowToast.getTextOfLatestToast())

        activity.click(R.id.ivCheck)
        activity.click(R.id.tvPay)
        // Picks the first card, which must show 10 uses left before paying.
        Tickets.pick(R.id.rvCard, 0)
        val pay = Tickets.dialogWith(R.id.rvCard)!!
        assertEquals("剩余10次", Tickets.texts(pay.findViewById(R.id.rvCard), R.id.tvCount)[0])
        pay.findViewById<View>(R.id.tvPay).performClick()

        Screens.waitFor { activity.isFinishing }
        assertTrue(ShadowToast.showedToast("支付成功"))
        val myOrders = app.nextStartedActivity
        assertEquals(OrderActivity::class.java.name, myOrders.component!!.className)
        // A successful pay opens the order list on tab 2.
        assertEquals(2, myOrders.getIntExtra("tabIndex", -1))
        val ticket = Tickets.orders(user.userId, 2).single()
        // The paid order records payType 2 and today's date.
        assertEquals(listOf(2, listOf(day(0))), listOf(ticket.payType, ticket.startDate))
        val card = Tickets.service.getPayCardList(Tickets.json("frequency" to 1, "routeId" to "R101", "userId" to user.userId))
            .execute().body()!!.data!!.single()
        // The card's usable count falls from 10 to 9 after one ride.
        assertEquals("9", card.usableNum)
    }

    @Test
    fun anUnpaidOrderIsPaidByWeChatWhenWeChatPays() {
        val user = Session.login("13800004022")
        // An order for tomorrow, left unpaid, must be the only one on tab 1.
        val placed = Tickets.placeOrder(user.userId, listOf(day(1)))
        val unpaid = Tickets.orders(user.userId, 1).single()
        assertEquals(placed.orderNo, unpaid.orderNo)
        // type 1 opens the screen on an existing order, whose fields are copied into the detail.
        val intent = Intent(App.mContext, ConfirmOrderActivity::class.java).putExtra("type", 1)
            .putExtra("detail", GetCustomCarCreateOrderModel.DataBean().apply {
                orderNo = unpaid.orderNo; orderId = unpaid.orderId; totalPrice = unpaid.totalPrice; num = unpaid.num
                routeId = unpaid.routeId; surplusTime = unpaid.surplusTime; startDate = unpaid.startDate
            })
        val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup().get()
        // Makes the WeChat stub report a paid result; finally resets it even if a wait fails.
        WXAPIFactory.setPaidForTest(true)
        try {
            activity.click(R.id.tvPayOrder)
            Screens.waitFor { Tickets.dialogWith(R.id.rvPay) != null }
            Tickets.dialogWith(R.id.rvPay)!!.findViewById<View>(R.id.tvPay).performClick()
            // peek leaves the intent in place, so it can be handed to WXPayEntryActivity below.
            Screens.waitFor { app.peekNextStartedActivity() != null }
        } finally {
            WXAPIFactory.setPaidForTest(false)
        }
        // The backend has already moved the order from tab 1 to tab 2 before the entry screen
        // runs.
        assertEquals(listOf(day(1)), Tickets.orders(user.userId, 2).single().startDate)
        assertTrue(Tickets.orders(user.userId, 1).isEmpty())

        // WeChat hands the outcome to the app's pay entry screen, which tells the order screen.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, app.nextStartedActivity).setup()
        assertTrue(activity.isFinishing)
        assertEquals(2, app.nextStartedActivity.getIntExtra("tabIndex", -1))
    }

    @Test
    fun anUnpaidOrderIsListedWithItsTimeLeftAndCancelled() {
        val user = Session.login("13800004023")
        // Two dates make two tickets in one order.
        Tickets.placeOrder(user.userId, listOf(day(1), day(2)))
        val intent = Intent(App.mContext, OrderActivity::class.java).putExtra("tabIndex", 1)
        val orders = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
        val rv = { Tickets.tabList(orders, R.id.tvPay) }
        Screens.waitFor { rv() != null }
        // The status shows the minutes and seconds left, 29 or 30 minutes depending on how much
        // time has passed.
        assertTrue(Tickets.texts(rv()!!, R.id.tvStatus).single().matches(Regex("(29|30):\\d\\d")))
        // 2.1 per ticket times 2 tickets is 4.2.
        assertEquals("票价2.1  张数 x2 共 ¥4.2", Tickets.texts(rv()!!, R.id.tvContent).single())

        // Tapping the row starts the detail screen in existing-order mode, type 1.
        Tickets.click(rv()!!, 0)
        val detail = app.nextStartedActivity
        assertEquals(1, detail.getIntExtra("type", -1))
        val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java, detail).setup().get()
        assertEquals("待支付", activity.findViewById<TextView>(R.id.title).text.toString())
        activity.click(R.id.tvCancelOrder)
        // Confirming in the dialog cancels the order, finishes the screen and empties tab 1.
        Tickets.dialogWith(R.id.tvConfirm)!!.findViewById<View>(R.id.tvConfirm).performClick()
        Screens.waitFor { activity.isFinishing }
        assertTrue(ShadowToast.showedToast("取消订单成功"))
        assertTrue(Tickets.orders(user.userId, 1).isEmpty())
    }
}
