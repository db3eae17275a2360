/*
 * Walks a rental request from posting it to ending it across four screens: the request tab of
 * RentCarActivity, SendRentCarRequireActivity, RequirementDetailActivity and MyRequireActivity.
 * The form is built from the intent the tab started, because Robolectric records started
 * activities without launching them. The backend lists the new request with one company already
 * taking part. Once ended, the request shows as ended on My requests.
 */
package com.zendalia.maas.app.rentcar

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.module.me.activity.MyRequireActivity
import com.zendalia.maas.app.module.rentcar.activity.RentCarActivity
import com.zendalia.maas.app.module.rentcar.activity.RequirementDetailActivity
import com.zendalia.maas.app.module.rentcar.activity.SendRentCarRequireActivity
import com.zendalia.maas.app.module.rentcar.fragment.SendRequireFragment
import com.zendalia.maas.app.rentcar.Rows.awaitStarted
import com.zendalia.maas.app.rentcar.Rows.dialog
import com.zendalia.maas.app.rentcar.Rows.items
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.rentcar.Rows.rowText
import com.zendalia.maas.app.rentcar.Rows.startedScreen
import com.zendalia.maas.app.rentcar.Rows.tap
import com.zendalia.maas.app.rentcar.Rows.tapRow
import com.zendalia.maas.app.rentcar.Rows.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RentCarRequestTest {

    @Test
    fun aRequestIsPostedListedOpenedAndEnded() {
        Session.login("13800000073")
        val rentCar = Robolectric.buildActivity(RentCarActivity::class.java).setup().get()
        // Page 2 creates the SendRequireFragment that is looked up next.
        rentCar.findViewById<ViewPager>(R.id.vp).currentItem = 2
        val page = rentCar.supportFragmentManager.fragments.first { it is SendRequireFragment }.requireView()
        // This list is held from before posting; the wait after the form closes relies on it
        // reloading with the new request.
        val requests = page.findViewById<RecyclerView>(R.id.rv)
        page.findViewById<View>(R.id.tvSend).performClick()
        awaitStarted { it.component?.className == SendRentCarRequireActivity::class.java.name }
            .let { Robolectric.buildActivity(SendRentCarRequireActivity::class.java, it).setup().get() }
            .run {
                // The three choice lists load asynchronously. Tapping rows before they fill would
                // find nothing.
                Screens.waitFor { listOf(R.id.rv01, R.id.rv02, R.id.rv03).all { findViewById<RecyclerView>(it).items().isNotEmpty() } }
                // Submitting with nothing chosen shows a toast and keeps the form open.
                findViewById<View>(R.id.tvSubmit).performClick()
                assertEquals("请选择用途!", ShadowToast.getTextOfLatestToast())

                findViewById<RecyclerView>(R.id.rv01).tapRow("旅游出行")
                findViewById<RecyclerView>(R.id.rv02).tapRow("中巴")
                findViewById<RecyclerView>(R.id.rv03).tapRow("8-19人")
                findViewById<EditText>(R.id.etRemark).setText("十人团建")
                findViewById<View>(R.id.tvSubmit).performClick()
                // A successful post finishes the form.
                Screens.waitFor { isFinishing }
                assertEquals("发布需求成功!", ShadowToast.getTextOfLatestToast())
            }

        Screens.waitFor { requests.items().size == 1 }
        // substringBefore drops the row text from the expand control onward.
        assertEquals("租车需求 / 进行中 / 旅游出行 / 8-19人 / 中巴 / ¥500～¥1500 / 已有1公司参与 / 岳麓通达客运租车 / 拨打",
            requests.rowText(0).substringBefore(" / 展开"))
        requests.tap(0)

        startedScreen(RequirementDetailActivity::class.java).run {
            Screens.waitFor { listOf(R.id.tvCarType, R.id.tvPurposes, R.id.tvPassengerNumber).all { findViewById<TextView>(it).text.isNotEmpty() } }
            assertEquals("中巴", findViewById<TextView>(R.id.tvCarType).text)
            assertEquals("进行中", findViewById<TextView>(R.id.tvNeedStatus).text)
            assertEquals("旅游出行", findViewById<TextView>(R.id.tvPurposes).text)
            assertEquals("十人团建", findViewById<TextView>(R.id.tvRemark).text)
            assertEquals("岳麓通达客运租车 / 拨打", findViewById<RecyclerView>(R.id.rv).rowText(0))
            findViewById<View>(R.id.tvFinishRequire).performClick()
            // Ending the request needs confirmation in a dialog.
            dialog().view<View>(R.id.tvConfirm).performClick()
            Screens.waitFor { isFinishing }
            assertEquals("需求已经结束", ShadowToast.getTextOfLatestToast())
        }

        val mine = Robolectric.buildActivity(MyRequireActivity::class.java).setup().get()
        val mineList = mine.findViewById<RecyclerView>(R.id.rv)
        Screens.waitFor { mineList.items().size == 1 }
        // The status is now "已结束".
        assertTrue(mineList.rowText(0).startsWith("租车需求 / 已结束"))
        // The send control is hidden on this screen.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.flSend).visibility)
    }
}
