/*
 * Shows transit route choices on a Tencent map. A JSON transit result passed in through mResult is
 * parsed, its routes fill a pager of summary cards, and the first route's transit legs are drawn
 * as arrowed polylines. Choosing a page rebuilds the step list below the pager for that route. The
 * activity forwards its lifecycle to the map view. It also holds driving and walking route queries
 * to the Tencent search service between two fixed points. The pager adapter, the dot indicator and
 * the map are shared state tied together by showTransitRoute and initLines.
 */
package com.zendalia.maas.app.module.searchcar.activity

import android.graphics.Color
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.widget.ViewPagerDot
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.DrivingParam
import com.tencent.lbssearch.`object`.param.WalkingParam
import com.tencent.lbssearch.`object`.result.DrivingResultObject
import com.tencent.lbssearch.`object`.result.TransitResultObject
import com.tencent.lbssearch.`object`.result.WalkingResultObject
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import kotlinx.android.synthetic.main.activity_line_map.*

@Route(path = "/searchCar/LineMap")
class LineMapActivity : BaseActivity() {
    // Null until initViews takes it from mapView; every map call goes through it.
    private var tencentMap: TencentMap? = null
    // Holds the parsed routes. showTransitRoute fills it and initLines attaches it to the pager,
    // so both work on the same list.
    private val mLIneAdapter = LineAdapter()

    override val layoutId: Int = R.layout.activity_line_map

    // Written under the key "result" by the ARouter injector. initViews parses it as
    // TransitResultObject JSON, so it must be set before then.
    @JvmField
    var mResult: String = ""

    override fun initViews() {
        mapView.isOpaque = false
        tencentMap = mapView.map

        //设置地图中心点和放大比例 纬度，经度
        val target = LatLng((fromPoint.latitude + toPoint.latitude) / 2, (fromPoint.longitude + toPoint.longitude) / 2)
        // Zoom level 13, with no tilt or rotation.
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(target, 13f, 0f, 0f)
        )
        tencentMap?.apply {
            moveCamera(cameraUpdate)

        }

        // Routes are loaded into the adapter here, before initLines hands that adapter to the
        // pager.
        showTransitRoute(
            Gson().fromJson(
                mResult,
                TransitResultObject::class.java
            )
                .result.routes
        )

