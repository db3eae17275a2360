/*
 * Searches a car route through the shared navigation manager and checks the single route returned.
 * searchRoutes waits for the search callback and fails on error. The test checks the start and end
 * ids, a distance within 1.0 of the straight-line distance from GeoUtil.distance, a positive time,
 * and route points that begin and end at the two given points.
 */
package com.zendalia.maas.app.navi.sdk

import com.tencent.map.navi.TencentRouteSearchCallback
import com.tencent.map.navi.car.CarRouteSearchOptions
import com.tencent.map.navi.data.CalcRouteResult
import com.tencent.map.navi.data.NaviPoi
import com.tencent.map.navi.data.RouteData
import com.tencent.navi.utils.TencentNaviManagerSingle
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.zendalia.maas.app.Screens
import navi.util.GeoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Car routes through the module's manager holder, against the route server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CarNavigationTest {
    private val home = NaviPoi(28.228, 112.938, "home")
    private val work = NaviPoi(28.194, 112.982, "work")
    private val car get() = TencentNaviManagerSingle.getInstance().tencentCarNaviManager

    /**
     * Blocks until the success callback stores the routes; a failure throws AssertionError from
     * the callback instead.
     */
    private fun searchRoutes(): ArrayList<RouteData> {
        var found: ArrayList<RouteData>? = null
        car.searchRoute(home, work, null, CarRouteSearchOptions.create(), object : TencentRouteSearchCallback {
            override fun onRouteSearchSuccess(routes: ArrayList<RouteData>) { found = routes }
            override fun onRouteSearchFailure(errorCode: Int, errorMessage: String?) = throw AssertionError("$errorCode $errorMessage")
            override fun onCalcRouteSuccess(result: CalcRouteResult?) {}
            override fun onCalcRouteFailure(result: CalcRouteResult?) {}
        })
        Screens.waitFor { found != null }
        return found!!
    }

    @Test
    fun aCarRouteSearchBringsTheStandInsRouteBetweenTheTwoPoints() {
        val route = searchRoutes().single()

        // The ids come from the names given to the two NaviPoi objects.
        assertEquals(listOf("home", "work"), listOf(route.routeStartPoint.poiId, route.routeDestPoint.poiId))
        val straight = GeoUtil.distance(LatLng(home.latitude, home.longitude), LatLng(work.latitude, work.longitude))
        // The route's distance must be within 1.0 of the straight-line distance between the two
        // points.
        assertEquals(straight.toDouble(), route.distance.toDouble(), 1.0)
        assertTrue(route.time > 0)
        // Only the first point's latitude and the last point's longitude are checked, each within
        // 1e-4.
        assertEquals(home.latitude, route.routePoints.first().latitude, 1e-4)
        assertEquals(work.longitude, route.routePoints.last().longitude, 1e-4)
    }
}
