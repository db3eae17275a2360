/*
 * Hands two transit routes to the detail screen as a sticky EventBus event and opens the screen at
 * position 1. It then checks the pager, the step texts and the map camera. Each route is one
 * walking step followed by one transit step, which has a single line whose polyline runs from the
 * given start to the given end. Sticky events outlive the activity, so they are removed after each
 * test.
 */
package com.zendalia.maas.app.navi

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.tencent.lbssearch.`object`.result.TransitResultObject
import com.tencent.navi.R
import com.tencent.navi.map.NavigationTransitDetailActivity
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The transit detail screen: the routes handed to it, one page each, with the chosen one's steps and line on the map. */
@RunWith(RobolectricTestRunner::class)
class NavigationTransitDetailTest {

    /**
     * Without this, the route list would still be delivered to subscribers in the next test.
     */
    @After
    fun forgetRoutes() = EventBus.getDefault().removeAllStickyEvents()

    private fun station(title: String) = TransitResultObject.Station().apply { this.title = title }

    private fun route(line: String, from: LatLng, to: LatLng) = TransitResultObject.Route().apply {
        duration = 25
        // The walk's polyline is the start point twice, so it adds no extent beyond the transit
        // line's.
        steps.add(TransitResultObject.Walking().apply { distance = 300; duration = 5; polyline.addAll(listOf(from, from)) })
        steps.add(TransitResultObject.Transit().apply {
            lines.add(TransitResultObject.Line().apply {
                title = line; price = 200; station_count = 3; duration = 12
                geton = station("北口花园站"); getoff = station("南湖站"); destination = station("南湖公园")
                stations.addAll(listOf(station("科创园站"), station("湖口站"), station("南湖站")))
                polyline.addAll(listOf(from, to))
            })
        })
    }

    @Test
    fun theChosenRouteShowsItsStepsAndIsFramedOnTheMap() {
        EventBus.getDefault().postSticky(arrayListOf(
            route("1路", LatLng(30.4392, 114.4390), LatLng(30.4176, 114.4302)),
            route("2路", LatLng(30.4282, 114.4405), LatLng(30.3968, 114.4318))))
        val intent = Intent(App.mContext, NavigationTransitDetailActivity::class.java).putExtra("position", 1)
        val screen = Robolectric.buildActivity(NavigationTransitDetailActivity::class.java, intent).setup().get()
        // Pages bind after setup, so waiting for the second line's name means the chosen page has
        // been drawn.
        Screens.waitFor { Screens.describe(screen).contains("2路") }

        assertEquals(1, screen.findViewById<ViewPager2>(R.id.vp).currentItem)
        val shown = Screens.describe(screen)
        // The walking text comes from distance 300 and duration 5. The transit text comes from the
        // line's station_count 3 and duration 12, and the boarding station comes from geton.
        assertTrue(shown, shown.contains("步行300米(5分钟)") && shown.contains("乘坐3站(12分钟)") && shown.contains("北口花园站"))
        val map = (screen.supportFragmentManager.findFragmentById(R.id.container) as SupportMapFragment).map
        val centre = map.cameraPosition.target
        // A half-degree tolerance only checks that the camera moved to the area, not how tightly
        // it frames the route.
        assertTrue("the map is moved to the route: $centre", Math.abs(centre.latitude - 30.41) < 0.5 && Math.abs(centre.longitude - 114.44) < 0.5)
    }
}
