/*
 * Screen for buying or reserving seats on one custom bus route, whose route record arrives in
 * mDetail through ARouter injection before initViews runs. initViews fills the header from
 * mDetail, sets up the Tencent map and then starts four independent requests: departure times,
 * face-list entries, route geometry and, once a time is chosen, ride dates. The chosen time's stat
 * decides the mode: stat 0 shows a date picker and leads to buyPrepare, which hands two order
 * models to the confirm-order route, while other values show reservation progress and lead to
 * subscribe. Selections are shared through mTimeAdapter.mSelectedIndex, the two stop dialogs'
 * selectIndex and mSelectDates, and the reset helpers clear later choices whenever an earlier one
 * changes.
 */
package com.zendalia.maas.app.module.order.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.resetMapScaleAndCenter
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.extensions.clear
import com.zendalia.maas.app.base.extensions.setDeleteLine
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.invisible
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.model.CollectCustomModel
import com.zendalia.maas.app.base.model.GetBusLineModel
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.GetCustomCarDynamicPriceModel
import com.zendalia.maas.app.base.model.GetCustomCarListModel
import com.zendalia.maas.app.base.model.GetCustomCarRideDateModel
import com.zendalia.maas.app.base.model.GetCustomCarStartTimeModel
import com.zendalia.maas.app.base.model.GetCustomCarSubscribeModel
import com.zendalia.maas.app.base.model.GetFaceListModel
import com.zendalia.maas.app.base.model.OrderPrepareModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.MapManager
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zendalia.maas.app.module.me.dialog.SelectDateDialog
import com.zendalia.maas.app.module.order.dialog.SelectStopDialog
import com.lxj.xpopup.XPopup
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import java.math.BigDecimal
import com.zendalia.maas.app.R
import kotlinx.android.synthetic.main.activity_buy_ticket.*

@Route(path = "/order/buyTicket")
class BuyTicketActivity : BaseActivity() {

    // Registers with the event bus so onGetEventMessage receives the payment result messages that
    // close this screen.
    override var isRegisterEventBus: Boolean = true

    override val layoutId = R.layout.activity_buy_ticket

    private val mTimeAdapter = TimeAdapter()

    private val mFaceAdapter = FaceAdapter()

    // @JvmField exposes this as a plain Java field so the generated injector can assign the
    // intent's "detail" extra to it directly; the default instance is replaced before initViews
    // reads it.
    @JvmField
    var mDetail = GetCustomCarListModel.DataBean.ListBean()

    private var mStartDialog: SelectStopDialog? = null
    private var mEndDialog: SelectStopDialog? = null

    // Unit prices per ticket: seeded from mDetail, overwritten by getPrice, and multiplied by the
    // number of chosen dates in the date dialog and in buyPrepare.
    internal var mOriginPrice = 0.00
    internal var mDiscountPrice = 0.00

    private var mSelectDateDialog: SelectDateDialog? = null
    // Dates picked in the date dialog; its size is the ticket count, and buyPrepare refuses to
    // continue while it is empty.
    internal var mSelectDates = listOf<String>()

    private var tencentMap: TencentMap? = null

    private val mMapManager = MapManager()

    // Last finished camera zoom, reused by refreshMap after a stop is chosen so the marker density
    // matches the current view.
    private var mZoom = 10f//默认比例尺

    //地图初始显示范围的两个端点
    private val fromPoint = LatLng(28.1922270333, 113.011357123)
    // Both points are passed to resetMapScaleAndCenter in initMap to frame the first view of the
    // map.
    private val toPoint = LatLng(28.178781306, 112.9745559028)

