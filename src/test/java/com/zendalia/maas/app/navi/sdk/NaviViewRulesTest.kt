/*
 * Checks two rules of the views: how CarNaviView turns a RouteTrafficStatus into colours for each
 * stretch of a drawn route line, and how RouteDataConverter splits RouteData into road sections.
 * The colour test shows two routes, sends the same status to both, and reads the drawn lines back
 * through reflection on private fields of TencentMap and PolylineOptions, so it depends on those
 * field names. Expected colours come from a fresh CarRouteConfig: the main route takes the main
 * day palette, and the other route takes the accompany day palette.
 */
package com.zendalia.maas.app.navi.sdk

import android.app.Activity
import com.tencent.map.ama.data.route.Route
import com.tencent.map.navi.car.CarNaviView
import com.tencent.map.navi.car.CarRouteConfig
import com.tencent.map.navi.data.RouteData
import com.tencent.map.navi.data.RouteSegment
import com.tencent.map.navi.data.RouteTrafficStatus
import com.tencent.map.navi.route.RouteDataConverter
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import com.zendalia.maas.app.Screens
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Rules of the navigation views: traffic colours on the car view's route lines, route sections. */
@RunWith(RobolectricTestRunner::class)
class NaviViewRulesTest {
    /**
     * Four points give indexes 0 to 3, which the segment ends and the traffic start indexes refer
     * to.
     */
    private val points = arrayListOf(LatLng(28.20, 112.90), LatLng(28.21, 112.91), LatLng(28.22, 112.92), LatLng(28.23, 112.93))

    private fun route(id: String) = Route().apply { setRouteId(id); points = this@NaviViewRulesTest.points }

    private fun segment(start: Int, end: Int, road: String?) = RouteSegment().apply { startNum = start; endNum = end; roadName = road }

    /**
     * Reads a private field by name from the options behind a drawn line; if the field is renamed,
     * getDeclaredField throws NoSuchFieldException.
     */
    private fun option(line: Polyline, name: String): Any? =
        PolylineOptions::class.java.getDeclaredField(name).apply { isAccessible = true }.get(line.polylineOptions)

    /**
     * Reads the map's private polylines list; the unchecked cast assumes that every element is a
     * Polyline.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lines(map: TencentMap) =
        TencentMap::class.java.getDeclaredField("polylines").apply { isAccessible = true }.get(map) as List<Polyline>

    @Test
    fun eachStretchOfARouteLineTakesItsTrafficStatusColourFromItsRoutesDayPalette() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CarNaviView(activity)
        activity.setContentView(view)
        view.onStartNavi()
        // The second argument names the main route, so "backup" must be drawn with the accompany
        // palette.
        view.showRoutes(listOf(route("main"), route("backup")), "main")
        Screens.waitFor { true }
        // status codes: 0 smooth, 4 jam, 1 slow, from point 0, 1 and 2 on
        for (id in listOf("main", "backup")) {
            view.onUpdateTraffic(RouteTrafficStatus().apply {
                routeId = id; points = this@NaviViewRulesTest.points
                polylineColors = arrayListOf(0, 4, 1); polylineIndexs = arrayListOf(0, 1, 2)
            })
        }
        Screens.waitFor { true }

        val config = CarRouteConfig.createConfig()
        val main = config.mainRouteColorConfig.dayRouteColor
        val backup = config.accompanyRouteColorConfig.dayRouteColor
        // Each drawn line's tag holds the RouteWrapper it was drawn for, so the lines are keyed by
        // route id; if two lines had the same id, associateBy would keep only the last one.
        val byRoute = lines(view.map).associateBy { (it.tag as com.tencent.map.ama.data.route.RouteWrapper).routeId }
        assertArrayEquals(intArrayOf(main.smooth, main.jam, main.slow), option(byRoute.getValue("main"), "colors") as IntArray)
        assertArrayEquals(intArrayOf(backup.smooth, backup.jam, backup.slow), option(byRoute.getValue("backup"), "colors") as IntArray)
        // Both routes get the same start indexes, so only the main line's indexes are checked.
        assertArrayEquals(intArrayOf(0, 1, 2), option(byRoute.getValue("main"), "startIndexes") as IntArray)
    }

    @Test
    fun aRouteBecomesNamedSectionsOnePerSegmentAndNeedsTwoSegments() {
        val data = RouteData().apply {
            routePoints = points
            segments = arrayListOf(segment(0, 2, "芙蓉路"), segment(2, 3, null))
        }
        val converter = RouteDataConverter()

        // The null road name of the second segment comes back as an empty string.
        assertTrue(converter.convert(data))
        assertEquals(points, converter.points)
        assertEquals(listOf(Triple(0, 2, "芙蓉路"), Triple(2, 3, "")), converter.segments.map { Triple(it.startNum, it.endNum, it.roadName) })

        // A single segment is refused, and after that failure the converter's points and segments
        // are empty instead of keeping the values from the previous successful call.
        data.segments = arrayListOf(segment(0, 3, "芙蓉路"))
        assertFalse(converter.convert(data))
        assertTrue(converter.points.isEmpty() && converter.segments.isEmpty())
    }
}
