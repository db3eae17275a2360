/*
 * Opens MapActivity for a custom-car order and checks the Tencent map it draws. The order detail
 * and the two end station names go in through the intent. The test then reads the map's private
 * "markers" field by reflection and takes each marker's shown name from its route segment tag. A
 * marker whose tag is of another type would fail that cast.
 */
package com.zendalia.maas.app.order

import android.content.Intent
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.model.GetBusLineModel
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.module.order.activity.MapActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapTest {

    @Test
    fun theOrdersRouteIsDrawnWithItsEndsAndTheRidersStops() {
        val detail = GetCustomCarCreateOrderModel.DataBean().apply { routeNo = "DZ101"; direction = 0 }
        val intent = Intent(App.mContext, MapActivity::class.java).putExtra("detail", detail)
            .putExtra("startStationName", "东塘").putExtra("endStationName", "袁家岭")
        // setup() runs the create, start and resume steps, so the map view exists before it is
        // looked up.
        val activity = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get()
        val map = activity.findViewById<TextureMapView>(R.id.mapView).map
        @Suppress("UNCHECKED_CAST")
        val markers = { (TencentMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<Marker>)
            .map { (it.tag as GetBusLineModel.ModelBean.RouteSegmentsBean.RouteSegmentsBean_2).showName } }
        // Four markers are the two named end stations plus the two other stops. The set comparison
        // ignores the order in which they were added.
        Screens.waitFor { markers().size == 4 }
        assertEquals(setOf("和平医院门诊部", "东塘", "袁家岭", "升龙写字楼"), markers().toSet())
        // Only the camera target's latitude is checked, within 0.0001.
        assertEquals(28.1920, map.cameraPosition.target.latitude, 0.0001)
    }
}
