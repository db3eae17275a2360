/*
 * Shows one subscribed ticket from mDetail: its route and station labels, prices and seat
 * progress, a map of the bus line, a favourite toggle and a cancel-booking button. mDetail is
 * assigned from the launching intent's "detail" extra. initViews sets up the map and labels, then
 * getBusLines requests the line; its reply gives paths and stop segments to mMapManager, and the
 * camera zoom decides which markers it draws. collect, delCollect and cancelSubscribe post to the
 * server and, on a success code, update mDetail or the screen and post an EventBus message. The
 * map view is driven by the activity's start, resume, pause, stop, restart and destroy callbacks.
 */
package com.zendalia.maas.app.module.order.activity

import android.graphics.Color

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.resetMapScaleAndCenter
import com.zendalia.maas.app.base.extensions.setDeleteLine
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.CancelSubscribeModel
import com.zendalia.maas.app.base.model.CollectCustomModel
import com.zendalia.maas.app.base.model.GetBusLineModel
import com.zendalia.maas.app.base.model.GetSubscribeListModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.MapManager
import com.zendalia.maas.app.module.order.dialog.CancelSubscribeDialog
import com.lxj.xpopup.XPopup
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.activity_ticket_detail.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/order/ticketDetail")
class TicketDetailActivity : BaseActivity() {

    override val layoutId = R.layout.activity_ticket_detail

    /**
     * initMap runs before getBusLines, so mMapManager already holds the map when the line reply
     * calls addLines and addMarkersData.
     */
    override fun initViews() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        initMap()
        initText()
        getBusLines()

        // A downStat of 2 is shown as already cancelled: the button is greyed and relabelled, and
        // its click handler in initListener returns early for the same value.
        if (mDetail.downStat == 2) {
            tvSubmit.setBackgroundColor(Color.parseColor("#EDEDED"))
            tvSubmit.setTextColor(Color.parseColor("#888888"))
            tvSubmit.text = "已取消"
        }

        refreshCollectionUI()

