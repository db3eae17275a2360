/*
 * Collects a car from the rent-car list, finds it on the my-collection screen with its distance,
 * and removes it from there. The Rows helpers read a list's items, tap rows, fetch the dialog on
 * top and build the screen a route started. The last known position is stored in SPUtils before
 * the rent screen opens, and the distance shown is measured from it.
 */
package com.zendalia.maas.app.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.module.home.MyCollectionActivity
import com.zendalia.maas.app.module.rentcar.activity.RentCarActivity
import com.zendalia.maas.app.rentcar.Rows.dialog
import com.zendalia.maas.app.rentcar.Rows.items
import com.zendalia.maas.app.rentcar.Rows.rowText
import com.zendalia.maas.app.rentcar.Rows.startedScreen
import com.zendalia.maas.app.rentcar.Rows.tap
import com.zendalia.maas.app.rentcar.Rows.view
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyCollectionTest {

    @Test
    fun aCollectedCarIsListedWithItsDistanceOpensItsDetailAndGoesWhenUncollected() {
        Session.login("13800000074")
        SPUtils.getInstance().put("last_lat", "28.2")
        SPUtils.getInstance().put("last_lng", "113.0109")
        val rent = Robolectric.buildActivity(RentCarActivity::class.java).setup().get()
        val cars = rent.findViewById<RecyclerView>(R.id.rv)
        // Eight cars load for this user and position.
        Screens.waitFor { cars.items().size == 8 }
        cars.tap(0)
        Screens.waitFor { dialog().view<TextView>(R.id.tvBrand).text == "本田雅阁" }
        dialog().view<View>(R.id.tvCollect).performClick()
        Screens.waitFor { ShadowToast.getTextOfLatestToast() == "添加收藏成功!" }
        dialog().dismiss()

        // Routes from the rent screen; startedScreen then builds the screen that the route
        // started.
        ARouter.getInstance().build("/user/MyCollection").navigation(rent)
        val mine = startedScreen(MyCollectionActivity::class.java)
        val list = mine.findViewById<RecyclerView>(R.id.rv)
        Screens.waitFor { list.items().size == 1 }
        // The row joins brand, type and seats with the distance from the stored position.
        assertEquals("本田雅阁 / 轿车 | 5座 | 423m", list.rowText(0))

        list.tap(0)
        Screens.waitFor { dialog().view<TextView>(R.id.tvBrand).text == "本田雅阁" }
        dialog().view<View>(R.id.tvCollect).performClick()
        Screens.waitFor { ShadowToast.getTextOfLatestToast() == "取消收藏成功!" }
        dialog().dismiss()
        // After the car is uncollected and the dialog closes, the list reloads without it.
        Screens.waitFor { list.items().isEmpty() }
    }
}
