/*
 * Shows a Tencent map centred between two fixed points and forwards each activity lifecycle
 * callback to the map view. initViews stores the view's map and moves the camera, and initListener
 * attaches a polyline click logger to that stored map, so the listener is only set if initViews
 * has already run.
 */
package com.zendalia.maas.app.module.searchbus

import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class SearchBusMainActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_search_bus_main

    // 起点位置
    private val fromPoint = LatLng(30.438684, 114.439794)
    // 终点位置
    private val toPoint = LatLng(30.39562, 114.422818)

    private var tencentMap: TencentMap? = null

    /**
     * Looked up with findViewById on every access rather than cached.
     */
    private val mapView: TextureMapView
        get() = findViewById(R.id.mapView)

    override fun initViews() {
        mapView.setOpaque(false)
        tencentMap = mapView.map
        // Target is the plain average of the two points, e.g. latitude (30.438684 + 30.39562) / 2
        // = 30.417152 and longitude 114.431306, at zoom 13 with both angle arguments 0.
        val newLatLng = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                LatLng((fromPoint.latitude + toPoint.latitude) / 2, (fromPoint.longitude + toPoint.longitude) / 2),
                13f, 0f, 0f))
        tencentMap?.moveCamera(newLatLng)
    }

    override fun initListener() {
        // If tencentMap is still null, no listener is registered.
        tencentMap?.setOnPolylineClickListener { polyline, _ ->
            // 点击线路打印线路信息
            logD("setOnPolylineClickListener", polyline.tag, polyline.polylineOptions)
        }
    }

    companion object {}

    override fun onStart() {
        super.onStart()
        // 腾讯地图绑定声明周期
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        // 腾讯地图绑定声明周期
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        // 腾讯地图绑定声明周期
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        // 腾讯地图绑定声明周期
        mapView.onStop()
    }

    /**
     * The map view is torn down before super, the reverse of the other callbacks.
     */
    override fun onDestroy() {
        // 腾讯地图绑定声明周期
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // 腾讯地图绑定声明周期
        mapView.onRestart()
    }
}
