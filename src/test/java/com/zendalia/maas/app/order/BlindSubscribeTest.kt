/*
 * Fills in and files a custom-trip request on BlindSubscribeActivity as a logged-in user. The form
 * is two RecyclerViews: rvUser with typed rows and a choice row, and rvInfo with five chosen rows.
 * choose taps a row's value, and Tickets.pick or Tickets.click then selects from the list it
 * opens. A submit on the empty form must toast the name as missing, and a submit on the complete
 * form must finish the screen with a success toast.
 */
package com.zendalia.maas.app.order

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.module.order.activity.BlindSubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BlindSubscribeTest {

    @Test
    fun aBlindTripRequestIsFiledOnceTheFormIsComplete() {
        // The logged-in number is expected prefilled in user row 1.
        Session.login("13800004051")
        val activity = Robolectric.buildActivity(BlindSubscribeActivity::class.java).setup().get()
        val user = activity.findViewById<RecyclerView>(R.id.rvUser)
        val info = activity.findViewById<RecyclerView>(R.id.rvInfo)
        val submit = { activity.findViewById<View>(R.id.tvSubmit).performClick() }
        val choose = { rv: RecyclerView, row: Int -> Tickets.item(rv, row).findViewById<View>(R.id.tvValue).performClick() }
        // The empty form is refused first on the name field.
        submit()
        assertEquals("请填写姓名!", ShadowToast.getTextOfLatestToast())

        Tickets.item(user, 0).findViewById<EditText>(R.id.et).setText("王芳")
        assertEquals("13800004051", Tickets.item(user, 1).findViewById<EditText>(R.id.et).text.toString())
        Tickets.item(user, 2).findViewById<EditText>(R.id.et).setText("68")
        // Row 3 opens a list whose first entry is picked.
        choose(user, 3)
        Tickets.pick(R.id.rv, 0)

        // The info rows arrive asynchronously; this waits until all five are bound.
        Screens.waitFor { info.adapter!!.itemCount == 5 }
        choose(info, 0)
        Tickets.pick(R.id.rv, 1)
        choose(info, 1)
        Tickets.pick(R.id.rv, 0)
        choose(info, 2)
        // Row 2 has its own list inside the row, so the second entry is tapped there instead of in
        // a separate list.
        Tickets.click(Tickets.item(info, 2).findViewById(R.id.rv), 1)
        choose(info, 3)
        Tickets.pick(R.id.rvStop, 1)
        choose(info, 4)
        Tickets.pick(R.id.rvStop, 3)
        // Reads the five chosen values back in row order.
        val values = (0 until 5).map { Tickets.texts(info, R.id.tvValue)[it] }
        assertEquals(listOf("定制102线", "梅溪湖国际新城", "07:00", "五一广场", "溁湾镇"), values)

        // The submit button takes one tap a second (wall-clock).
        Thread.sleep(1001)
        submit()
        // Success finishes the screen; showedToast then finds the toast anywhere in the toast
        // history.
        Screens.waitFor { activity.isFinishing }
        assertTrue(ShadowToast.showedToast("添加成功!"))
    }
}
