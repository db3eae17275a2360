/*
 * Tests the rules behind the ticket screens: CalendarView's choice of days, BuyTicketActivity's
 * date text and prices when more than three days are picked, ConfirmOrderActivity's five order
 * types, and the pay countdowns on the order list and in the pay dialog. Tests that need server
 * data log in through Session.login with a phone number of their own, then place or load orders
 * through Tickets. Countdowns are driven by advancing the main looper with idleFor rather than by
 * waiting. Tickets.closePushes runs after every test.
 */
package com.zendalia.maas.app.order

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.GetCustomCarRideDateModel
import com.zendalia.maas.app.base.widget.CalendarView
import com.zendalia.maas.app.module.order.activity.BuyTicketActivity
import com.zendalia.maas.app.module.order.activity.ConfirmOrderActivity
import com.zendalia.maas.app.module.order.activity.OrderActivity
import com.zendalia.maas.app.order.BuyTicketTest.Companion.day
import com.zendalia.maas.app.order.BuyTicketTest.Companion.dayCells
import com.zendalia.maas.app.order.BuyTicketTest.Companion.dayPosition
import com.zendalia.maas.app.order.BuyTicketTest.Companion.pickDates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules beneath the ticket screens: dates and prices, countdowns, the order screen's kinds, the calendar. */
@RunWith(RobolectricTestRunner::class)
class OrderRulesTest {
    @After
    fun closePushes() = Tickets.closePushes()


    @Test
    fun theCalendarTakesOnlyComingDaysOnSaleWithSeats() {
        // CalendarView needs the context of a set-up activity to inflate and lay out its cells.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calendar = CalendarView(activity)
        // Each pair is a day offset and the tickets left; a negative count builds a day that is
        // not enabled and has 0 tickets, e.g. day(2) to -1 gives enabled false and surplusTicket
        // 0, while day(1) to 0 stays enabled with 0 tickets.
        val seats = listOf(day(-1) to 9, day(0) to 5, day(1) to 0, day(2) to -1, day(3) to 25)
        calendar.setData(GetCustomCarRideDateModel.DataBean().apply {
            list = seats.map { (date, left) ->
                GetCustomCarRideDateModel.DataBean.ListBean().apply { dateTime = date; enabled = left >= 0; surplusTicket = maxOf(left, 0) }
            }
        })
        var confirmed = listOf<String>()
        calendar.setOnConfirmListener { confirmed = it }
        val cell = { date: String -> Tickets.item(dayCells(calendar, date), dayPosition(calendar, date)) }
        // 9 and 5 show as counts, the enabled day with 0 tickets as "售罄", the disabled day as
        // "停售", and 25 as "充足" rather than as a count.
        assertEquals(listOf("9张", "5张", "售罄", "停售", "充足"), seats.map { cell(it.first).findViewById<TextView>(R.id.tvRemark).text.toString() })

        // Clicking all five cells selects only two: day(-1) is past, day(1) is sold out and day(2)
        // is off sale, which leaves day(0) and day(3).
        seats.forEach { cell(it.first).performClick() }
        assertEquals("确认(2天)", calendar.findViewById<TextView>(R.id.tvConfirm).text.toString())
        // Clicking a selected day again deselects it, so confirming returns only day(3).
        cell(day(0)).performClick()
        assertEquals("确认(1天)", calendar.findViewById<TextView>(R.id.tvConfirm).text.toString())
        calendar.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals(listOf(day(3)), confirmed)
    }

    @Test
    fun moreThanThreeDatesAreCutShortAndTheTotalIsExact() {
        // A phone number of its own gives this test its own user and orders.
        val user = Session.login("13800004061")
        val intent = Intent(App.mContext, BuyTicketActivity::class.java).putExtra("detail", Tickets.line(0, user.userId))
        val activity = Robolectric.buildActivity(BuyTicketActivity::class.java, intent).setup().get()
        Screens.waitFor { activity.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount > 0 }
        Tickets.click(activity.findViewById(R.id.rv), 1)
        // The dates come with the shift's reply; until then the date row opens nothing.
        Screens.waitFor { activity.findViewById<View>(R.id.tvDate).performClick(); Tickets.dialogWith(R.id.calendarView) != null }
        // Four coming days, one more than the date text shows.
        val days = (1..4).map { day(it) }
        pickDates(days)
        // The expected text follows the screen's format: for a date written as "2027-01-05",
        // substring(5) and the replacements give "01月05日"; only the first three days are joined
        // with "、" and then followed by "...".
        val shown = days.take(3).joinToString("、") { it.substring(5).replace("-", "月") + "日" } + "..."
        assertEquals(shown, activity.findViewById<TextView>(R.id.tvDate).text.toString())
        // The totals count all four picked days, not just the three shown, and must print exactly
        // as 8.4 and 12.0.
        assertEquals("8.4", activity.findViewById<TextView>(R.id.tvDiscountPriceBottom).text.toString())
        assertEquals("原价 12.0", activity.findViewById<TextView>(R.id.tvOriginPriceBottom).text.toString())
    }

