/*
 * Starts the navigation module through NavigationHelper.startNavigation, takes the intent that
 * call starts and builds NavigatorMapActivity from it. The first test reads the map's markers by
 * reflection on TencentMap's "markers" field and waits for three intersection sites. It then keeps
 * feeding a GPS fix at one of those sites, about once a second, until two event markers appear and
 * the traffic-light view shows a running countdown. The second test checks that the accident
 * report button opens a dialog with a visible content field.
 */
package com.zendalia.maas.app.navi.voice

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.navi.manager.NavigationHelper
import com.tencent.navi.map.NavigatorMapActivity
import com.tencent.navi.view.TrafficLightTimingView
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The module's start screen: the map around the user with what the message-center knows near. */
@RunWith(RobolectricTestRunner::class)
class NavigatorMapTest {

    @Test
    fun theMapShowsIntersectionsEventsAndTheLightsOfTheIntersectionTheUserIsIn() {
        // Location permission is granted before the screen starts, so it can request location
        // updates.
        shadowOf(App.mContext as Application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        TencentLocationManager.getInstance(App.mContext, null)
        NavigationHelper.startNavigation(App.mContext)
        val intent = shadowOf(App.mContext as Application).nextStartedActivity
        assertEquals(NavigatorMapActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(NavigatorMapActivity::class.java, intent).setup().get()
        val map = (activity.supportFragmentManager.findFragmentById(com.tencent.navi.R.id.map) as SupportMapFragment).map
        // Each call reads the private markers list afresh and maps it to a set of latitude and
        // longitude pairs, so order and duplicates do not matter to containsAll.
        @Suppress("UNCHECKED_CAST")
        val at = { (TencentMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<Marker>)
            .map { it.position.latitude to it.position.longitude }.toSet() }
        val sites = setOf(30.4180 to 114.4405, 30.4178 to 114.4238, 30.3950 to 114.4238)
        Screens.waitFor { at().containsAll(sites) }

        // the user stands in 科技一路与湖口大道交叉口 (rsu-001); the device gives a fix each second, so
        // one comes after the intersections' fences, which are fetched apart from the markers
        var sent = 0L
        // The lambda runs on every waitFor poll but sends only when at least 1000 ms of wall time
        // have passed since the last fix; since sent starts at 0, the first call always sends, and
        // each fix is stamped with sent.
        val fix = {
            if (System.currentTimeMillis() - sent >= 1000) {
                sent = System.currentTimeMillis()
                shadowOf(App.mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
                    Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.4180; longitude = 114.4405; accuracy = 5f; time = sent })
            }
        }
        val events = setOf(30.4282 to 114.4405, 30.3968 to 114.4318)
        Screens.waitFor { fix(); at().containsAll(events) }

        val lights = activity.findViewById<TrafficLightTimingView>(com.tencent.navi.R.id.traffic_timing_view)
        // Both conditions are needed: the view can be visible before any countdown text is set.
        Screens.waitFor { fix(); lights.visibility == View.VISIBLE && lights.lightTimingTwoTv.text.isNotEmpty() }
        assertEquals(View.VISIBLE, lights.llLightTwo.visibility)
        val shown = lights.lightTimingTwoTv.text.toString().toInt()
        // The failure message carries the parsed value, which must lie from 0 to 30 inclusive.
        assertTrue("the light in force has at most 30 s left: $shown", shown in 0..30)
        // the countdown runs
        Screens.waitFor { lights.lightTimingTwoTv.text.toString() != shown.toString() }
        activity.finish()
    }

    @Test
    fun theAccidentReportButtonOfTheFinanceEditionOpensTheReport() {
        NavigationHelper.startNavigation(App.mContext)
        val intent = shadowOf(App.mContext as Application).nextStartedActivity
        val activity = Robolectric.buildActivity(NavigatorMapActivity::class.java, intent).setup().get()
        val report = activity.findViewById<View>(com.tencent.navi.R.id.iv_accident_report)
        // isShown is true only if the view and all its ancestors are visible, so the button must
        // really be on screen before it is clicked.
        assertTrue(report.isShown)
        report.performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(com.tencent.navi.R.id.etContent).isShown)
        activity.finish()
    }
}
