/*
 * Starts the key check and waits until NaviUtil reports the key invalid. It then asks the ride
 * manager and the walk manager, both from the shared TencentNaviManagerSingle, for a route, using
 * one callback for both. Any success throws, and each failure is added to a list, which is
 * compared in call order. The list is checked right after both calls without waiting, so both
 * failures must have been reported by the time searchRoute returns.
 */
package com.zendalia.maas.app.navi.sdk

import com.tencent.map.navi.TencentRouteSearchCallback
import com.tencent.map.navi.data.CalcRouteResult
import com.tencent.map.navi.data.NaviPoi
import com.tencent.map.navi.data.RouteData
import com.tencent.map.navi.ride.RideRouteSearchOptions
import com.tencent.navi.utils.TencentNaviManagerSingle
import com.zendalia.maas.app.Screens
import navi.auth.NaviBootstrap
import navi.util.NaviUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Ride and walk route requests meet the key check's refusal (the key server stand-in refuses every key). */
@RunWith(RobolectricTestRunner::class)
class RideWalkKeyRefusalTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun rideAndWalkRouteRequestsAreRefusedWithTheKeyCheckError() {
        NaviBootstrap(app).startAuth() // the SDK's key check at its start
        Screens.waitFor { !NaviUtil.isKeyValid(app) }
        val failures = ArrayList<Pair<Int, String?>>()
        val callback = object : TencentRouteSearchCallback {
            // Throwing AssertionError inside the callback fails the test.
            override fun onRouteSearchSuccess(routes: ArrayList<RouteData>) = throw AssertionError("no route without a key")
            override fun onRouteSearchFailure(errorCode: Int, errorMessage: String?) { failures.add(errorCode to errorMessage) }
            // The route calculation callbacks are not part of this check, so they do nothing.
            override fun onCalcRouteSuccess(result: CalcRouteResult?) {}
            override fun onCalcRouteFailure(result: CalcRouteResult?) {}
        }
        val from = NaviPoi(28.228, 112.938)
        val to = NaviPoi(28.194, 112.982)

        TencentNaviManagerSingle.getInstance().tencentRideNaviManager.searchRoute(from, to, RideRouteSearchOptions(), callback)
        TencentNaviManagerSingle.getInstance().tencentWalkNaviManager.searchRoute(from, to, callback)

        // Both failures must carry code 2006 and the same message, the ride first and then the
        // walk.
        assertEquals(listOf(2006 to "鉴权失败", 2006 to "鉴权失败"), failures)
    }
}