    override fun initViews() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true, 0.2f)
            .init()
        logD("detail:${mDetail}")
        initMap()

        //初始化两个选择Dialog
        mStartDialog = SelectStopDialog(
            this,
            mDetail.id,
            mDetail.appointStartStationId,
            mDetail.appointStartStationName
        )
        // Both dialogs must exist before initRecyclerView, because their click listeners are
        // attached through safe calls and would be skipped silently if a dialog were still null.
        mEndDialog = SelectStopDialog(
            this,
            mDetail.id,
            mDetail.appointEndStationId,
            mDetail.appointEndStationName
        )

        // Station names are shortened to 5 characters by StringUtil.shortString so the header
        // fits.
        tvStart.text = StringUtil.shortString(mDetail.startStationName, 5)
        tvEnd.text = StringUtil.shortString(mDetail.endStationName, 5)
        tvRouteName.text = mDetail.routeName
        tvOldPrice.text = mDetail.originPrice.toString()
        tvPrice.text = "¥${mDetail.discountPrice}"
        tvOldPrice.setDeleteLine()
        tvOriginPriceBottom.setDeleteLine()
        // Seeds the unit prices from the route; for type 0 routes they stay at these values, since
        // getPrice is not called for them.
        mOriginPrice = mDetail.originPrice
        mDiscountPrice = mDetail.discountPrice
        refreshCollectionUI()

        //获取发车时间
        getStartTime()

        //获取刷脸人员列表
        getFaceList()

        //初始化发车时间列表及站点选择回调
        initRecyclerView()

        //获取路线，绘制线路
        getBusLines()

        // Preselected stop names replace the layout's default text only when present; an empty
        // name leaves the label untouched.
        if (mDetail.appointStartStationName.isNotEmpty()) {
            tvStartStop.text = mDetail.appointStartStationName
        }
        if (mDetail.appointEndStationName.isNotEmpty()) {
            tvEndStop.text = mDetail.appointEndStationName
        }
    }

    // Hands the map to mMapManager before getBusLines runs, so lines and markers from that request
    // have a map to draw on.
    private fun initMap() {
        mapView.setOpaque(false)
        tencentMap = mapView.map
        mMapManager.setMap(tencentMap)
        tencentMap?.resetMapScaleAndCenter(fromPoint, toPoint)
        tencentMap?.setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
            override fun onCameraChangeFinished(position: CameraPosition?) {
                logD("onCameraChangeFinished:$position")
                // A null position is ignored; otherwise markers are refreshed for the new zoom and
                // the zoom is remembered for later stop selections.
                position ?: return
                refreshMap(position.zoom)
                mZoom = position.zoom
            }

            override fun onCameraChange(position: CameraPosition?) {
            }

        })
    }

    // Zoom 14 or less shows only the boarding and alighting markers, above that every stop marker;
    // for example 14f gives start/stop only and 14.5f gives all.
    private fun refreshMap(zoom: Float) {
        if (zoom <= 14f) {
            mMapManager.addStartStopMarker()
        } else {
            mMapManager.addAllMarkers()
        }
    }

    private fun initRecyclerView() {
        rv.adapter = mTimeAdapter
        rv.layoutManager = GridLayoutManager(this, 4)
        // Disabled departure times are shown but cannot be chosen.
        mTimeAdapter.setOnItemClickListener { adapter, view, position ->
            if (!mTimeAdapter.getItem(position).enabled) return@setOnItemClickListener
            onStartTimeSelect(position)
        }
        // A new boarding stop invalidates the alighting stop, chosen dates and bottom total, so
        // all three are cleared before the map is updated.
        mStartDialog?.setOnItemClickListener { s, item ->
            tvStartStop.text = item.name
            resetEndStop()
            resetDate()
            resetBottomPrice()
            mMapManager.setUpStopName(item.name)
            refreshMap(mZoom)
        }
        mEndDialog?.setOnItemClickListener { s, item ->
            logD(TAG, "setOnItemClickListener")
            // Without a start dialog the start index counts as 0, so only end index 0 is rejected.
            val startIndex = mStartDialog?.selectIndex ?: 0
            // The end stop must come strictly after the start stop in list order; with start index
            // 2, picking index 2 or 1 clears the end stop, dates and total and shows a toast.
            if (s <= startIndex) {
                resetEndStop()
                resetDate()
                resetBottomPrice()
                toast("下车站点不能小于上车站点")
                return@setOnItemClickListener
            }
            resetDate()
            resetBottomPrice()
            tvEndStop.text = item.name
            mMapManager.setDownStopName(item.name)
            refreshMap(mZoom)
            val startItem = mStartDialog?.currentItem
            startItem?.run {
                val fromStopId = stationId
                val toStopId = item.stationId
                // Type 0 routes keep the list price from mDetail; any other type asks the server
                // for a price between the two chosen stations.
                if(mDetail.type != 0){
                    getPrice(fromStopId, toStopId)
                }
            }
        }
    }

    // invisible rather than gone keeps the bottom price bar's space reserved in the layout.
    private fun resetBottomPrice() {
        llPriceBottom.invisible()
    }

    // Clears the date label, the chosen dates and the dialog's own selection, so a later confirm
    // starts from nothing.
    private fun resetDate() {
        tvDate.clear()
        mSelectDates = listOf()
        mSelectDateDialog?.clear()
    }

    private fun resetEndStop() {
        mEndDialog?.resetSelectIndex()
        tvEndStop.clear()
    }

    private fun resetStartStop() {
        mStartDialog?.resetSelectIndex()
        tvStartStop.clear()
    }

    /**
     * 选中了上车时间，再看出它是否是实时还是预约
     */
    private fun onStartTimeSelect(position: Int) {
        // Marks the tapped time as selected and collapses the time grid, then switches the form
        // between purchase and reservation mode by the item's stat.
        val bean = mTimeAdapter.getItem(position)
        mTimeAdapter.mSelectedIndex = position
        tvSelectStartTime.text = bean.startTime
        rv.gone()
        ivSelectStartTime.load(R.drawable.ic_arrow_right)
        // stat 0 is real-time purchase: the date row appears, any old dates are cleared and ride
        // dates are fetched for this shift.
        if (bean.stat == 0) {//实时
            tvBuy.text = "购买"
            llDate.visible()
            lineDate.visible()
            //只有实时显示底部选区，预约是不需要的
            llPriceBottom.gone()
            llSubscribe.gone()
            resetDate()
            // getRideDate reads the shift through mSelectedIndex, so the index must be set above
            // before this call.
            getRideDate()
        } else {//预约
            // The button text doubles as the mode flag: the tvBuy click handler compares it to
            // "预约" to choose subscribe over buyPrepare.
            tvBuy.text = "预约"
            llDate.gone()
            lineDate.gone()
            llPriceBottom.gone()
            llSubscribe.visible()
            // Shows how many seats the shift already has against its maximum, e.g. "12" followed
            // by "/30".
            tvProgress01.text = "${bean.shiftNum}"
            tvProgress02.text = "/${bean.maxNum}"
        }
    }

    override fun initListener() {
        ivCollection.setOnClickListener {
            // collectStatus 0 means not collected, so a tap adds the route to favourites; any
            // other value removes it.
            if (mDetail.collectStatus == 0) {
                collect()
            } else {
                delCollect()
            }
        }
        tencentMap?.setOnPolylineClickListener { polyline, tencentMapGestureEvent ->
            logD("setOnPolylineClickListener", polyline.tag, polyline.polylineOptions)
        }
        tvSelectStartTime.setOnClickListener {
            // Tapping the time label toggles the time grid and swaps the arrow icon to match.
            if (rv.visibility == View.VISIBLE) {
                rv.gone()
                ivSelectStartTime.load(R.drawable.ic_arrow_right)
            } else {
                rv.visible()
                ivSelectStartTime.load(R.drawable.ic_arrow_down01)
            }
        }

        listOf(ivBack, cvBack).forEach { it.setOnClickListener { finish() } }

        // The checkbox state is read by buyPrepare as the face-scan flag, 1 when selected and 0
        // otherwise.
        ivCheck.setOnClickListener {
            ivCheck.isSelected = !ivCheck.isSelected
            val resId =
                if (ivCheck.isSelected) R.drawable.ic_cb01_selected else R.drawable.ic_cb_01_unselect
            Glide.with(App.mContext)
                .load(resId)
                .into(ivCheck)
        }

        tvDate.setOnClickListener {
            // The date dialog only exists after getRideDate has succeeded for a real-time shift,
            // so taps before that do nothing.
            mSelectDateDialog?.run {
                XPopup.Builder(this@BuyTicketActivity)
                    .asCustom(this)
                    .show()
            }
        }

        tvStartStop.setOnClickListener {
            XPopup.Builder(this@BuyTicketActivity)
                .asCustom(mStartDialog)
                .show()
        }

        tvEndStop.setOnClickListener {
            XPopup.Builder(this@BuyTicketActivity)
                .asCustom(mEndDialog)
                .show()
        }

        tvBuy.setOnClickListener {
            if (tvBuy.text == "预约") {
                subscribe()
            } else {
                buyPrepare()
            }
        }

    }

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

    // The map is destroyed before the activity's own teardown runs.
    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        mapView.onRestart()
    }

    // Loads the departure times for this route and preselects the one matching
    // mDetail.appointStartTime; null data leaves the list as it was.
    private fun getStartTime() {
        val body = getRequestBodyFromMap(hashMapOf<String, Any>("routeManageId" to mDetail.id))
        val api = getMRetrofitService().getCustomCarStartTime(body)
        api.enqueue(object : NetCallBack<GetCustomCarStartTimeModel>() {
            override fun onNetSuccess(model: GetCustomCarStartTimeModel) {
                hideLoadingDialog()
                val list = model.data?.list ?: return
                mTimeAdapter.setNewInstance(list.toMutableList())
                // Every item whose time matches is selected in turn, so if several match, the last
                // one ends up selected.
                for ((i, bean) in mTimeAdapter.data.withIndex()) {
                    if (bean.startTime == mDetail.appointStartTime) {
                        mTimeAdapter.mSelectedIndex = i
                        tvSelectStartTime.text = bean.startTime
                        onStartTimeSelect(i)
                    }
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {
                hideLoadingDialog()
            }

            override fun onErrorCode(appModel: AppModel) {
                hideLoadingDialog()
            }

        })
    }

    /**
     * 乘车价格
     */
    private fun getPrice(startStationId: String, endStationId: String) {
        // Sends both chosen stations with the route, type and user; on success the unit prices and
        // header prices are replaced by the server's values.
        val body = getRequestBodyFromMap(
            hashMapOf<String, Any>(
                "type" to mDetail.type,
                "startStationId" to startStationId,
                "endStationId" to endStationId,
                "routeManageId" to mDetail.id,
                "userId" to getUserId()
            )
        )
        val api = getMRetrofitService().getCustomCarDynamicPrice(body)
        api.enqueue(object : NetCallBack<GetCustomCarDynamicPriceModel>() {
            override fun onNetSuccess(model: GetCustomCarDynamicPriceModel) {
                // Null data or a failed request leaves the previous prices in place.
                val bean = model.data ?: return
                mDiscountPrice = bean.discountPrice
                mOriginPrice = bean.originPrice
                tvPrice.text = bean.discountPrice.toString()
                tvOldPrice.text = "原价¥${bean.originPrice}"
                tvOldPrice.setDeleteLine()
                mDetail.discount = bean.dicount
            }

            override fun onErrorCode(appModel: AppModel) {

            }

            override fun onNetFailure(t: Throwable, message: String) {
            }

        })
    }

    /**
     * 预约
     */
    private fun subscribe() {
        // Index -1 means nothing chosen; a missing dialog counts as 0 and passes, and the null
        // checks below then return without a message.
        if (mTimeAdapter.mSelectedIndex < 0) {
            toast("请选择开始时间!")
            return
        }
        if ((mStartDialog?.selectIndex ?: 0) < 0) {
            toast("请选择开始站点")
            return
        }
        if ((mEndDialog?.selectIndex ?: 0) < 0) {
            toast("请选择结束站点")
            return
        }
        val upDetail = mStartDialog?.currentItem
        val downDetail = mEndDialog?.currentItem
        val map = HashMap<String, Any>()
        upDetail ?: return
        downDetail ?: return
        map["userId"] = getUserId()
        map["startStationId"] = upDetail.stationId
        map["endStationId"] = downDetail.stationId
        map["startStationName"] = upDetail.name
        map["endStationName"] = downDetail.name
        // The reservation is made against the selected shift's scheduledShiftId, not the route id.
        map["scheduledShiftId"] =
            mTimeAdapter.getItem(mTimeAdapter.mSelectedIndex).scheduledShiftId
        val body = getRequestBodyFromMap(map)
        getMRetrofitService().getCustomCarSubscribe(body)
            .enqueue(object : NetCallBack<GetCustomCarSubscribeModel>() {
                override fun onNetSuccess(model: GetCustomCarSubscribeModel) {
                    // Only code 200 counts as success; it resets the whole form and reloads the
                    // departure times, and any other code shows the server message.
                    if (model.code == 200) {
                        toast("预约成功!")
                        resetAllUI()
                    } else {
                        toast(model.msg)
                    }
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }

                override fun onErrorCode(appModel: AppModel) {

                }

            })
    }

    /**
     * 购买准备
     */
    private fun buyPrepare() {
        // Checks time, boarding stop, alighting stop and dates in that order, showing a toast for
        // the first missing one.
        val startStop = mStartDialog?.currentItem
        val endStop = mEndDialog?.currentItem
        val timeInfo = mTimeAdapter.currentItem
        if (timeInfo == null) {
            toast("请选择发车时间!")
            return
        }
        if (startStop == null) {
            toast("请选择上车站点!")
            return
        }
        if (endStop == null) {
            toast("请选择下车站点!")
            return
        }
        if (mSelectDates.isEmpty()) {
            toast("请选择乘车日期!")
            return
        }
        val face = if (ivCheck.isSelected) 1 else 0//是否刷脸
        // Going through toString keeps the decimal value shown to the user; building a BigDecimal
        // from the double itself would carry its binary expansion.
        val discountPrice = BigDecimal(mDiscountPrice.toString())
        val originPrice = BigDecimal(mOriginPrice.toString())
        val count = BigDecimal(mSelectDates.size.toString())
        //价格x数量
        val finalDiscountPrice = discountPrice.multiply(count).toDouble()
        val order = OrderPrepareModel().apply {
            // timeInfo was checked non-null above, so this reads the same selected item.
            startShiftId = mTimeAdapter.currentItem!!.startShiftId
            startStationId = startStop.stationId
            endStationId = endStop.stationId
            this.originPrice = this@BuyTicketActivity.mOriginPrice
            this.discountPrice = this@BuyTicketActivity.mDiscountPrice
            // All chosen dates go into one comma-separated string on the order, while the display
            // model below keeps them as a list.
            startDate = mSelectDates.joinToString(",")
            totalPrice = finalDiscountPrice
            type = mDetail.type
            startStationName = startStop.name
            endStationName = endStop.name
            this.isFace = face
        }

        val detail = GetCustomCarCreateOrderModel.DataBean().apply {
            routeId = mDetail.routeId
            this.discountPrice = this@BuyTicketActivity.mDiscountPrice
            this.originPrice = this@BuyTicketActivity.mOriginPrice
            startTime = mTimeAdapter.currentItem?.startTime ?: ""
            startDate = mSelectDates
            num = mSelectDates.size
            totalPrice = finalDiscountPrice
            // Saving is total original minus total discounted price, e.g. original 4.0 and
            // discount 2.5 for 3 dates give 12.0 minus 7.5, which is 4.5.
            savePrice = BigDecimal(originPrice.multiply(count).toString()).subtract(
                discountPrice.multiply(count)
            ).toDouble()
            discount = mDetail.discount
            routeNo = mDetail.routeNo
            direction = mDetail.direction
            this.isFace = face
        }
        // Both models and the stop and route names are handed to the confirm-order screen; no
        // order is created here.
        ARouter.getInstance().build("/order/ConfirmOrder")
            .withSerializable("detail", detail)
            .withSerializable("orderPrepare", order)
            .withString("start", mStartDialog?.currentItem?.name)
            .withString("end", mEndDialog?.currentItem?.name)
            .withString("startStationName", mDetail.startStationName)
            .withString("endStationName", mDetail.endStationName)
            .navigation()

    }

    /**
     * 获取可乘坐的日期
     */
    private fun getRideDate() {
        // Fetches the bookable dates for the selected shift and builds a new date dialog from
        // them, replacing any earlier one.
        val map = HashMap<String, Any>()
        map["scheduledShiftId"] =
            mTimeAdapter.getItem(mTimeAdapter.mSelectedIndex).scheduledShiftId
        val body = getRequestBodyFromMap(map)
        getMRetrofitService().getCustomCarRideDate(body)
            .enqueue(object : NetCallBack<GetCustomCarRideDateModel>() {
                override fun onNetSuccess(model: GetCustomCarRideDateModel) {
                    if (model.code == 200) {
                        val list = model.data ?: return
                        // Created only when code is 200 and data is present; until then the date
                        // label has no dialog to open.
                        mSelectDateDialog = SelectDateDialog(this@BuyTicketActivity, list)
                        mSelectDateDialog?.run {
                            setOnConfirmListener {
                                // Stores the confirmed dates before updating the UI, so buyPrepare
                                // sees the same list the bar displays.
                                mSelectDates = it
                                if (it.isNotEmpty()) {
                                    llPriceBottom.visible()
                                    // At most three dates are listed and "..." is added when more
                                    // were picked.
                                    val str = if (it.size > 3) {
                                        "${it.subList(0, 3).joinToString(
                                            "、"
                                        ) { s ->
                                            s.subSequence(5, 10).toString()
                                                .replace("-", "月") + "日"
                                        }}..."
                                    } else {
                                        // Takes characters at indices 5 to 9 of each date string,
                                        // replaces "-" with 月 and appends 日, so each entry shows
                                        // month and day; strings shorter than 10 characters would
                                        // throw.
                                        it.joinToString(
                                            "、"
                                        ) { s -> s.subSequence(5, 10).toString().replace("-", "月") + "日" }
                                    }
                                    // Bottom bar totals use the same BigDecimal arithmetic as
                                    // buyPrepare, e.g. discount 2.5 and original 4.0 for 2 dates
                                    // show 5.0 and "原价 8.0".
                                    val discountPrice = BigDecimal(mDiscountPrice.toString())
                                    val count = BigDecimal(it.size.toString())//选择的数量
                                    val originPrice = BigDecimal(mOriginPrice.toString())
                                    tvDate.text = str
                                    tvDiscountPriceBottom.text =
                                        (discountPrice.multiply(count)).toString()
                                    tvSize.text = "张数×${it.size}"
                                    tvOriginPriceBottom.text =
                                        "原价 ${originPrice.multiply(count)}"
                                } else {
                                    tvDate.clear()
                                    llPriceBottom.gone()
                                }
                            }
                        }
                    } else {
                        toast(model.msg)
                    }
                }

                override fun onNetFailure(t: Throwable, message: String) {
                    toast(message)
                }

                override fun onErrorCode(appModel: AppModel) {

                }
            })
    }

    /**
     * 收藏路线
     */
    private fun collect() {
        // Stores the whole route, from its start to its end station, as a favourite for this user.
        val map = HashMap<String, Any>()
        map["userId"] = getUserId()
        map["startStationId"] = mDetail.startStationId
        map["endStationId"] = mDetail.endStationId
        map["routeManageId"] = mDetail.id
        map["type"] = mDetail.type
        val body = getRequestBodyFromMap(map)
        getMRetrofitService().collectCustom(body)
            .enqueue(object : NetCallBack<CollectCustomModel>() {
                override fun onNetSuccess(model: CollectCustomModel) {
                    // Only resultCode "1001" counts as success and flips the star; any other code
                    // or a failed request leaves the star as it was and shows nothing.
                    if (model.resultCode == "1001") {
                        mDetail.collectStatus = 1
                        refreshCollectionUI()
                        toast("收藏成功!")
                    }
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }

                override fun onErrorCode(appModel: AppModel) {
                }

            })
    }

    /**
     * 删除收藏
     */
    private fun delCollect() {
        val map = HashMap<String, Any>()
        map["userId"] = getUserId()
        // The favourite is removed by the route id, the same value sent as routeManageId when
        // collecting.
        map["id"] = mDetail.id
        getMRetrofitService().delCollectCustom(map)
            .enqueue(object : NetCallBack<CollectCustomModel>() {
                override fun onNetSuccess(model: CollectCustomModel) {
                    if (model.resultCode == "1001") {
                        mDetail.collectStatus = 0
                        refreshCollectionUI()
                        toast("取消收藏成功!")
                    }
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }

                override fun onErrorCode(appModel: AppModel) {
                }

            })
    }

    /**
     * 刷新收藏的UI
     */
    private fun refreshCollectionUI() {
        // Gray star for not collected, yellow for collected, following mDetail.collectStatus.
        ivCollection.setImageResource(
            if (mDetail.collectStatus == 0) {
                R.drawable.ic_star_gray
            } else {
                R.drawable.ic_star_yellow
            }
        )
    }

    // Loads this user's face entries and appends an "+ 添加" entry at the end; null data leaves the
    // adapter unchanged.
    private fun getFaceList() {
        val map = HashMap<String, Any>()
        map["userId"] = getUserId()
        getMRetrofitService().getFaceList(map)
            .enqueue(object : NetCallBack<GetFaceListModel>() {
                override fun onNetSuccess(model: GetFaceListModel) {
                    val list = model.data?.toMutableList() ?: return
                    // isFace false makes FaceAdapter draw this entry in the gray colour.
                    val bean = GetFaceListModel.DataBean().also {
                        it.name = "+ 添加"
                        it.isFace = false
                    }
                    list.add(bean)
                    mFaceAdapter.setNewInstance(list)
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(t: Throwable, message: String) {
                }

            })
    }

    //获取线路数据
    private fun getBusLines() {
        // The route number, not routeId, is sent under the "routeId" key together with the
        // direction.
        val map = HashMap<String, Any>()
        map["direction"] = mDetail.direction
        map["routeId"] = mDetail.routeNo
        getMRetrofitService().getBusLine(map)
            .enqueue(object : NetCallBack<GetBusLineModel>() {
                override fun onNetFailure(t: Throwable, message: String) {
                }

                override fun onNetSuccess(model: GetBusLineModel) {
                    // Route lines and stop marker data are handed to mMapManager independently, so
                    // either may be drawn without the other.
                    model.model?.paths?.let { mMapManager.addLines(it) }
                    model.model?.routeSegments?.routeSegments?.let {
                        mMapManager.addMarkersData(it)
                    }
                }

                override fun onErrorCode(appModel: AppModel) {
                }
            })
    }

    /**
     * 所有数据恢复到初始
     */
    private fun resetAllUI() {
        // Runs after a successful reservation: restores header and prices from mDetail, clears
        // every choice and reloads the times, which may preselect the appointed time again.
        tvStart.text = mDetail.startStationName
        tvEnd.text = mDetail.endStationName
        tvRouteName.text = mDetail.routeName
        tvOldPrice.text = mDetail.originPrice.toString()
        tvPrice.text = "¥${mDetail.discountPrice}"
        tvOldPrice.setDeleteLine()
        tvOriginPriceBottom.setDeleteLine()
        mOriginPrice = mDetail.originPrice
        mDiscountPrice = mDetail.discountPrice

        // -1 is the "nothing selected" value that subscribe and TimeAdapter.currentItem check for.
        mTimeAdapter.mSelectedIndex = -1
        mStartDialog?.resetSelectIndex()
        mEndDialog?.resetSelectIndex()

        tvSelectStartTime.text = "请选择"
        tvStartStop.text = "请选择"
        tvEndStop.text = "请选择"
        tvDate.text = "请选择"
        mSelectDates = listOf()
        refreshCollectionUI()

        //获取发车时间
        getStartTime()
        llSubscribe.gone()
    }

    // The face list is reloaded after any returned activity, whatever the request or result code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getFaceList()
    }

    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        // A payment success or payment cancel message from the confirm flow closes this screen.
        if (message.message == "支付成功") {
            finish()
        }
        if (message.message == "取消订单支付") {
            finish()
        }
    }

    companion object {

        const val REQ_FACE = 123
    }

}

