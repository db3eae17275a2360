/*
 * Opens PlanAttendanceActivity as a logged-in user and waits until three lines are bound. It
 * checks their start names, prices and the first row's original price, then taps row 1. The screen
 * must start BuyTicketActivity for a result with REQ_BUY_TICKET and pass that line's ListBean as
 * "detail".
 */
package com.zendalia.maas.app.order

import androidx.recyclerview.widget.RecyclerView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.model.GetCustomCarListModel
import com.zendalia.maas.app.module.order.activity.BuyTicketActivity
import com.zendalia.maas.app.module.rentcar.activity.PlanAttendanceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LineListTest {

    @Test
    fun theLinesAreListedAndATapOpensTheLineToBuy() {
        Session.login("13800004001")
        val activity = Robolectric.buildActivity(PlanAttendanceActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // Rows bind after the list loads, so this polls until three start names are shown.
        Screens.waitFor { Tickets.texts(rv, R.id.tvStart).size == 3 }
        // The first start name is cut short with an ellipsis in the view.
        assertEquals(listOf("和平医院门…", "长沙火车站", "五一广场"), Tickets.texts(rv, R.id.tvStart))
        assertEquals(listOf("2.1", "6.0", "16.0"), Tickets.texts(rv, R.id.tvPrice))
        // Row 0 shows its original 3.0 beside the 2.1 price.
        assertEquals("原价3.0", Tickets.texts(rv, R.id.tvTotalPrice)[0])

        Tickets.click(rv, 1)
        // peek leaves the request in place for the consuming read on the next line.
        Screens.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BuyTicketActivity::class.java.name, opened.intent.component!!.className)
        assertEquals(PlanAttendanceActivity.REQ_BUY_TICKET, opened.requestCode)
        assertEquals("定制102线", (opened.intent.getSerializableExtra("detail") as GetCustomCarListModel.DataBean.ListBean).routeName)
    }
}
