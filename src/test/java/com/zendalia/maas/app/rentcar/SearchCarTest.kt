/*
 * Drives the car-rental screen end to end. After login the list holds eight cars. The district
 * dialog narrows it to three and the car-type dialog to one. Tapping that row opens a detail
 * dialog, whose dial and collect buttons are then checked. Each step waits for a visible result
 * before it asserts, and each filter acts on the list the last one left, so the steps must stay in
 * this order.
 */
package com.zendalia.maas.app.rentcar

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.model.GetCarListModel
import com.zendalia.maas.app.module.rentcar.activity.RentCarActivity
import com.zendalia.maas.app.rentcar.Rows.dialog
import com.zendalia.maas.app.rentcar.Rows.items
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.rentcar.Rows.rowText
import com.zendalia.maas.app.rentcar.Rows.started
import com.zendalia.maas.app.rentcar.Rows.tap
import com.zendalia.maas.app.rentcar.Rows.tapRow
import com.zendalia.maas.app.rentcar.Rows.view
import com.zendalia.maas.backend.CollectionStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchCarTest {

    /**
     * Reads brandModel from each item in the list. The cast fails if the adapter holds any other
     * type than GetCarListModel.DataDTO.DataDTO1.
     */
    private fun RecyclerView.cars() = items().map { (it as GetCarListModel.DataDTO.DataDTO1).brandModel }

    @Test
    fun carsAreFilteredByDistrictAndTypeAndOneIsOpenedCalledAndCollected() {
        // The user's id is needed at the end to find the collected car in CollectionStore.
        val user = Session.login("13800000071")
        val activity = Robolectric.buildActivity(RentCarActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv)
        Screens.waitFor { list.items().size == 8 }

        activity.findViewById<android.view.View>(R.id.rlCity).performClick()
        // dialog() returns the latest dialog and checks that it is showing, so the confirm tap on
        // the next line reaches this same picker. The row is found by its text, not by its
        // position.
        dialog().view<RecyclerView>(R.id.rv).tapRow("岳麓区")
        dialog().view<android.view.View>(R.id.tvConfirm).performClick()
        Screens.waitFor { list.items().size == 3 }
        assertEquals("岳麓区", activity.findViewById<TextView>(R.id.tvCity).text)
        assertEquals(listOf("宇通中巴", "金龙大巴", "比亚迪公交车"), list.cars())

        activity.findViewById<android.view.View>(R.id.rlCarType).performClick()
        dialog().view<RecyclerView>(R.id.rv).tapRow("中巴")
        dialog().view<android.view.View>(R.id.tvConfirm).performClick()
        Screens.waitFor { list.items().size == 1 }
        assertEquals("中巴", activity.findViewById<TextView>(R.id.tvCarType).text)
        // rowText joins the row's visible, non-blank TextViews with " / ", so this checks all
        // three texts and their order.
        assertEquals("宇通中巴 / 中巴 | 19座 / ¥800～¥1200/日", list.rowText(0))

        list.tap(0)
        val detail = dialog()
        Screens.waitFor { detail.view<TextView>(R.id.tvBrand).text == "宇通中巴" }
        assertEquals("岳麓通达客运租车", detail.view<TextView>(R.id.tvCompanyName).text)
        assertEquals("中巴 | 19座 | 含司机", detail.view<TextView>(R.id.tvLabel).text)
        assertEquals(3, detail.view<RecyclerView>(R.id.rv).adapter!!.itemCount)

        detail.view<android.view.View>(R.id.tvTel).performClick()
        // started passes over any other started intents until it finds one with ACTION_DIAL. It
        // fails if none is left.
        assertEquals("tel:0731-88000002", started { it.action == Intent.ACTION_DIAL }.dataString)

        detail.view<android.view.View>(R.id.tvCollect).performClick()
        Screens.waitFor { ShadowToast.getTextOfLatestToast() == "添加收藏成功!" }
        // The record is looked up by user id, the CAR kind and car id "201", and its name must
        // match the brand shown in the dialog.
        assertEquals("宇通中巴", CollectionStore.find(user.userId, CollectionStore.CAR, "201")!!["name"])
    }
}