        // A collectStatus of 0 sends collect and any other value sends delCollect; the icon
        // changes only after the server replies with success.
        ivCollection.setOnClickListener {
            if (mDetail.collectStatus == 0) {
                collect()
            } else {
                delCollect()
            }
        }
    }

    private val mMapManager = MapManager()

    private var tencentMap: TencentMap? = null

    private fun initMap() {
        mapView.setOpaque(false)
        tencentMap = mapView.map

        mMapManager.setMap(tencentMap)
        // Frames the camera on the fixed fromPoint and toPoint, not on coordinates taken from
        // mDetail.
        tencentMap?.resetMapScaleAndCenter(fromPoint, toPoint)

        tencentMap?.setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
            override fun onCameraChangeFinished(position: CameraPosition?) {
                logD("onCameraChangeFinished:$position")

                if (position == null) return

                // Zoom picks the marker set: at zoom 14 or below, for example 13, only
                // addStartStopMarker runs; at 14.5 or above, addAllMarkers runs.
                if (position.zoom <= 14) {
                    mMapManager.addStartStopMarker()
                } else {
                    mMapManager.addAllMarkers()
                }
            }

            override fun onCameraChange(position: CameraPosition?) {
            }
        })

    }

    private fun initText() {

        tvStart.text = mDetail.firstStationName
        tvEnd.text = mDetail.lastStationName
        tvStartStop.text = mDetail.startStationName
        tvEndStop.text = mDetail.endStationName

        // Progress is split over two views, so currentNum 3 and totalNum 20 show "3" and "/20".
        tvProgress01.text = mDetail.currentNum.toString()
        tvProgress02.text = "/" + mDetail.totalNum.toString()

        // The original price has no currency sign and is struck through; the discounted price
        // carries the ¥ prefix.
        tvOldPrice.text = mDetail.originPrice.toString()
        tvPrice.text = "¥" + mDetail.discountPrice.toString()
        tvOldPrice.setDeleteLine()

        tvRouteName.text = mDetail.routeName

        tvStartTime.text = mDetail.startTime
    }

    /**
     * Centres on the midpoint of the two points at zoom 13 with no tilt or rotation; for fromPoint
     * and toPoint the centre is about (28.18550, 112.99296).
     */
    private fun resetMapScaleAndCenter(from: LatLng, to: LatLng) {
        val centerLat = (from.latitude + to.latitude) / 2
        val centerLng = (from.longitude + to.longitude) / 2
        val latLng = LatLng(centerLat, centerLng)

        // 取起点和终点的中间值作为中心, 缩放比例取13
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                latLng,
                13f,
                0f,
                0f
            )
        )
        tencentMap?.moveCamera(cameraUpdate)
    }

    override fun initListener() {
        // Reads the tencentMap set by initMap; if it is still null, no polyline listener is
        // attached. A click only logs the line's tag and options.
        tencentMap?.setOnPolylineClickListener { polyline, latLng ->
            logD("setOnPolylineClickListener", polyline.tag, polyline.polylineOptions)
        }

        for (view in listOf(ivBack, cvBack)) {
            view.setOnClickListener { finish() }
        }

        tvSubmit.setOnClickListener {
            if (mDetail.downStat == 2)
                return@setOnClickListener

            val cancelSubscribeDialog = CancelSubscribeDialog(this)
            XPopup.Builder(this)
                .asCustom(cancelSubscribeDialog)
                .show()
            // Confirming in the dialog sends the cancel request for this ticket's
            // scheduledShiftId.
            cancelSubscribeDialog.setOnConfirmClickListener {
                cancelSubscribe(mDetail.scheduledShiftId)
            }
        }
    }

    /**
     * Each lifecycle callback is passed on to the map view so it starts, pauses and stops with the
     * activity.
     */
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

    override fun onDestroy() {
        // Here the map view is destroyed before super.onDestroy, while the other callbacks call
        // super first.
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        mapView.onRestart()
    }

    // 添加默认样式的Marker
    private fun addDefaultMarker() {
        val latLng = LatLng(30.418982, 114.436453)

        tencentMap?.addMarker(MarkerOptions(latLng))
    }

    // 添加图像Marker
    private fun addMarker1() {
        val centerLat = 30.418982
        val centerLng = 114.436453
        val latLng = LatLng(centerLat, centerLng)
        // Marker样式
        val descriptor: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_start)
        // Marker选项
        val options = MarkerOptions(latLng) // latLng  Marker的位置
            .icon(descriptor) // 图标
            .alpha(0.7f) // 透明度
            .flat(true) // 是否是平的
            .clockwise(false) // 是否顺时针
            .rotation(30f) // 角度
        // 在地图上添加Marker, 并显示
        tencentMap?.addMarker(options)
    }

    /**
     * Fixed endpoints used only to frame the first camera position; the drawn route comes from
     * getBusLines.
     */
    private val fromPoint = LatLng(28.1922270333, 113.011357123)
    private val toPoint = LatLng(28.178781306, 112.9745559028)

    @JvmField
    var mDetail: GetSubscribeListModel.DataBean.ListBean = GetSubscribeListModel.DataBean.ListBean()

    /**
     * The request body carries the user, mDetail's first and last station ids, routeManageId and
     * type. Only resultCode "1001" counts as success; error codes and network failures leave
     * collectStatus and the icon unchanged.
     */
    private fun collect() {
        val map = hashMapOf<String, Any?>()
        map["userId"] = getUserId()
        map["startStationId"] = mDetail.firstStationId
        map["endStationId"] = mDetail.lastStationId
        map["routeManageId"] = mDetail.routeManageId
        map["type"] = mDetail.type

        val requestBody = map.getRequestBodyFromMap()

        mRetrofitService.collectCustom(requestBody)
            .enqueue(object : NetCallBack<CollectCustomModel>() {
                override fun onNetSuccess(model: CollectCustomModel) {
                    if (model.resultCode == "1001") {
                        mDetail.collectStatus = 1
                        refreshCollectionUI()
                        toast("收藏成功!")

                        // Lets any EventBus subscriber for this message refresh its favourite
                        // state.
                        val messageEvent = EventMessageWrap.getInstance("更新收藏状态")
                        EventBus.getDefault().post(messageEvent)
                    }
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    /**
     * Sends routeManageId as id, and passes the map as it is rather than as a request body like
     * collect does.
     */
    private fun delCollect() {
        val map = hashMapOf<String, Any?>()
        map["userId"] = getUserId()
        map["id"] = mDetail.routeManageId

        mRetrofitService.delCollectCustom(map)
            .enqueue(object : NetCallBack<CollectCustomModel>() {
                override fun onNetSuccess(model: CollectCustomModel) {
                    if (model.resultCode == "1001") {
                        mDetail.collectStatus = 0
                        refreshCollectionUI()
                        toast("取消收藏成功!")

                        EventBus.getDefault().post(EventMessageWrap.getInstance("更新收藏状态"))
                    }
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    private fun refreshCollectionUI() {
        ivCollection.setImageResource(
            if (mDetail.collectStatus == 0) R.drawable.ic_star_gray else R.drawable.ic_star_yellow
        )
    }

    /**
     * Code 200 toasts, posts a cancellation event and closes the screen; any other code toasts the
     * server's msg, and a network failure toasts its message.
     */
    fun cancelSubscribe(scheduleShiftId: Int) {
        showLoading()

        val map = hashMapOf<String, Any?>()
        map["userId"] = getUserId()
        map["scheduledShiftId"] = scheduleShiftId
        val requestBody = map.getRequestBodyFromMap()

        mRetrofitService.cancelSubscribeList(requestBody)
            .enqueue(object : NetCallBack<CancelSubscribeModel>() {
                override fun onNetSuccess(model: CancelSubscribeModel) {
                    if (model.code == 200) {
                        toast("取消预约成功!")
                        EventBus.getDefault().post(EventMessageWrap.getInstance("取消班车预约"))
                        finish()
                    } else {
                        toast(model.msg)
                    }
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                    toast(message)
                }
            })
    }

    /**
     * Requests the line by mDetail's direction, with routeNo sent as routeId. Paths and segments
     * are checked separately, so a reply with only one still draws that part; the boarding and
     * alighting stop names are set only after segment data is added.
     */
    private fun getBusLines() {
        val map = hashMapOf<String, Any>()
        map["direction"] = mDetail.direction
        map["routeId"] = mDetail.routeNo

        mRetrofitService.getBusLine(map)
            .enqueue(object : NetCallBack<GetBusLineModel>() {
                override fun onNetSuccess(model: GetBusLineModel) {
                    val paths = model.model?.paths
                    if (paths != null) {
                        mMapManager.addLines(paths)
                    }

                    val routeSegments = model.model?.routeSegments?.routeSegments
                    if (routeSegments != null) {
                        mMapManager.addMarkersData(routeSegments)

                        mMapManager.setUpStopName(mDetail.startStationName)

                        mMapManager.setDownStopName(mDetail.endStationName)
                    }
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    companion object
}
