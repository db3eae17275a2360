/*
 * Extension helpers on a nullable TencentMap that draw markers and a polyline; each does nothing
 * when the receiver is null. They are members of MapUtils, so callers use them inside a MapUtils
 * scope, for example with(MapUtils()) { map.addDefaultMarker(lat, lng) }.
 */
package com.zendalia.maas.app.base.utils

import android.graphics.Color

import com.zendalia.maas.app.R
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions

class MapUtils {
    fun TencentMap?.addDefaultMarker(lat: Double, lng: Double) {
        val latLng = LatLng(lat, lng)
        this?.addMarker(MarkerOptions(latLng))
    }

    fun TencentMap?.addDefaultMarker(latlng: LatLng) {
        this?.addMarker(MarkerOptions(latlng))
    }

    /**
     * icon is a drawable resource id and defaults to the start icon; a rotation of 0 keeps the
     * marker facing north.
     */
    fun TencentMap?.addMarker(lat: Double, lng: Double, icon: Int = R.drawable.ic_start, rotation: Float = 0F) {
        val latLng = LatLng(lat, lng)
        val descriptor = BitmapDescriptorFactory.fromResource(icon)
        val options = MarkerOptions(latLng)
            .icon(descriptor)
            .alpha(0.7f) //设置Marker覆盖物的透明度
            .flat(true) // 设置marker平贴地图效果。
            .clockwise(false) // 旋转角度按逆时针方向计算
            .rotation(rotation) //设置Marker覆盖物的旋转角度，从地图面的正北方开始计算
        this?.addMarker(options)
    }

    private fun TencentMap?.addLine(latLngs: MutableList<LatLng>, color: String = "#17c287", icon: String = "arrow_top.png") {
        // color must be a string that parseColor accepts, such as "#17c287", or it throws
        // IllegalArgumentException. icon names a file in the app's assets.
        val c = Color.parseColor(color)
        val descriptor = BitmapDescriptorFactory.fromAsset(icon)
        val polylineOptions = PolylineOptions()
            .addAll(latLngs)
            .lineCap(true)
            .color(c)
            .width(25.0f)
            .arrow(true)
            .arrowSpacing(30)
            .arrowTexture(descriptor)
        this?.addPolyline(polylineOptions)
    }
}
