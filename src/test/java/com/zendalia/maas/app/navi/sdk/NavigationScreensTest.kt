/*
 * Runs the navigation module end to end on Robolectric. The POI screen opens the route screen,
 * whose first route is checked against the straight-line distance from home to work. Starting
 * navigation then opens the car screen, which is fed simulated GPS fixes along the route until it
 * reports arrival. A second test starts the key check, waits for its refusal in the log, then
 * opens the ride and walk screens through NavigationJumpUtils and expects each one to show the
 * refusal toast and finish. Helpers follow the chain of started activities, read the map's drawn
 * lines by reflection, run the main looper between fixes and place points along a polyline.
 */
package com.zendalia.maas.app.navi.sdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.tencent.map.navi.car.CarNaviView
import com.tencent.navi.R
import com.tencent.navi.entity.LocationData
import com.tencent.navi.map.NavigationActivity
import com.tencent.navi.map.NavigationRideActivity
import com.tencent.navi.map.NavigationRouteActivity
import com.tencent.navi.map.NavigationWalkActivity
import com.tencent.navi.map.NavigatorCollectionLocationActivity
import com.tencent.navi.utils.NavigationInitUtils
import com.tencent.navi.utils.NavigationJumpUtils
import com.tencent.navi.utils.NavigatorCommonUtils
import com.tencent.navi.utils.TencentNaviManagerSingle
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.zendalia.maas.app.Screens
import navi.auth.NaviBootstrap
import navi.util.GeoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import android.location.LocationManager as AndroidLocations

/** The navigation module's route screen and its car (on the device's fixes), ride and walk navigation screens. */
@RunWith(RobolectricTestRunner::class)
class NavigationScreensTest {
    private val home = LocationData(28.228, 112.938, "岳麓区麓山路", "家")
    private val work = LocationData(28.194, 112.982, "天心区城南路", "公司")

