/*
 * Checks three helpers used beneath navigation against a shared polyline of three points running
 * due north, with results compared to sums of GeoUtil.distance: the distance left from an attached
 * point, traffic events turned into coloured spans, and a server route turned into RouteData. The
 * traffic test puts the TrafficItem list made by TrafficItemBuilder straight into a Route, so
 * NaviUtil.getTrafficStatus is checked on the builder's own output. Each test builds its own
 * objects, and none of them changes the shared points list.
 */
package com.zendalia.maas.app.navi.sdk

import com.tencent.map.ama.data.poi.Poi
import com.tencent.map.ama.data.route.Route
import com.tencent.map.ama.data.route.RouteTrafficEvent
import com.tencent.map.ama.protocol.routesearch.CarRouteInfo
import com.tencent.map.ama.protocol.routesearch.SimplePOIResultInfo
import com.tencent.map.engine.miscellaneous.NavAttachedPoint
import com.tencent.map.navi.beacon.GeoPoint
import com.tencent.map.navi.data.TrafficItem
import com.tencent.map.navi.route.RouteDistanceHelper
import com.tencent.map.navi.search.core.RouteSerializerApi
import com.tencent.map.traffic.TrafficItemBuilder
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import navi.util.GeoUtil
import navi.util.NaviUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules beneath navigation: distance along the route, traffic status mapping, route data conversion. */
@RunWith(RobolectricTestRunner::class)
class NaviRulesTest {
    // three points 0.01° of latitude (about 1.1 km) apart, due north
    private val points = arrayListOf(LatLng(28.20, 112.95), LatLng(28.21, 112.95), LatLng(28.22, 112.95))

    @Test
    fun theDistanceLeftRunsFromTheAttachedPointAlongTheRestOfTheRoute() {
        // Halfway between points 0 and 1, so about 0.55 km of the first leg is left, plus the
        // whole second leg.
        val halfway = LatLng(28.205, 112.95)
        val attached = NavAttachedPoint().apply { prePointIndex = 0; attached = halfway; isValidAttach = true }

        val left = RouteDistanceHelper.getDistanceAlongRoute(points, attached, 2)

        val expected = GeoUtil.distance(halfway, points[1]) + GeoUtil.distance(points[1], points[2])
        // The 1 m tolerance allows for rounding, since the helper's result is compared as a double
        // with a sum of two GeoUtil distances.
        assertEquals(expected.toDouble(), left.toDouble(), 1.0)
        // With the previous point index moved to the last point, no leg lies beyond it, so the
        // result must be exactly 0.
        attached.prePointIndex = 2
        assertEquals("nothing left at the end", 0, RouteDistanceHelper.getDistanceAlongRoute(points, attached, 2))
    }

    @Test
    fun trafficMapsToColouredSpansAndUncoveredPartsAreUnknown() {
        val event = RouteTrafficEvent().apply { fromIndex = 1; toIndex = 2; status = 4 }
        val items = ArrayList<TrafficItem>()
        val colors = ArrayList<Int>()
        val indexes = ArrayList<Int>()

        // The event gives a status only for its own span from index 1 to 2, so the builder must
        // fill the uncovered span from index 0 to 1 itself; the unnamed list is an output that the
        // test never checks.
        val total = TrafficItemBuilder.build(points, listOf(event), items, ArrayList(), colors, indexes)

        // The returned total covers both legs of the polyline, while the single item covers only
        // the event's span.
        assertEquals((GeoUtil.distance(points[0], points[1]) + GeoUtil.distance(points[1], points[2])).toDouble(), total.toDouble(), 1.0)
        assertEquals(GeoUtil.distance(points[1], points[2]).toDouble(), items.single().distance.toDouble(), 1.0)
        assertEquals("unknown (3) from 0, jam (4) from 1", listOf(3, 4), colors)
        assertEquals(listOf(0, 1), indexes)

        // The builder's items become the route's traffic, so the status must give back the same
        // colours and start indexes.
        val route = Route().apply { setRouteId("r1"); this.points = this@NaviRulesTest.points; updateTrafficItems = items }
        val status = NaviUtil.getTrafficStatus(route)
        assertEquals("r1", status.routeId)
        assertEquals(listOf(3, 4), status.polylineColors)
        assertEquals(listOf(0, 1), status.polylineIndexs)
    }

    @Test
    fun aServerRouteBecomesRouteDataWithItsEndsAndOneLegPerViaPoint() {
        val info = CarRouteInfo().apply {
            routeid = "r7"; distance = 2300; time = 5
            pass = arrayListOf(SimplePOIResultInfo().apply { uid = "via" })
            pass_index = arrayListOf(3)
        }
        val route = RouteSerializerApi.toRoute(info).apply {
            from = Poi().apply { uid = "a"; point = GeoPoint(28_200_000, 112_950_000) }
            to = Poi().apply { uid = "b"; point = GeoPoint(28_220_000, 112_950_000) }
        }

        val data = NaviUtil.toRouteData(route)

        // One via point at pass_index 3 splits the route into two segments, which start at 0 and
        // at 3.
        assertEquals(listOf(0, 3), data.segments.map { it.startNum })
        assertEquals(listOf("r7", 2300, 5), listOf(data.routeId, data.distance, data.time))
        // Ends set as GeoPoint(28_200_000, …) come back as 28.2 degrees, so the ends are converted
        // from the route's from and to, which are set after toRoute.
        assertEquals(listOf("a", 28.2, "b", 28.22), listOf(data.routeStartPoint.poiId, data.routeStartPoint.latitude,
            data.routeDestPoint.poiId, data.routeDestPoint.latitude))
    }
}
