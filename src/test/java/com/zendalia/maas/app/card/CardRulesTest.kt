/*
 * Checks the card rules through the same service calls the card screens make, and once through the
 * card screen itself. The Cards helpers build JSON bodies, run each call synchronously and read
 * the body, so every assertion sees the backend's answer directly. Each test that orders logs in
 * with its own phone number. The countdown test moves time by idling the main looper, and uses
 * real time only before the row is tapped.
 */
package com.zendalia.maas.app.card

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.module.me.activity.ShuttleBusCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules beneath the card screens: the search filter, the order countdown, the card order states. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class CardRulesTest {

    @Test
    fun theSearchFiltersByKindAndNameAndPages() {
        // names returns the names on page 1 for a variety and an optional name filter, asked with
        // an empty userId.
        val names = { variety: Int, name: String? -> Cards.onSale("", variety, name).data!!.data!!.map { it.name } }
        assertEquals(listOf("常规公交定制卡", "通勤月卡", "机场专线次卡"), names(0, null))
        assertEquals(listOf("学生月卡"), names(1, null))
        // The name filter applies inside the chosen variety: "月卡" also appears in the variety-1
        // card, yet only the variety-0 match comes back.
        assertEquals(listOf("通勤月卡"), names(0, "月卡"))
        assertEquals(emptyList<String>(), names(0, "地铁"))

        // Page 2 with size 2 over three cards holds only the third, while total still counts all
        // three.
        val page2 = Cards.service.getCardList(Cards.json("page" to 2, "size" to 2, "status" to 1, "variety" to 0)).execute().body()!!.data!!
        assertEquals(3, page2.total)
        assertEquals(listOf("机场专线次卡"), page2.data!!.map { it.name })
    }

    @Test
    fun theCountdownShowsMinutesAndSecondsLeftAndClosesThePayDialogAtZero() {
        val user = Session.login("13800005201")
        val activity = Robolectric.buildActivity(ShuttleBusCardActivity::class.java).setup().get()
        Screens.waitFor { Cards.rows(activity, R.id.tvName).isNotEmpty() }
        // the order opens a second before the screen asks for it, so the screen's 35-minute ticker
        // outlasts the time left
        Cards.service.createCardOrder(Cards.json("cardId" to "1001", "userId" to user.userId, "price" to 18.0f)).execute()
        Thread.sleep(1100)
        Cards.clickRow(activity, 0)
        Screens.waitFor { Cards.dialogWith(R.id.tvGoBuy) != null }
        Cards.dialogWith(R.id.tvGoBuy)!!.findViewById<View>(R.id.tvGoBuy).performClick()
        val countTime = { Cards.dialogWith(R.id.tvCountTime)?.findViewById<TextView>(R.id.tvCountTime)?.text?.toString() }
        Screens.waitFor { countTime()?.isNotEmpty() == true }

        val shown = Regex("剩(\\d+)分(\\d\\d)秒未确认 将自动取消订单")
        // Turns the shown text into seconds: "剩34分37秒…" gives 34 × 60 + 37 = 2077. A text that
        // doesn't match fails on the !!.
        val secondsLeft = { shown.matchEntire(countTime()!!)!!.destructured.let { (m, s) -> m.toInt() * 60 + s.toInt() } }
        val first = secondsLeft()
        // 2097 lies under 35 × 60 = 2100, so a count started afresh at 35 minutes would fail here.
        assertTrue(first in 2000..2097)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // Idling the main looper 61 s lowers the count by exactly 61, so the ticker follows the
        // looper clock and not real time.
        assertEquals(first - 61, secondsLeft())

        // After this, 61 + (first − 70) = first − 9 seconds have gone, leaving 9, so the 20
        // one-second steps below run past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(first - 70L))
        var lastShown = countTime()
        // lastShown only takes the text while the dialog still shows, so it ends with the last
        // tick before the dialog closed.
        repeat(20) {
            if (Cards.dialogWith(R.id.tvCountTime) != null) lastShown = countTime()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals("剩0分00秒未确认 将自动取消订单", lastShown)
        assertNull(Cards.dialogWith(R.id.tvCountTime))
    }

    @Test
    fun aCardOrderIsOpenUntilPaidOrCancelledAndOnlyAnOpenOrderIsPaid() {
        val user = Session.login("13800005202")
        val service = Cards.service
        // Each lambda fails on a missing body, so every call must return one.
        val order = { cardId: String, price: Float ->
            service.createCardOrder(Cards.json("cardId" to cardId, "userId" to user.userId, "price" to price)).execute().body()!!
        }
        // payable keeps only the result code of asking WeChat pay (type 2) for the order.
        val payable = { orderNo: String -> service.createWXPay(Cards.json("orderNo" to orderNo, "type" to 2)).execute().body()!!.code }

        val open = order("1001", 18.0f)
        assertEquals(200, open.code)
        assertTrue(open.data!!.surplusTime in 2000..2100)
        // A second order for the same card and price returns the open order's number instead of a
        // new one.
        assertEquals(open.data!!.orderNo, order("1001", 18.0f).data!!.orderNo)
        // Card 1001 is row 0 of the user's list, and its row carries the open order's number.
        assertEquals(open.data!!.orderNo, Cards.onSale(user.userId).data!!.data!![0].orderNo)
        // The same card at another price is refused with 400 while the order is open.
        assertEquals(400, order("1001", 9.0f).code)
        assertEquals(200, payable(open.data!!.orderNo))

        service.cancelCardOrder(Cards.json("orderNo" to open.data!!.orderNo)).execute()
        // After the cancel the row's orderNo is empty, not null.
        assertEquals("", Cards.onSale(user.userId).data!!.data!![0].orderNo)
        assertEquals(1012, payable(open.data!!.orderNo))
        // Ordering again after the cancel gets a fresh number.
        assertTrue(order("1001", 18.0f).data!!.orderNo != open.data!!.orderNo)

        Cards.buy(user.userId, "1002", 66.0f)
        // Row 1 is card 1002; once paid it carries no order number, and it appears in the user's
        // cards with flagNum "44".
        assertEquals("", Cards.onSale(user.userId).data!!.data!![1].orderNo)
        val mine = service.getMyCardList(Cards.json("page" to 1, "pageSize" to 10, "userId" to user.userId)).execute().body()!!
        assertEquals(listOf("通勤月卡" to "44"), mine.data!!.list!!.map { it.name to it.flagNum })
    }
}
