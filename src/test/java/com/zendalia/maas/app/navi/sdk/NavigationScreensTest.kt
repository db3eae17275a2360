package com.zendalia.maas.app.navi.sdk

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.view.View
import android.widget.TextView
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.navi.beacon.BeaconHelper
import com.tencent.navi.R
import com.tencent.navi.entity.LocationData
import com.tencent.navi.map.NavigationActivity
import com.tencent.navi.map.NavigationRideActivity
import com.tencent.navi.map.NavigationRouteActivity
import com.tencent.navi.map.NavigationWalkActivity
import com.tencent.navi.utils.LocationManager
import com.tencent.navi.utils.NavigationInitUtils
import com.tencent.navi.utils.NavigationJumpUtils
import com.tencent.navi.utils.NavigatorCommonUtils
import com.tencent.navi.utils.TencentNaviManagerSingle
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.zendalia.maas.app.Screens
import navi.auth.NaviBootstrap
import navi.util.GeoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The navigation module's route screen and its car, ride and walk navigation screens. */
@RunWith(RobolectricTestRunner::class)
class NavigationScreensTest {
    private val home = LocationData(28.228, 112.938, "岳麓区麓山路", "家")
    private val work = LocationData(28.194, 112.982, "天心区城南路", "公司")

    @Before
    fun startTheSdk() = BeaconHelper.init(RuntimeEnvironment.getApplication()) // the SDK's start (statistics before any event)

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The screen [from] opened next, created and shown. */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun theRouteAskedForComesBackAndNavigatingItShowsWhatIsLeftUntilTheScreenIsLeft() {
        ShadowLog.stream = System.out // DEBUG
        LocationManager.getInstance().setCurrentLocation(TencentLocation(Location("gps").apply {
            latitude = home.latitude; longitude = home.longitude }, null))
        val from = host()
        NavigationJumpUtils.getTargetRouteToNavigation(work, from, false)
        val routes = opened(from, NavigationRouteActivity::class.java)
        Screens.waitFor { routes.findViewById<View>(R.id.route_one).visibility == View.VISIBLE }

        val route = TencentNaviManagerSingle.getInstance().getRouteData(0)
        val metres = GeoUtil.distance(LatLng(home.latitude, home.longitude), LatLng(work.latitude, work.longitude))
        assertEquals(metres.toDouble(), route.distance.toDouble(), 1.0)
        assertTrue(Screens.describe(routes), Screens.describe(routes).contains(NavigatorCommonUtils.formatDistance(route.distance.toLong())))

        routes.findViewById<View>(R.id.tv_start_navi).performClick()
        val navigation = opened(routes, NavigationActivity::class.java)
        val manager = TencentNaviManagerSingle.getInstance().tencentCarNaviManager
        assertTrue(manager.isNavigating)
        // TODO: the route on CarNaviView; simulated locations along it; the panel
        Screens.waitFor { text(navigation, R.id.tv_distance).startsWith("剩余") }

        navigation.finish()
        Robolectric.buildActivity(NavigationActivity::class.java).get() // keep the import set small
        assertFalse(manager.isNavigating)
    }

    @Test
    fun rideAndWalkNavigationMeetTheKeyChecksRefusal() {
        val app = NavigationInitUtils.getContext()
        NaviBootstrap(app).startAuth()
        Screens.waitFor { "KeyValid_error:1" in ShadowLog.getLogsForTag("[navisdk_auth]").map { it.msg } }

        for ((type, screen) in listOf(3 to NavigationRideActivity::class.java, 2 to NavigationWalkActivity::class.java)) {
            val from = host()
            NavigationJumpUtils.getNavigatorActivity(from, false, 0, home, work, type)
            val navigation = opened(from, screen)
            Screens.waitFor { ShadowToast.getTextOfLatestToast() == "鉴权失败" }
            assertTrue("the screen closes", navigation.isFinishing)
            ShadowToast.reset()
        }
    }
}
