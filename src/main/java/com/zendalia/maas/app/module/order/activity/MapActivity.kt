/*
 * Shows a bus route on a Tencent map for an order. The screen first frames two fixed points, then
 * requests the route using the order's direction and route number, and hands the returned paths
 * and stop segments to a MapManager. The generated ARouter injector fills the station names and
 * the order detail from the launching intent. A camera listener switches between start/stop
 * markers and all markers by zoom level. Each lifecycle callback is forwarded to the map view.
 */
package com.zendalia.maas.app.module.order.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.resetMapScaleAndCenter
import com.zendalia.maas.app.base.model.GetBusLineModel
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.MapManager
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import kotlinx.android.synthetic.main.activity_map.*

/**
 * description: 地图
 */
@Route(path = "/order/map")
class MapActivity : BaseActivity() {
    // 腾讯地图
    private var tencentMap: TencentMap? = null

    override var isRegisterEventBus: Boolean = true
    override val layoutId: Int
        get() = R.layout.activity_map

    // These two points only frame the first camera view; the route drawn later comes from the
    // server response.
    private val fromPoint = LatLng(28.1922270333, 113.011357123)
    private val toPoint = LatLng(28.178781306, 112.9745559028)
    // One instance receives the map in initMap and the route data in getBusLines, so both steps
    // draw through the same manager.
    private val mMapManager = MapManager()

    // Filled from the "startStationName" extra and stays empty if it is absent; it is later passed
    // to setUpStopName once the route segments arrive.
    @JvmField
    var mStartStationName: String = ""

    @JvmField
    var mEndStationName: String = ""

    // Replaced by the serializable "detail" extra; its direction and routeNo become the parameters
    // of the route request.
    @JvmField
    var mDetail: GetCustomCarCreateOrderModel.DataBean = GetCustomCarCreateOrderModel.DataBean()

    override fun initViews() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .keyboardEnable(false)
            .statusBarDarkFont(
                true,
                0.2f
            ) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
            .init()
        // Runs before getBusLines so that mMapManager already holds the map when the asynchronous
        // route response draws lines and markers.
        initMap()
        // 公交路线
        getBusLines()
    }

    override fun initListener() {
        cvBack.setOnClickListener {
            finish()
        }
    }

    // region 初始化地图
    private fun initMap() {
        mapView.isOpaque = false
        tencentMap = mapView.map
        mMapManager.setMap(tencentMap)
        // Fits the camera around the two fixed points before any route data arrives.
        tencentMap?.resetMapScaleAndCenter(fromPoint, toPoint)
        tencentMap?.setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
            override fun onCameraChange(p0: CameraPosition?) {

            }

            // Markers are chosen again after every camera move: a zoom of 14 or less, for example
            // 12, shows only the start and stop markers, while 14.5 shows all of them.
            override fun onCameraChangeFinished(p0: CameraPosition?) {
                logD("onCameraChangeFinished:$p0")
                // A null position leaves the current markers as they are.
                if (p0 == null) return
                if (p0.zoom <= 14) {
                    mMapManager.addStartStopMarker()
                } else {
                    mMapManager.addAllMarkers()
                }
            }
        })
    }
    // endregion

    // region 公交路线
    private fun getBusLines() {
        val map = hashMapOf<String, Any?>()
        map["direction"] = mDetail.direction
        // The route number is sent under the key "routeId".
        map["routeId"] = mDetail.routeNo
        getMRetrofitService().getBusLine(map)
            .enqueue(object : NetCallBack<GetBusLineModel>() {
                override fun onNetSuccess(model: GetBusLineModel) {
                    // Each part of the response is optional, so lines and markers are handled
                    // separately and a missing part skips only its own step.
                    val paths = model.model?.paths
                    paths?.let {
                        mMapManager.addLines(it)
                    }
                    val segmentsBean = model.model?.routeSegments
                    segmentsBean?.let {
                        val routeSegments = segmentsBean.routeSegments
                        routeSegments?.let {
                            // Stop names are set only after the segment data is loaded and only
                            // when segments exist; without segments, the names are never passed
                            // on.
                            mMapManager.addMarkersData(routeSegments)
                            mMapManager.setUpStopName(mStartStationName)
                            mMapManager.setDownStopName(mEndStationName)
                        }
                    }
                }

                // Error codes and network failures do nothing here, so the map keeps its fixed
                // initial view with no route.
                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }
    // endregion

    // region 生命周期
    /**
     * 地图视图跟随 Activity 生命周期
     */
    override fun onStart() {
        // Each of these callbacks runs the base class first and then forwards the call to the map
        // view.
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onDestroy() {
        // Here the map view is destroyed before the base class teardown, the reverse of the order
        // in the other callbacks.
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        mapView.onRestart()
    }
    // endregion
}