    private val app get() = RuntimeEnvironment.getApplication() as Application

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The screen [from] opened next, created and shown. */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): ActivityController<T> {
        // Takes the next intent started from the given activity and fails unless it targets the
        // expected class; the screen is then built from that same intent, so its extras carry
        // over.
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    @Suppress("UNCHECKED_CAST")
    private fun polylines(map: TencentMap) =
        TencentMap::class.java.getDeclaredField("polylines").apply { isAccessible = true }.get(map) as List<Polyline>

    /** "剩余12.3公里" / "剩余800米" in metres. */
    private fun metres(left: String): Double {
        val n = left.removePrefix("剩余")
        return if (n.endsWith("公里")) n.removeSuffix("公里").toDouble() * 1000 else n.removeSuffix("米").toDouble()
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** The device's GPS gives a fix at [at], a second after the last one. */
    private fun fix(at: LatLng) {
        // Moving the clock on by a second first makes each fix a second later, in both wall time
        // and elapsed time, than the fix before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fix = Location(AndroidLocations.GPS_PROVIDER).apply {
            latitude = at.latitude; longitude = at.longitude; accuracy = 5f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as AndroidLocations).simulateLocation(fix)
        // Running the main looper delivers the posted location callbacks, so the screen has
        // handled the fix before fix returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The point [fraction] of the way along [points]. */
    private fun along(points: List<LatLng>, fraction: Double): LatLng {
        // Leg lengths in metres; the distance to cover is the fraction times their total.
        val legs = points.zipWithNext { a, b -> GeoUtil.distance(a, b).toDouble() }
        var left = legs.sum() * fraction
        for ((i, leg) in legs.withIndex()) {
            // Stops at the first leg that can hold the distance still to cover, or at the last
            // leg, so that overshooting by rounding still lands on the route. For example, with
            // legs of 100 and 300 and a fraction of 0.5, 200 is left; the first leg takes 100, and
            // the point lands a third of the way into the second leg.
            if (left <= leg || i == legs.lastIndex) {
                // A zero-length leg gives t = 0 instead of dividing by zero, and the cap at 1
                // keeps the point at the leg's end.
                val t = if (leg == 0.0) 0.0 else (left / leg).coerceAtMost(1.0)
                val (a, b) = points[i] to points[i + 1]
                return LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t)
            }
            left -= leg
        }
        // Reached only when there are fewer than two points, because then the loop never runs; an
        // empty list makes last() throw.
        return points.last()
    }

    @Test
    fun theRouteFromThePoiScreenIsNavigatedAsTheDeviceMovesUntilArrival() {
        // Permission is granted before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val poi = Robolectric.buildActivity(NavigatorCollectionLocationActivity::class.java,
            Intent(app, NavigatorCollectionLocationActivity::class.java).putExtra(NavigatorCollectionLocationActivity.TARGET_LOCATION, work)).setup()
        // the user stands at home: the module takes the device's fix as the current place
        fix(LatLng(home.latitude, home.longitude))
        // The click records a started intent on the POI screen, which opened then reads.
        poi.get().findViewById<View>(R.id.tv_routes).performClick()
        val routes = opened(poi.get(), NavigationRouteActivity::class.java).get()
        Screens.waitFor { routes.findViewById<View>(R.id.route_one).visibility == View.VISIBLE }

        val route = TencentNaviManagerSingle.getInstance().getRouteData(0)
        val metres = GeoUtil.distance(LatLng(home.latitude, home.longitude), LatLng(work.latitude, work.longitude))
        // The route is expected to be the straight line between the two places, to within 1 m.
        assertEquals(metres.toDouble(), route.distance.toDouble(), 1.0)
        // The route screen must show the distance in the module's own format; the screen
        // description also serves as the failure message.
        assertTrue(Screens.describe(routes), Screens.describe(routes).contains(NavigatorCommonUtils.formatDistance(route.distance.toLong())))

        routes.findViewById<View>(R.id.tv_start_navi).performClick()
        val screen = opened(routes, NavigationActivity::class.java)
        val navigation = screen.get()
        val manager = TencentNaviManagerSingle.getInstance().tencentCarNaviManager
        assertTrue(manager.isNavigating)
        val map = navigation.findViewById<CarNaviView>(R.id.car_navi_view).map
        // The drawn line is found by comparing its points with the route's points, not by object
        // identity.
        assertTrue("the route is drawn", polylines(map).any { it.points == route.routePoints })

        // the device moves along the route: the panel shows less and less left, then the arrival
        val shown = (0..9).map { step ->
            fix(along(route.routePoints, step / 10.0))
            // Read after each fix; the ten fixes lie at 0 % to 90 % of the way.
            text(navigation, R.id.tv_distance)
        }
        assertTrue(shown.toString(), shown.all { it.startsWith("剩余") })
        // Each distance must be strictly smaller than the one before it, so a repeated value
        // fails.
        assertTrue(shown.toString(), shown.map(::metres).zipWithNext().all { (a, b) -> b < a })
        // A fix at the last route point must bring the arrival toast and make the screen finish
        // itself.
        fix(route.routePoints.last())
        assertEquals("已到达目的地", ShadowToast.getTextOfLatestToast())
        assertTrue(navigation.isFinishing)
        // The lifecycle is driven in order through pause, stop and destroy; the manager comes from
        // the singleton, so its state outlives the screen.
        screen.pause().stop().destroy()
        assertFalse("leaving stops the navigation", manager.isNavigating)
        poi.pause().stop().destroy()
    }

    @Test
    fun rideAndWalkNavigationMeetTheKeyChecksRefusal() {
        // This local app hides the class's app property for the rest of the test.
        val app = NavigationInitUtils.getContext()
        // the SDK's first manager starts its statistics, which the key check reports to
        TencentNaviManagerSingle.getInstance().tencentRideNaviManager
        NaviBootstrap(app).startAuth()
        Screens.waitFor { "KeyValid_error:1" in ShadowLog.getLogsForTag("[navisdk_auth]").map { it.msg } }

        // Type 3 must open the ride screen and type 2 the walk screen.
        for ((type, screen) in listOf(3 to NavigationRideActivity::class.java, 2 to NavigationWalkActivity::class.java)) {
            val from = host()
            // Each screen is started from a fresh host, from which opened reads the started
            // intent.
            NavigationJumpUtils.getNavigatorActivity(from, false, 0, home, work, type)
            val navigation = opened(from, screen).get()
            Screens.waitFor { ShadowToast.getTextOfLatestToast() == "鉴权失败" }
            assertTrue("the screen closes", navigation.isFinishing)
            // Resetting the toasts keeps the next screen's wait from passing on the toast shown
            // before.
            ShadowToast.reset()
        }
    }
}
