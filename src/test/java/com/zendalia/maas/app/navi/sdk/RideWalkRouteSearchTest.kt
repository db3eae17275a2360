/*
 * Runs the ride and walk route searches directly. It checks that each single returned route joins
 * home to work through exactly those two points, with a distance equal to their straight-line
 * distance within 1 m. Walking must take longer than riding over that same distance, and the ride
 * result must keep its reply in data.
 */
package com.zendalia.maas.app.navi.sdk

import com.tencent.map.navi.data.NaviPoi
import com.tencent.map.navi.ride.RideRouteSearchOptions
import com.tencent.map.search.ride.RideRouteSearch
import com.tencent.map.search.walk.WalkRouteSearch
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import navi.util.GeoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The navigation SDK's riding and walking route searches, answered by the route server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RideWalkRouteSearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aRideAndAWalkAreAnsweredWithARouteBetweenTheirEndsAtTheirOwnSpeed() {
        val home = NaviPoi(28.228, 112.938, "home")
        val work = NaviPoi(28.194, 112.982, "work")
        val metres = GeoUtil.distance(LatLng(home.latitude, home.longitude), LatLng(work.latitude, work.longitude)).toDouble()

        val ride = RideRouteSearch(app).searchRoute(home, work, null, RideRouteSearchOptions())
        assertEquals(ride.errmsg, 0, ride.errcode)
        val walk = WalkRouteSearch(app).searchRoute(home, work, null, null)
        assertEquals(walk.errmsg, 0, walk.errcode)

        for (route in listOf(ride.routes.single(), walk.routes.single())) {
            assertEquals(listOf("home", "work"), listOf(route.from.uid, route.to.uid))
            // Points are rounded to four decimals and must be exactly the two ends, so a route
            // with any point between them fails.
            assertEquals(listOf(home, work).map { listOf(it.latitude, it.longitude) },
                route.points.map { listOf(Math.round(it.latitude * 1e4) / 1e4, Math.round(it.longitude * 1e4) / 1e4) })
            assertEquals(metres, route.distance.toDouble(), 1.0)
        }
        // Both routes have the same distance, so a longer time means a slower speed.
        assertTrue("walking takes longer than riding", walk.routes.single().time > ride.routes.single().time)
        assertTrue("the answer is kept as read", ride.data.isNotEmpty())
    }
}
