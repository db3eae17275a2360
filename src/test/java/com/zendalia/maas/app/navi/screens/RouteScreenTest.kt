/*
 * Follows a route request from the POI screen to the transit plans and their detail. The POI
 * screen is opened first, the location is set up, then tv_routes starts the route activity, which
 * the test opens with that same intent. Choosing transit must fill the plan list and hide the
 * start-navigation button, and clicking the first plan must open the detail screen at position 0
 * with one page per plan. Sticky EventBus events are removed after the test along with the
 * screens.
 */
package com.zendalia.maas.app.navi.screens

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.navi.R
import com.tencent.navi.entity.LocationData
import com.tencent.navi.map.NavigationRouteActivity
import com.tencent.navi.map.NavigationTransitDetailActivity
import com.tencent.navi.map.NavigatorCollectionLocationActivity
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.navi.screens.NaviScreens.row
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The route screen from the POI screen's 路线, after the device's fix: from here, by car or by transit. */
@RunWith(RobolectricTestRunner::class)
class RouteScreenTest {
    private val park = LocationData(30.3950, 114.4238, "武汉市东湖高新区南湖路与科技三路交叉口", "南湖公园")

    @After
    fun close() {
        NaviScreens.closeAll()
        // Sticky events stay on the default EventBus after the screens close, so they are removed
        // here to keep them out of later tests.
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun afterOneFixTheRouteStartsHereAndATransitPlanOpensItsDetail() {
        val intent = Intent(App.mContext, NavigatorCollectionLocationActivity::class.java)
            .putExtra(NavigatorCollectionLocationActivity.TARGET_LOCATION, park)
        val poi = NaviScreens.open(NavigatorCollectionLocationActivity::class.java, intent)
        // Unlike the other classes, this one calls NaviScreens.standInWuhan() only after the POI
        // screen is open and before tv_routes is clicked.
        NaviScreens.standInWuhan()
        poi.findViewById<View>(R.id.tv_routes).performClick()
        val opened = shadowOf(poi).nextStartedActivity
        assertEquals(NavigationRouteActivity::class.java.name, opened.component!!.className)
        // Opens the route screen with the exact intent the POI screen started.
        val routes = NaviScreens.open(NavigationRouteActivity::class.java, opened)
        // The start field must show the fixed current-position label rather than an address.
        assertEquals("我的位置", routes.findViewById<TextView>(R.id.tv_start_location).text.toString())

        routes.findViewById<View>(R.id.tv_bus).performClick()
        val plans = routes.findViewById<RecyclerView>(R.id.rv_transit_route)
        // The adapter may still be null right after the click, which counts as zero items.
        Screens.waitFor { (plans.adapter?.itemCount ?: 0) > 0 }
        // In transit mode the start-navigation button must be gone.
        assertEquals(View.GONE, routes.findViewById<View>(R.id.tv_start_navi).visibility)
        val first = plans.row(0)
        // Screens.describe(routes) serves as the failure message, so a failing run shows what the
        // screen held.
        assertTrue(Screens.describe(routes), first.findViewById<TextView>(R.id.tv_walk_distance).text.startsWith("步行"))
        first.performClick()

        val detail = shadowOf(routes).nextStartedActivity
        assertEquals(NavigationTransitDetailActivity::class.java.name, detail.component!!.className)
        // The detail intent carries the clicked plan's index under "position"; -1 would mean the
        // extra is missing.
        assertEquals(0, detail.getIntExtra("position", -1))
        val screen = NaviScreens.open(NavigationTransitDetailActivity::class.java, detail)
        // The detail pager must have as many pages as the list had plans.
        assertEquals(plans.adapter!!.itemCount, screen.findViewById<ViewPager2>(R.id.vp).adapter!!.itemCount)
    }
}
