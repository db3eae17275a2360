/*
 * Extension helpers on a TencentMap for drawing markers, an arrowed route polyline and re-centring
 * the camera. Markers come in three forms: the default pin, a custom view inflated from map_marker
 * and rendered to a bitmap, and a drawable resource icon with a chosen rotation. Both addMarker
 * variants draw their icon at 0.7 alpha and flat on the map.
 */
package com.zendalia.maas.app.base.extensions

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.model.GetBusLineModel
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerCollisionItem
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions

/**
 *
 *    desc   :腾讯地图marker相关
 */
fun TencentMap.addDefaultMarker(lat: Double, lng: Double) {
    LatLng(lat, lng).also {
        addMarker(MarkerOptions(it))
    }
}

fun TencentMap.addDefaultMarker(latlng: LatLng) {
    addMarker(MarkerOptions(latlng))
}

fun TencentMap.addMarker(
    lat: Double,
    lng: Double,
    icon: Int = R.drawable.ic_start,
    tag: Any? = null
): Marker {
    return LatLng(lat, lng).let {
        //这里自定义了一下地图marker的显示
        val inflate = LayoutInflater.from(App.mContext).inflate(R.layout.map_marker, null)
        inflate.findViewById<ImageView>(R.id.iv).load(icon)
        val tv=inflate.findViewById<TextView>(R.id.tv)
        //将路线名放置
        if(tag is GetBusLineModel.ModelBean.RouteSegmentsBean.RouteSegmentsBean_2){
            tv.text = tag.showName
        }

        val bmDesSecond = BitmapDescriptorFactory.fromView(inflate)
        addMarker(
            MarkerOptions(it).icon(bmDesSecond).alpha(0.7f)
                .flat(true)//设置marker平贴地图效果
                .clockwise(false) //设置marker图标旋转方向是否顺时针，此属性会和rotation属性冲突，同时设置时，rotation不生效
                .rotation(0f)//设置marker旋转角度
                .tag(tag)

            /**
             * 是否可打散、提前显示轮廓、标注
             */
        ).also {
            // Registers the marker for collision handling against POIs.
            it.setCollisions(MarkerCollisionItem.POI)
        }
    }
}

/**
 * @param color 路线颜色
 */
fun TencentMap.addLine(latLngs: List<LatLng>, color: String = "#17c287",
                       icon: String = "arrow_top.png") {
    // parseColor throws IllegalArgumentException for a malformed colour string; icon names an
    // asset file used as the repeating arrow texture.
    val lineColor = Color.parseColor(color)
    //构造一个BitmapDescriptor对象，作为路线箭头纹理
    var polylineTexture = BitmapDescriptorFactory.fromAsset(icon)

    //添加折线
    this.addPolyline(
        PolylineOptions().addAll(latLngs)
            .lineCap(true)//头尾是否是圆头
            .color(lineColor)//填充颜色
            .width(25f)//宽度
            .arrow(true)
            .arrowSpacing(30)
            .arrowTexture(polylineTexture)
    )
}
fun TencentMap.addMarker(
    latlng: LatLng,
    icon: Int = R.drawable.ic_start,
    tag: Any? = null,rotation:Float = 0f
): Marker {

    val bmDesSecond = BitmapDescriptorFactory.fromResource(icon)

    return addMarker(
        MarkerOptions(latlng).icon(bmDesSecond).alpha(0.7f)
            .flat(true)//设置marker平贴地图效果
            .clockwise(false) //设置marker图标旋转方向是否顺时针，此属性会和rotation属性冲突，同时设置时，rotation不生效
            .rotation(rotation)//设置marker旋转角度

    )
}

/**
 * 缩放/居中/中心点
 * @param from lat必为小、lng必为大
 * @param to  lat必为大、lng必为小
 */
fun TencentMap.resetMapScaleAndCenter(from: LatLng, to: LatLng, zoomLevel: Float = 12f) {
    //求出中心点
    val centerLat = (from.latitude + to.latitude) / 2
    // Plain midpoint, symmetric in from and to: (30, 120) and (31, 121) give (30.5, 120.5). The
    // zoom is zoomLevel as given, not fitted to the two points, with tilt and bearing 0.
    val centerLng = (from.longitude + to.longitude) / 2
    //moveCamera
    val center = LatLng(centerLat, centerLng)
    moveCamera(
        CameraUpdateFactory.newCameraPosition(
            CameraPosition(center, zoomLevel, 0f, 0f)
        )
    )

}
