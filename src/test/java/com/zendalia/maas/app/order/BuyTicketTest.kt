/*
 * Drives BuyTicketActivity on lines built by Tickets.line: a departure time is tapped, boarding
 * and alighting stops are chosen from the stop list, dates are picked in the calendar dialog, and
 * the prices and the intent for ConfirmOrderActivity are checked. open waits for the time list to
 * fill, so every later step finds rows to tap. The companion's helpers are shared with other order
 * tests: day formats today plus an offset, and pickDates finds each date's month page and day cell
 * in the CalendarView by its data rather than by screen position.
 */
package com.zendalia.maas.app.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.OrderPrepareModel
import com.zendalia.maas.app.base.widget.CalendarView
import com.zendalia.maas.app.module.order.activity.BuyTicketActivity
import com.zendalia.maas.app.module.order.activity.ConfirmOrderActivity
import com.zendalia.maas.backend.CollectionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BuyTicketTest {

    /**
     * Opens the line at lineIndex for userId, passed as the "detail" extra.
     */
    private fun open(lineIndex: Int, userId: String): BuyTicketActivity {
        val intent = Intent(App.mContext, BuyTicketActivity::class.java).putExtra("detail", Tickets.line(lineIndex, userId))
        val activity = Robolectric.buildActivity(BuyTicketActivity::class.java, intent).setup().get()
        Screens.waitFor { activity.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount > 0 }
        return activity
    }

    private fun BuyTicketActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun BuyTicketActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun BuyTicketActivity.pickTime(position: Int) = Tickets.click(findViewById(R.id.rv), position)

    /**
     * Each stop field opens the rvStop list and the index taps that position, boarding first and
     * then alighting.
     */
    private fun BuyTicketActivity.pickStops(up: Int, down: Int) {
        click(R.id.tvStartStop)
        Tickets.pick(R.id.rvStop, up)
        click(R.id.tvEndStop)
        Tickets.pick(R.id.rvStop, down)
    }

    @Test
    fun aRideIsPickedAndPricedThenGoesOnToConfirm() {
        val user = Session.login("13800004011")
        val activity = open(0, user.userId)
        assertEquals("定制101线", activity.text(R.id.tvRouteName))

        // The first time row is 07:30, and choosing it turns the button into the buy button.
        activity.pickTime(0)
        assertEquals("07:30", activity.text(R.id.tvSelectStartTime))
        assertEquals("购买", activity.text(R.id.tvBuy))
        // The buy button checks stops before dates, so each tap here toasts the next missing
        // choice.
        activity.click(R.id.tvBuy)
        assertEquals("请选择上车站点!", ShadowToast.getTextOfLatestToast())

        activity.pickStops(1, 3)
        assertEquals("东塘", activity.text(R.id.tvStartStop))
        assertEquals("袁家岭", activity.text(R.id.tvEndStop))
        activity.click(R.id.tvBuy)
        assertEquals("请选择乘车日期!", ShadowToast.getTextOfLatestToast())

        val days = listOf(day(0), day(1))
        // The tap is retried inside waitFor until the calendar dialog is showing.
        Screens.waitFor { activity.click(R.id.tvDate); Tickets.dialogWith(R.id.calendarView) != null }
        pickDates(days)
        // The label drops the year and the first dash via substring(5), turns the remaining dash
        // into 月, appends 日, and joins the days with 、.
        assertEquals(days.joinToString("、") { it.substring(5).replace("-", "月") + "日" }, activity.text(R.id.tvDate))
        // Two rides at 2.1 give 4.2; at the original 3.0 each they give 6.0.
        assertEquals("4.2", activity.text(R.id.tvDiscountPriceBottom))
        assertEquals("张数×2", activity.text(R.id.tvSize))
        assertEquals("原价 6.0", activity.text(R.id.tvOriginPriceBottom))

        // The check box is ticked before the last buy tap.
        activity.click(R.id.ivCheck)
        activity.click(R.id.tvBuy)
        // The next screen is read from the application shadow, where this start is recorded.
        val confirm = shadowOf(App.mContext as android.app.Application).nextStartedActivity
        assertEquals(ConfirmOrderActivity::class.java.name, confirm.component!!.className)
        val order = confirm.getSerializableExtra("orderPrepare") as OrderPrepareModel
        val detail = confirm.getSerializableExtra("detail") as GetCustomCarCreateOrderModel.DataBean
        // Shift 11, the flag value 1, both dates joined by commas, and the 4.2 total.
        assertEquals(listOf(11, 1, days.joinToString(","), 4.2), listOf(order.startShiftId, order.isFace, order.startDate, order.totalPrice))
        // The saving of 1.8 is 6.0 minus 4.2.
        assertEquals(listOf(1, 2, 1.8), listOf(detail.isFace, detail.num, detail.savePrice))
        assertEquals("东塘", confirm.getStringExtra("start"))
    }

    @Test
    fun aLinePricedByStopsShowsThePriceOfTheRideAndCanBeCollected() {
        val user = Session.login("13800004012")
        val activity = open(1, user.userId)
        activity.pickTime(0)
        activity.pickStops(0, 2)
        // This line prices by stops, so the price is only set after the stops are chosen and is
        // waited for.
        Screens.waitFor { activity.text(R.id.tvPrice) == "3.8" }
        assertEquals("原价¥5.0", activity.text(R.id.tvOldPrice))

        activity.click(R.id.ivCollection)
        Screens.waitFor { ShadowToast.showedToast("收藏成功!") }
        // The line is stored under id "2" in the LINE collection for this user.
        assertNotNull(CollectionStore.find(user.userId, CollectionStore.LINE, "2"))
    }

    @Test
    fun anAlightingStopBeforeTheBoardingStopIsRefused() {
        val user = Session.login("13800004013")
        val activity = open(0, user.userId)
        activity.pickTime(1)
        // Alighting at 1 after boarding at 2 is refused, and the end stop stays empty.
        activity.pickStops(2, 1)
        assertEquals("下车站点不能小于上车站点", ShadowToast.getTextOfLatestToast())
        assertEquals("", activity.text(R.id.tvEndStop))
    }

    companion object {
        /**
         * Today's date in yyyy-MM-dd, moved by offset days; Calendar.add carries across month and
         * year ends.
         */
        fun day(offset: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.time)

        /** Taps each date in the open date dialog's calendar, then its confirm button. */
        fun pickDates(dates: List<String>) {
            Screens.waitFor { Tickets.dialogWith(R.id.calendarView) != null }
            val calendar = Tickets.dialogWith(R.id.calendarView)!!.findViewById<CalendarView>(R.id.calendarView)
            dates.forEach { Tickets.click(dayCells(calendar, it), dayPosition(calendar, it)) }
            calendar.findViewById<View>(R.id.tvConfirm).performClick()
        }

        /** The day grid of the calendar's month that holds [date] ("yyyy-MM-dd"). */
        fun dayCells(calendar: CalendarView, date: String): RecyclerView {
            // The ViewPager2's first child is its inner RecyclerView, whose MonthAdapter lists the
            // months.
            val pages = calendar.findViewById<ViewPager2>(R.id.vp).getChildAt(0) as RecyclerView
            val months = (pages.adapter as CalendarView.MonthAdapter).data
            // month is zero-based, hence the +1 before comparing with the date's yyyy-MM prefix;
            // indexOfFirst gives -1 if no month matches.
            val page = months.indexOfFirst { "%04d-%02d".format(it.year, it.month + 1) == date.substring(0, 7) }
            return Tickets.item(pages, page).findViewById(R.id.rv)
        }

        /**
         * The date's position within its month's day grid, or -1 if the grid does not hold it.
         */
        fun dayPosition(calendar: CalendarView, date: String): Int =
            (dayCells(calendar, date).adapter as CalendarView.MonthAdapter.DayAdapter).data.indexOfFirst { it.date == date }
    }
}