/**
 * Lists face entries by name, dark text for entries with isFace set and gray for the rest,
 * including the add entry.
 */
private class FaceAdapter :
    BaseQuickAdapter<GetFaceListModel.DataBean, BaseViewHolder>(R.layout.activity_buy_ticket_rv_item_face) {

    override fun convert(holder: BaseViewHolder, item: GetFaceListModel.DataBean) {
        holder.getView<TextView>(R.id.tv).also {
            it.text = item.name
            it.setTextColor(Color.parseColor(if (item.isFace) "#262A34" else "#888888"))
        }
    }
}

/**
 * Grid of departure times with a single selected index that drives both highlighting and
 * currentItem.
 */
private class TimeAdapter :
    BaseQuickAdapter<GetCustomCarStartTimeModel.DataBean.ListBean, BaseViewHolder>(R.layout.widget_label_blue) {

    /**
     * Every change redraws the whole list, so the old and new selection colours update together.
     */
    var mSelectedIndex = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Returns null for -1 and otherwise the item at that index; callers set the index only from
     * valid positions.
     */
    val currentItem: GetCustomCarStartTimeModel.DataBean.ListBean?
        get() {
            return if (mSelectedIndex >= 0) {
                data[mSelectedIndex]
            } else null
        }

    override fun convert(holder: BaseViewHolder, item: GetCustomCarStartTimeModel.DataBean.ListBean) {
        // The holder's adapter position is compared with mSelectedIndex to decide whether this
        // cell is the selected one.
        val position = holder.adapterPosition
        val roundTextView = holder.getView<RoundTextView>(R.id.tv)
        // Disabled items get gray colours whatever the selection; enabled items get blue when
        // selected and light gray otherwise.
        val bgColor = if (item.enabled) {
            if (mSelectedIndex == position) "#E2F1FE" else "#f6f6f6"
        } else {
            "#e4e4e4"
        }
        val textColor = if (item.enabled) {
            if (mSelectedIndex == position) "#0086F5" else "#262A34"
        } else {
            "#8d8d8d"
        }
        roundTextView.setBackgroundColor(Color.parseColor(bgColor))
        roundTextView.setTextColor(Color.parseColor(textColor))
        // stat 1 times are prefixed with 预 to mark them as reservation shifts.
        holder.setText(R.id.tv, if (item.stat == 1) "预${item.startTime}" else item.startTime)
    }
}
