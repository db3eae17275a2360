/*
 * Buys two cards through the service, then opens the my-cards screen and checks its rows and one
 * card's detail dialog. Card 1001 is bought before 1003, so 1003 comes first in a list that shows
 * the newest first.
 */
package com.zendalia.maas.app.card

import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.module.home.MyCardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyCardTest {

    @Test
    fun myCardsListTheBoughtCardsNewestFirstAndATapShowsTheCard() {
        val user = Session.login("13800005101")
        Cards.buy(user.userId, "1001", 18.0f)
        Cards.buy(user.userId, "1003", 60.0f)

        val activity = Robolectric.buildActivity(MyCardActivity::class.java).setup().get()
        Screens.waitFor { Cards.rows(activity, R.id.tvTitle).isNotEmpty() }
        assertEquals(listOf("机场专线次卡", "常规公交定制卡"), Cards.rows(activity, R.id.tvTitle))
        assertEquals(listOf("30天4次卡", "7天10次卡"), Cards.rows(activity, R.id.tvLeft))
        assertEquals(listOf("剩余4次", "剩余10次"), Cards.rows(activity, R.id.tvContent))

        // Position 1 is the older purchase, card 1001.
        Cards.clickRow(activity, 1)
        val detail = Cards.dialogWith(R.id.tvSingePrice)!!
        assertEquals("常规公交定制卡", detail.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("7天10次卡", detail.findViewById<TextView>(R.id.tvDayFrequency).text.toString())
        assertEquals("18.00", detail.findViewById<TextView>(R.id.tvPrice).text.toString())
        // The per-use price is the price over the uses: 18.00 / 10 = 1.80.
        assertEquals("低至1.80/次", detail.findViewById<TextView>(R.id.tvSingePrice).text.toString())
    }
}