        initLines()

    }

    override fun initListener() {
        // Logs the tag that showTransitRoute sets on polylines, which is the route index.
        tencentMap?.setOnPolylineClickListener { polyline, latLng ->
            logD("setOnPolylineClickListener", polyline.tag, polyline.polylineOptions)
        }
    }

    // Each lifecycle callback is forwarded to mapView so the map follows the activity's state.
    override fun onStart() {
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

    // Unlike the other callbacks, which call super first, this tears down the map view before the
    // base class's onDestroy runs.
    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        mapView.onRestart()
    }

    // Fixed endpoints used for the camera midpoint and for the driving and walking queries.
    private val fromPoint = LatLng(30.438684, 114.439794)
    private val toPoint = LatLng(30.39562, 114.422818)

    // Plans a driving route from fromPoint to toPoint with the given road type, heading 90 and
    // accuracy 30, and draws every route returned.
    private fun getDrivingRoute() {
        val drivingParam = DrivingParam(fromPoint, toPoint)
            .roadType(DrivingParam.RoadType.ON_MAIN_ROAD_BELOW_BRIDGE).heading(90).accuracy(30)
        // The result arrives in the listener callback, and the map is only updated there.
        TencentSearch(this@LineMapActivity).getRoutePlan(
            drivingParam,
            object : HttpResponseListener<DrivingResultObject> {
                override fun onSuccess(
                    statusCode: Int,
                    drivingResultObject: DrivingResultObject?
                ) {
                    // A null result is dropped before anything is drawn.
                    if (null == drivingResultObject) return
                    val routes: List<DrivingResultObject.Route> =
                        drivingResultObject.result.routes
                    for (route in routes) {
                        val list = route.polyline

                        tencentMap?.addPolyline(
                            PolylineOptions()
                                .addAll(list)
                                .color(0x22FF0000)
                        )
                        // The camera is fitted to each route's bounds with padding 100, so with
                        // several routes it ends on the last one.
                        tencentMap?.moveCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                LatLngBounds.builder()
                                    .include(route.polyline)
                                    .build(), 100
                            )
                        )
                        tencentMap?.moveCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                LatLngBounds.builder().include(list).build(), 100
                            )
                        )
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    responseString: String,
                    throwable: Throwable
                ) {
                }
            })
    }

    // Clears the map, loads all routes into the pager adapter, sizes the dot indicator to the
    // route count, then draws only the first route.
    private fun showTransitRoute(routes: List<TransitResultObject.Route>){
        tencentMap?.clearAllOverlays()
        mLIneAdapter.setNewInstance(routes.toMutableList())
        vpDot.setSize(mLIneAdapter.data.size)
        routes.forEachIndexed { index, route ->
            if (index > 0)return@forEachIndexed
            val steps: List<TransitResultObject.Segment> = route.steps
            steps.forEachIndexed { i, segment ->
                if (segment is TransitResultObject.Transit) {
                    val lines = segment.lines
                    // 路线
                    val poly: MutableList<LatLng> = lines.first().polyline
                    val color = Color.parseColor("#2ab650")
                    val colorGray = Color.parseColor("#d7d7d7")
                    val last =  if (index == 0) color else colorGray

                    val textureWalk = BitmapDescriptorFactory.fromAsset("arrow_top.png")
                    val polylineOptions = PolylineOptions()
                        .addAll(poly)
                        .color(last)
                        .width(25f)
                        .arrow(true)
                        .arrowTexture(textureWalk)
                    tencentMap?.addPolyline(polylineOptions)

                    // The tag stores the route index that the polyline click listener logs.
                    tencentMap?.addPolyline(polylineOptions)?.let { polyline: Polyline? ->
                        polyline?.tag = index
                    }
                } else if (segment is TransitResultObject.Walking) {
                    val polyline = PolylineOptions()
                        .addAll(segment.polyline)
                        .color(i + 1)
                        .lineType(1)
                        .width(20f)
                }

            }
        }
    }

    // Plans a walking route between the fixed points and passes a non-null result to
    // showWalkingRoute. On failure it only logs the status code and response text.
    private fun getWalkingRoute() {
        val walkingParam = WalkingParam()
        walkingParam.from(fromPoint)
        walkingParam.to(toPoint)

        val tencentSearch = TencentSearch(applicationContext)
        Log.i("TAG", "checkParams:" + walkingParam.checkParams())

        tencentSearch.getRoutePlan(
            walkingParam,
            object : HttpResponseListener<WalkingResultObject> {
                override fun onSuccess(statusCode: Int, resultObject: WalkingResultObject?) {
                    if (null == resultObject) {
                        Log.i("TAG", "baseObject为空")
                        return
                    }
                    showWalkingRoute(resultObject)
                    Log.i("TAG", "message:" + resultObject.message)
                }

                override fun onFailure(
                    statusCode: Int,
                    responseString: String,
                    throwable: Throwable
                ) {
                    Log.i("TAG:", statusCode.toString() + "  " + responseString)
                }
            })
    }

    // Draws every walking route on a cleared map, logging each route's totals and each step. It
    // fits the camera to each route in turn, so the last route stays in view. A null or empty
    // route list only logs a message. tencentMap must already be set by initViews.
    private fun showWalkingRoute(resultObject: WalkingResultObject) {
        tencentMap!!.clearAllOverlays()
        if (null != resultObject.result && null != resultObject.result.routes && resultObject.result.routes.size > 0) {
            for (i in 0 until resultObject.result.routes.size) {
                val route = resultObject.result.routes[i]
                tencentMap!!.addPolyline(
                    PolylineOptions()
                        .addAll(route.polyline)
                        .color(i + 1)
                        .width(20f)
                )
                Log.i(
                    "TAG",
                    "distance:" + route.distance + " duration:" + route.duration + " mode:" + route.mode + " direction:" + route.direction
                )
                for (j in route.steps.indices) {
                    val step = route.steps[j]
                    Log.i(
                        "TAG", "step:" + step.road_name + " " + step.distance + " " + step.instruction + " "
                                + step.act_desc + " " + step.dir_desc
                    )
                }
                tencentMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        LatLngBounds.builder().include(
                            route
                                .polyline
                        ).build(), 100
                    )
                )
            }
        } else {
            Log.i("TAG", "路线结果为空")
        }
    }

    // Attaches the shared adapter to the pager and keeps the dot indicator and step list in line
    // with the selected page.
    private fun initLines() {
        vp.adapter = mLIneAdapter
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                vpDot.setSelectIndex(position)
                // getItem reads from the same list that showTransitRoute loaded.
                val route = mLIneAdapter.getItem(position)
                // A new DetailAdapter is made on each page change, so rvDetail shows only the
                // selected route's steps.
                val adapter = DetailAdapter()
                rvDetail.adapter = adapter
                adapter.setNewInstance(route.steps)
            }
        })
    }

    /**
     * 路线
     */
    class LineAdapter: BaseQuickAdapter<TransitResultObject.Route, BaseViewHolder>(R.layout.activity_line_map_rv_item) {

        /**
         * Builds one summary card: total duration, walking distance, stop count and fare, plus a
         * horizontal list of line titles.
         */
        override fun convert(holder: BaseViewHolder, item: TransitResultObject.Route) {

            val rv = holder.getView<RecyclerView>(R.id.rvBus)

            val segments = item.steps
            // Segments are split by their mode string and cast to the matching subtype. A WALKING
            // mode must therefore come with a Walking object, and TRANSIT with a Transit object.
            val walkList = segments.filter {
                it.mode == WALKING
            }.map {
                it as TransitResultObject.Walking
            }
            val transitList = segments.filter {
                it.mode == TRANSIT
            }.map {
                it as TransitResultObject.Transit
            }

            // Walking distances are summed. For example, legs of 300 and 450 give "750米".
            var walkDistance = walkList.map { it.distance }.sum().toString() + "米"

            // Collects all lines of all transit legs; this list feeds the fare, stop count and
            // titles.
            val transitDetails = transitList.flatMap { it.lines }

            // Price is summed across every line of every transit leg, then divided by 100.0, so
            // 350 shows as 3.5.
            var price = transitDetails.map { it.price }.sum()
            var stationCount = transitDetails.map { it.station_count }.sum() // 总共坐过几站

            var busNames = transitDetails.map { it.title }
            var desc = "步行${walkDistance} ${ stationCount }站 ${ price / 100.0 }元"

            holder.apply {
                // duration goes through formatDuration, so it is read as minutes.
                setText(R.id.tvDuration, formatDuration(item.duration.toLong()))
                setText(R.id.tvDistance, desc)
            }

            val busAdapter = BusAdapter()
            // A fresh horizontal BusAdapter is set on every bind, replacing whatever a recycled
            // holder held.
            rv.layoutManager = LinearLayoutManager(App.mContext, RecyclerView.HORIZONTAL, false)
            rv.adapter = busAdapter
            busAdapter.setNewInstance(busNames.toMutableList())
        }


        /**
         * Values under 60 give minutes only; otherwise the result is hours plus remaining minutes.
         * For example, 75 gives "1小时15分钟".
         */
        private fun formatDuration(d: Long): String{
            return if (d < 60) {
                "${d}分钟"
            } else {
                "${d / 60}小时${d % 60}分钟"
            }


        }

        class BusAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_line_map_rv_item_bus) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tvBus, item)
            }
        }
    }

    /**
     * 具体路线
     */

    class DetailAdapter: BaseQuickAdapter<TransitResultObject.Segment, BaseViewHolder>(R.layout.activity_line_map_rv_item_detail) {

        /**
         * Binds one step of the selected route, showing either the walking views or the transit
         * views.
         */
        override fun convert(holder: BaseViewHolder, item: TransitResultObject.Segment) {
            val position = holder.adapterPosition
            val segment = if (item.mode == WALKING) item as TransitResultObject.Walking else item as TransitResultObject.Transit

            if (segment is TransitResultObject.Walking) {
                // When the first row is a walking step, it reads as the user's own location. Other
                // walking rows use the first step's road name, which needs at least one step.
                val firstWay = if (position == 0) "我的位置" else segment.steps.first().road_name
                val way = formatDuration(segment.duration.toLong())
                holder.setText(R.id.tvStationName, firstWay)
                holder.setText(R.id.tvWalkDetail, "步行${way}")
                // Each branch sets the visibility of all three views, so a holder reused from the
                // other kind of step still shows correctly.
                holder.setVisible(R.id.tvWalkDetail, true)
                holder.setGone(R.id.llBus, true)
                holder.setGone(R.id.tvDestination, true)
            } else {
                segment as TransitResultObject.Transit
                // Only the first line of a transit leg is shown: its boarding stop, direction and
                // title.
                val line = segment.lines.first()
                val busName = line.title
                val firstStation = line.geton.title
                val destination = line.destination
                holder.setText(R.id.tvStationName, "${firstStation} 公交站")
                holder.setText(R.id.tvDestination, "${destination.title}方向")
                holder.setText(R.id.tvBus, busName )
                holder.setGone(R.id.tvWalkDetail, true)
                holder.setVisible(R.id.llBus, true)
                holder.setVisible(R.id.tvDestination, true)

            }
        }

        /**
         * Same rule as LineAdapter.formatDuration: 45 gives "45分钟" and 130 gives "2小时10分钟".
         */
        private fun formatDuration(d: Long): String{
            return if (d < 60) {
                "${d}分钟"
            } else {
                "${d / 60}小时${d % 60}分钟"
            }


        }
    }

    // Mode strings compared against Segment.mode to tell walking legs from transit legs.
    companion object {
        const val WALKING = "WALKING"
        const val TRANSIT = "TRANSIT"


    }


}
