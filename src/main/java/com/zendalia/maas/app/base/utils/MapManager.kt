/*
 * Keeps the stop markers and route line for one bus route on a Tencent map. Callers supply the
 * map, the ordered stops through addMarkersData, and optionally the boarding and alighting stop
 * names. addAllMarkers or addStartStopMarker then draw the markers, and each one is tracked in
 * mMarkers with its stop as tag so it can be found or removed later. addLines draws the path and
 * frames the camera on its ends.
 */
package com.zendalia.maas.app.base.utils

import com.blankj.utilcode.util.LogUtils
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.addLine
import com.zendalia.maas.app.base.extensions.addMarker
import com.zendalia.maas.app.base.extensions.resetMapScaleAndCenter
import com.zendalia.maas.app.base.model.GetBusLineModel.ModelBean.PathsBean
import com.zendalia.maas.app.base.model.GetBusLineModel.ModelBean.RouteSegmentsBean.RouteSegmentsBean_2
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker

class MapManager {
    private val TAG = "MapManager"

    /**
     * Null until setMap or the map property sets it; marker and line drawing is skipped while it
     * is null.
     */
    private var mMap: TencentMap? = null
    /**
     * Holds the markers added through addOneMarker, in creation order. removeAllMarkers takes them
     * off the map and empties this list.
     */
    private var mMarkers = mutableListOf<Marker>()
    private var mData = mutableListOf<RouteSegmentsBean_2>()
    /**
     * Any stop whose showName equals one of these names is drawn with the up or down icon,
     * whatever its position.
     */
    private var mUpName = ""
    private var mDownName = ""
    private var mZoom = 0F

    private enum class STOP_TYPE {
        START, STOP, END, UP, DOWN
    }

    fun setZoom(zoom: Float) {
        mZoom = zoom;
    }

    fun setMap(map: TencentMap?) {
        mMap = map
    }

    /**
     * Property alias over mMap. The JvmName on the setter avoids a JVM signature clash with
     * setMap.
     */
    var map: TencentMap? get() = mMap; @JvmName("assignMap") set(value) { mMap = value }

    /**
     * 移除地图上的所有站点
     */
    private fun removeAllMarkers() {
        for (marker in mMarkers) {
            marker.remove()
        }
        mMarkers.clear()
    }


    private fun addMarker(marker: Marker) {
        mMarkers.add(marker)
    }

    fun findMarkerByTag(tag: Any): Marker? {
        // Compares with ==, so a stop bean tag matches through its equals; returns the first match
        // or null.
        return mMarkers.filter { it.tag == tag }.firstOrNull()
    }

    private fun findMarkerByName(name: String): Marker? {
        return mMarkers.filter {
            val tag = it.tag
            if (tag is RouteSegmentsBean_2) {
                val stop = tag
                stop.showName == name
            } else false
        }.firstOrNull()
    }

    fun addMarkersData(data: List<RouteSegmentsBean_2>) {
        mData = data.toMutableList()
    }

    fun addAllMarkers() {
        // Index 0 gets the start icon, the last index the end icon and the rest stop icons. In a
        // one-item list index 0 matches first, so its only stop is drawn as a start.
        mData.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    addStartMarker(item)
                }
                mData.size - 1 -> {
                    addEndMarker(item)
                }
                else -> {
                    addStopMarker(item)
                }
            }
        }
    }

    fun addStartStopMarker() {
        // Unlike addAllMarkers, this clears existing markers first. It draws only the up stop, the
        // down stop, and the first and last stops when they are neither of those two; intermediate
        // stops get no marker.
        removeAllMarkers()
        mData.forEachIndexed { index, item ->
            if (item.showName == mUpName) {
                addOneMarker(item, STOP_TYPE.UP)
            }
            if (item.showName == mDownName) {
                addOneMarker(item, STOP_TYPE.DOWN)
            }
            when (index) {
                0 -> {
                    // Skipping here avoids a second marker at one point: if the first stop is also
                    // the boarding stop, it is drawn once, with the up icon.
                    if (item.showName !in listOf(mUpName, mDownName)
                    ) {
                        addStartMarker(item)
                    }
                }
                mData.size - 1 -> {
                    if (item.showName !in listOf(mUpName, mDownName)
                    ) {
                        addEndMarker(item)
                    }
                }
            }
        }
    }

    private fun addOneMarker(item: RouteSegmentsBean_2, type: STOP_TYPE) {
        LogUtils.dTag(TAG, "-------------add one marker ${item.showName}----------")
        val defaultIcon = when (type) {
            STOP_TYPE.START -> R.drawable.ic_start
            STOP_TYPE.END -> R.drawable.ic_end
            STOP_TYPE.STOP -> R.drawable.ic_bus_stop
            STOP_TYPE.UP -> R.drawable.ic_up_stop
            STOP_TYPE.DOWN -> R.drawable.ic_down_stop
            else -> R.drawable.ic_stop
        }
        // Items with a null `in` position get no marker. The name check below overrides the
        // type-based icon, so a start or end stop that is also the up or down stop shows the up or
        // down icon.
        item.`in`?.let {
            var icon = defaultIcon
            icon = when (item.showName) {
                mUpName -> {
                    R.drawable.ic_up_stop
                }
                mDownName -> {
                    R.drawable.ic_down_stop
                }
                else -> {
                    defaultIcon
                }
            }
            // Only markers the map actually returned are tracked, so nothing enters mMarkers while
            // the map is null.
            mMap?.addMarker(it.latitude, it.longitude, icon, item)?.let { marker ->
                addMarker(marker)
            }
        }
    }

    fun setUpStopName(name: String) {
        mUpName = name
    }

    private fun clearUpMarker(name: String) {
        mUpName = ""
        mMarkers.clear()
        removeAllMarkers()
    }

    fun setDownStopName(name: String) {
        mDownName = name
    }


    /**
     * 添加站点标记
     */
    private fun addStartMarker(item: RouteSegmentsBean_2) {
        LogUtils.dTag(TAG, "-------------add start markers-${item.showName}---------")
        addOneMarker(item, STOP_TYPE.START)
    }

    private fun addEndMarker(item: RouteSegmentsBean_2) {
        LogUtils.dTag(TAG, "-------------add end markers------${item.showName}----")
        addOneMarker(item, STOP_TYPE.END)

    }

    private fun addStopMarker(item: RouteSegmentsBean_2) {
        LogUtils.dTag(TAG, "-------------add stop markers----------")
        // Stops whose name contains 途中 get no marker.
        if (item.showName?.contains("途中") == true) return
        addOneMarker(item, STOP_TYPE.STOP)
    }

    fun addLines(line: List<PathsBean>) {
        val latLng = mutableListOf<LatLng>()
        line.forEach {
            latLng.add(LatLng(it.latitude, it.longitude))
        }
        mMap?.addLine(latLng)
        // The path must hold at least one point, because first() and last() throw on an empty
        // list. The camera is fitted to the two end points only.
        mMap?.resetMapScaleAndCenter(latLng.first(), latLng.last())
    }
}
