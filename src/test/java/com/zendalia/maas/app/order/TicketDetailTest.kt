/*
 * Opens TicketDetailActivity on the user's only subscription, as the subscribe list returns it. It
 * then collects the subscription's line and cancels the subscription. The subscriptions lambda
 * queries the backend again on each call, so the last check sees the state after cancelling.
 */
package com.zendalia.maas.app.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.module.order.activity.TicketDetailActivity
import com.zendalia.maas.backend.CollectionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TicketDetailTest {

    @Test
    fun aSubscriptionShowsItsLineWhichIsCollectedAndTheSubscriptionCancelled() {
        val user = Session.login("13800004041")
        Tickets.subscribe(user.userId)
        val subscriptions = { Tickets.service.getSubscribeList(Tickets.json("userId" to user.userId)).execute().body()!!.data!!.list!! }
        val intent = Intent(App.mContext, TicketDetailActivity::class.java).putExtra("detail", subscriptions().single())
        val activity = Robolectric.buildActivity(TicketDetailActivity::class.java, intent).setup().get()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        // These four fields match the line, stations and shift that Tickets.subscribe used.
        assertEquals(listOf("定制102线", "长沙火车站", "橘子洲", "17:40"), listOf(text(R.id.tvRouteName), text(R.id.tvStartStop), text(R.id.tvEndStop), text(R.id.tvStartTime)))

        activity.findViewById<View>(R.id.ivCollection).performClick()
        Screens.waitFor { ShadowToast.showedToast("收藏成功!") }
        // The collection is stored as a LINE entry under id "2" for this user.
        assertNotNull(CollectionStore.find(user.userId, CollectionStore.LINE, "2"))

        activity.findViewById<View>(R.id.tvSubmit).performClick()
        Tickets.dialogWith(R.id.tvConfirm)!!.findViewById<View>(R.id.tvConfirm).performClick()
        // The screen finishes itself after a successful cancel. Waiting for that comes before the
        // toast check.
        Screens.waitFor { activity.isFinishing }
        assertTrue(ShadowToast.showedToast("取消预约成功!"))
        // A cancelled subscription comes back with downStat 2, as it does on the My orders screen.
        assertEquals(2, subscriptions().single().downStat)
    }
}
