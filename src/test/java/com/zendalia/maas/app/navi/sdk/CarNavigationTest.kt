package com.zendalia.maas.app.navi.sdk

import com.tencent.map.ama.data.route.RouteAttachedPoint
import com.tencent.map.navi.TencentNaviListener
import com.tencent.map.navi.TencentRouteSearchCallback
import com.tencent.map.navi.car.CarRouteSearchOptions
import com.tencent.map.navi.data.AttachedLocation
import com.tencent.map.navi.data.CalcRouteResult
import com.tencent.map.navi.data.NaviPoi
import com.tencent.map.navi.data.NaviTts
import com.tencent.map.navi.data.NavigationData
import com.tencent.map.navi.data.RouteData
import com.tencent.map.ui.NaviMapView
import com.tencent.navi.utils.TencentNaviManagerSingle
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.zendalia.maas.app.Screens
import navi.util.GeoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** Car routes and navigation through the module's manager holder, against the route server stand-in. */
@RunWith(RobolectricTestRunner::class)
class CarNavigationTest {
    private val home = NaviPoi(28.228, 112.938, "home")
    private val work = NaviPoi(28.194, 112.982, "work")
    private val car get() = TencentNaviManagerSingle.getInstance().tencentCarNaviManager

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

        assertEquals(listOf("home", "work"), listOf(route.routeStartPoint.poiId, route.routeDestPoint.poiId))
        val straight = GeoUtil.distance(LatLng(home.latitude, home.longitude), LatLng(work.latitude, work.longitude))
        assertEquals(straight.toDouble(), route.distance.toDouble(), 1.0)
        assertTrue(route.time > 0)
        assertEquals(home.latitude, route.routePoints.first().latitude, 1e-4)
        assertEquals(work.longitude, route.routePoints.last().longitude, 1e-4)
    }

    @Test
    fun aSimulatedDriveTellsTheViewAndListenerLessAndLessDistanceLeftUntilItStops() {
        val route = searchRoutes().single()
        val left = CopyOnWriteArrayList<Int>()
        val attached = CopyOnWriteArrayList<AttachedLocation>()
        var started = false
        val listener = object : TencentNaviListener {
            override fun onStartNavi() { started = true }
            override fun onStopNavi() {}
            override fun onArrivedDestination() {}
            override fun onOffRoute() {}
            override fun onChangeRes(isDefaultRes: Boolean) {}
            override fun onGpsRssiChanged(rssi: Int) {}
            override fun onGpsStatusChanged(isStrong: Boolean) {}
            override fun onGpsWeakNotify() {}
            override fun onUpdateAttachedLocation(location: AttachedLocation) { attached.add(location) }
            override fun onUpdateCurrentRoute(route: RouteData?) {}
            override fun onUpdateNavigationData(data: NavigationData) { left.add(data.leftDistance) }
            override fun onVoiceBroadcast(tts: NaviTts?) = 1
        }
        // the map view: what the hub hands it, by method name
        val viewCalls = CopyOnWriteArrayList<Pair<String, Any?>>()
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NaviMapView::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args!![0]
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "view"
                else -> { viewCalls.add(method.name to args?.firstOrNull()); null }
            }
        } as NaviMapView
        car.addNaviView(view)
        car.addTencentNaviListener(listener)

        car.startSimulateNavi(0)
        Screens.waitFor { left.size >= 3 }

        assertTrue(started && car.isNavigating)
        assertTrue("distance left falls: $left", left.zipWithNext().all { (a, b) -> b < a })
        assertTrue(left.first() <= route.distance + 1)
        val names = viewCalls.map { it.first }
        assertTrue(names.containsAll(listOf("onStartNavi", "onUpdateNavigationData", "onAttachedPoint")))
        val point = viewCalls.last { it.first == "onAttachedPoint" }.second as RouteAttachedPoint
        assertTrue("the view's point lies on the route", point.isValidAttach)
        assertTrue(attached.isNotEmpty())

        car.stopSimulateNavi()
        assertFalse(car.isNavigating)
        val seen = left.size
        Thread.sleep(2500) // the simulated drive moves once a second
        Screens.waitFor { true }
        assertEquals("nothing arrives after the stop", seen, left.size)
        car.removeTencentNaviListener(listener)
        car.removeNaviView(view)
    }
}