    @Test
    fun eachKindOfOrderShowsItsOwnTitleFactsAndButtons() {
        // Types 0 to 4 each open ConfirmOrderActivity with the same detail; each type's title,
        // pay-button text and visible containers are collected and compared at the end in type
        // order.
        val shown = (0..4).map { type ->
            val detail = GetCustomCarCreateOrderModel.DataBean().apply {
                startDate = listOf("2027-01-05", "2027-02-10"); num = 2; discount = 7.0; isFace = 1; payType = 2
                checkTime = "2027-01-05 07:31:00"; checkWay = 2; returnTicketNo = "R1"
            }
            val intent = Intent(App.mContext, ConfirmOrderActivity::class.java).putExtra("type", type).putExtra("detail", detail)
            val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup().get()
            // filter keeps this list's order, so the expected id lists below follow it too.
            val visible = listOf(R.id.tvPay, R.id.llOrderBottom, R.id.llAgree, R.id.llPrice, R.id.llOther)
                .filter { activity.findViewById<View>(it).visibility == View.VISIBLE }
            val rows = { id: Int -> Tickets.texts(activity.findViewById(id), R.id.tvRight) }
            if (type == 0) {
                // On the confirm type, ticket rows 4 and 5 hold the dates without leading zeros
                // and the ticket count from num.
                assertEquals(listOf("1月5日、2月10日", "2"), rows(R.id.rvTicket).subList(4, 6))
                assertEquals("7折", rows(R.id.rvTicket)[2])
                assertEquals(listOf("二维码、人脸验票"), rows(R.id.rvCheck))
                // Each row's divider (looked up as com.king.zxing.R.id.line) shows but under the last.
                val ticket = activity.findViewById<RecyclerView>(R.id.rvTicket)
                assertEquals(List(5) { View.VISIBLE } + View.GONE,
                    (0 until 6).map { Tickets.item(ticket, it).findViewById<View>(R.id.line).visibility })
            }
            if (type == 3) assertEquals(listOf("2027-01-05 07:31:00", "人脸验票"), rows(R.id.rvOther))
            if (type == 4) assertEquals("R1", rows(R.id.rvOther)[1])
            if (type != 0) assertEquals("套餐卡", rows(R.id.rvOrder)[3])
            Triple(activity.findViewById<TextView>(R.id.title).text.toString(), activity.findViewById<TextView>(R.id.tvPay).text.toString(), visible)
        }
        // Only type 0 shows the agreement and price blocks, only type 1 shows the order bottom
        // bar, and type 4 leaves the pay text empty.
        assertEquals(listOf(
            Triple("确认订单", "去支付", listOf(R.id.tvPay, R.id.llAgree, R.id.llPrice)),
            Triple("待支付", "去支付", listOf(R.id.llOrderBottom)),
            Triple("未使用", "二维码", listOf(R.id.tvPay)),
            Triple("已使用", "我要评价", listOf(R.id.tvPay, R.id.llOther)),
            Triple("退票", "", listOf(R.id.llOther)),
        ), shown)
    }

    @Test
    fun unpaidOrdersCountDownTheirTimeToPayAndLeaveTheListAtZero() {
        val user = Session.login("13800004062")
        // One order for tomorrow, which the unpaid tab (tabIndex 1) then lists.
        Tickets.placeOrder(user.userId, listOf(day(1)))
        val orders = Robolectric.buildActivity(OrderActivity::class.java,
            Intent(App.mContext, OrderActivity::class.java).putExtra("tabIndex", 1)).setup().get()
        Screens.waitFor { Tickets.tabList(orders, R.id.tvPay) != null }
        val rv = Tickets.tabList(orders, R.id.tvPay)!!
        // the tab loads its list twice (created, then shown): the later answer restarts the count
        Session.waitForAnswers()
        // Parses the single row's "mm:ss" status into seconds, e.g. "29:55" gives 29 * 60 + 55 =
        // 1795.
        val left = { Tickets.texts(rv, R.id.tvStatus).single().split(":").let { (m, s) -> m.toInt() * 60 + s.toInt() } }
        val first = left()
        // An order that has just been placed has between 1790 and 1800 seconds left to pay.
        assertTrue(first in 1790..1800)
        // Advancing the looper 65 seconds runs the countdown's ticks without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        // the wall clock runs on beside the looper's: allow a few seconds between the readings
        assertTrue(Tickets.texts(rv, R.id.tvStatus).single(), left() - (first - 65) in -5..5)

        // This brings the total advance to first + 5 seconds, past the time that was left (e.g.
        // first 1795 adds 1735 more, 1800 in all), so the order must have left the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(first - 60L))
        assertTrue(Tickets.texts(rv, R.id.tvPay).isEmpty())
    }

    @Test
    fun thePayDialogCountsDownAndClosesWhenTheTimeIsUp() {
        val user = Session.login("13800004063")
        val placed = Tickets.placeOrder(user.userId, listOf(day(2)))
        val intent = Intent(App.mContext, ConfirmOrderActivity::class.java).putExtra("type", 1)
            .putExtra("detail", GetCustomCarCreateOrderModel.DataBean().apply {
                // surplusTime is 125 seconds; the orderNo and orderId come from the order just
                // placed, so the dialog refers to a real order.
                orderNo = placed.orderNo; orderId = placed.orderId; surplusTime = 125; num = 1; routeId = "R101"; totalPrice = 2.1
            })
        val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup().get()
        // Clicking the pay button opens the dialog; count finds it by its tvTimeCount view.
        activity.findViewById<View>(R.id.tvPayOrder).performClick()
        // count returns null when no open dialog has tvTimeCount, which the final assertion relies
        // on.
        val count = { Tickets.dialogWith(R.id.tvTimeCount)?.findViewById<TextView>(R.id.tvTimeCount)?.text?.toString() }
        shadowOf(Looper.getMainLooper()).idle()
        // The screen's own countdown took its first second off the order when it opened.
        assertEquals("剩2分03秒未确认  将自动取消订单", count())
        // 123 more seconds take the shown 2分03秒 down to 0分00秒; one further second must close the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(123))
        assertEquals("剩0分00秒未确认  将自动取消订单", count())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(Tickets.dialogWith(R.id.tvTimeCount))
    }
}
