/*
 * Runs a simulated drive in a CarNaviView and checks what it draws. searchRoute gets the single
 * route between two fixed points through the shared car navigation manager. dataListener collects
 * every navigation-data update into a list. The test attaches the view and listener, starts
 * simulation, waits for two updates, then compares the drawn polyline with the route points and
 * checks that the panel shows the latest distance to the next road. polylines, texts and find
 * inspect the map and view tree.
 */
package com.zendalia.maas.app.navi.sdk

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.map.navi.TencentNaviListener
import com.tencent.map.navi.TencentRouteSearchCallback
import com.tencent.map.navi.car.CarNaviView
import com.tencent.map.navi.car.CarRouteSearchOptions
import com.tencent.map.navi.data.AttachedLocation
import com.tencent.map.navi.data.CalcRouteResult
import com.tencent.map.navi.data.NaviPoi
import com.tencent.map.navi.data.NaviTts
import com.tencent.map.navi.data.NavigationData
import com.tencent.map.navi.data.RouteData
import com.tencent.map.ui.CarNaviPanel
import com.tencent.navi.utils.TencentNaviManagerSingle
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.zendalia.maas.app.Screens
import navi.sdk.core.common.format.DistanceFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** The car navigation view on a simulated drive of the route server stand-in's route. */
@RunWith(RobolectricTestRunner::class)
class CarNaviViewTest {
    /**
     * A getter, so each use asks the singleton for its car navigation manager.
     */
    private val car get() = TencentNaviManagerSingle.getInstance().tencentCarNaviManager

    private fun searchRoute(): RouteData {
        var found: ArrayList<RouteData>? = null
        car.searchRoute(NaviPoi(28.228, 112.938, "home"), NaviPoi(28.194, 112.982, "work"), null,
            CarRouteSearchOptions.create(), object : TencentRouteSearchCallback {
                override fun onRouteSearchSuccess(routes: ArrayList<RouteData>) { found = routes }
                // A failed search throws AssertionError inside the callback, carrying the code and
                // message.
                override fun onRouteSearchFailure(errorCode: Int, errorMessage: String?) = throw AssertionError("$errorCode $errorMessage")
                override fun onCalcRouteSuccess(result: CalcRouteResult?) {}
                override fun onCalcRouteFailure(result: CalcRouteResult?) {}
            })
        Screens.waitFor { found != null }
        // single() fails unless exactly one route came back.
        return found!!.single()
    }

    /**
     * Only onUpdateNavigationData does anything: it appends each update to out. The voice callback
     * returns 1.
     */
    private fun dataListener(out: MutableList<NavigationData>) = object : TencentNaviListener {
        override fun onStartNavi() {}
        override fun onStopNavi() {}
        override fun onArrivedDestination() {}
        override fun onOffRoute() {}
        override fun onChangeRes(isDefaultRes: Boolean) {}
        override fun onGpsRssiChanged(rssi: Int) {}
        override fun onGpsStatusChanged(isStrong: Boolean) {}
        override fun onGpsWeakNotify() {}
        override fun onUpdateAttachedLocation(location: AttachedLocation) {}
        override fun onUpdateCurrentRoute(route: RouteData?) {}
        override fun onUpdateNavigationData(data: NavigationData) { out.add(data) }
        override fun onVoiceBroadcast(tts: NaviTts?) = 1
    }

    /**
     * Reads TencentMap's private "polylines" field by reflection; the unchecked cast assumes it
     * holds Polyline objects.
     */
    @Suppress("UNCHECKED_CAST")
    private fun polylines(map: TencentMap) =
        TencentMap::class.java.getDeclaredField("polylines").apply { isAccessible = true }.get(map) as List<Polyline>

    /**
     * Collects the text of every TextView under the view, depth-first in child order. Other leaf
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first view of the given type, depth-first and pre-order, with the view itself
     * checked before its children; null if none is found.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    @Test
    fun aSimulatedDriveDrawsTheRouteAndThePanelShowsTheDistanceToTheNextTurn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CarNaviView(activity)
        activity.setContentView(view)
        val route = searchRoute()
        // A copy-on-write list lets the listener append while the test reads size and last().
        val data = CopyOnWriteArrayList<NavigationData>()
        val listener = dataListener(data)
        // The view and listener are registered before the simulation starts, so the first updates
        // are not missed.
        car.addNaviView(view)
        car.addTencentNaviListener(listener)

        car.startSimulateNavi(0)
        // Waits for at least two updates before inspecting the screen.
        Screens.waitFor { data.size >= 2 }

        // Exactly one polyline may have points, and its points must equal the route's points.
        val line = polylines(view.map).single { it.points.isNotEmpty() }
        assertEquals(route.routePoints, line.points)
        val panel = find(view, CarNaviPanel::class.java)!!
        assertEquals(View.VISIBLE, panel.visibility)
        val last = data.last()
        // The panel must show the latest update's distance to the next road, formatted by
        // DistanceFormatter. The collected texts are used as the failure message.
        assertTrue(texts(panel).toString(), texts(panel).contains(DistanceFormatter.formatDistance(last.distanceToNextRoad)))

        // Stops the simulation and unregisters the listener and the view from the shared manager.
        car.stopSimulateNavi()
        car.removeTencentNaviListener(listener)
        car.removeNaviView(view)
    }
}
