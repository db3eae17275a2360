/*
 * Shows the signed-in user's saved collections in a pull-to-refresh list that mixes four kinds of
 * entry, told apart by `disType`. On start it loads a car-type dictionary first and only then
 * fetches the collections. The inner adapter reads that dictionary and the last location stored in
 * `SPUtils` to build each row's labels. Tapping a row either opens a car detail popup, a company
 * page, or a line detail screen, or, for routes, fetches route details and opens a ticket-purchase
 * screen. The list is reloaded on swipe, when the car popup closes, on result code 4001 from the
 * route-detail call, and on a login-success event.
 */
package com.zendalia.maas.app.module.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.setVisibleOrInvisible
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.GetCustomCarDetailModel
import com.zendalia.maas.app.base.model.GetCustomCarListModel
import com.zendalia.maas.app.base.model.GetDictModel
import com.zendalia.maas.app.base.model.GetMyCollectionModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.GPSChange
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.module.rentcar.dialog.CarDetailDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import java.math.BigDecimal

/**
 * Route path under which ARouter can open this screen.
 */
@Route(path = "/user/MyCollection")
class MyCollectionActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    override val layoutId = R.layout.activity_my_collection
    /**
     * Built as an inner-class instance so `convert` can read the activity's `mCarTypes`.
     */
    private val mAdapter = ItemAdapter()
    override var isRegisterEventBus:Boolean= true

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
        // Swipe gestures on this layout call `onRefresh`, which reloads the list.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // The empty view takes the list's place whenever the adapter holds no rows.
        mAdapter.setEmptyView(getEmptyView())
        // Collections are fetched only inside the dictionary callback, so `mCarTypes` is already
        // set when the first rows bind. If this callback never runs, the list stays empty until
        // the user swipes to refresh.
        getDictionary("1434717998653587522") { dict: List<GetDictModel.DataBean>, _: String ->
            mCarTypes = dict
            getMyCollections()
        }
    }

    override fun initListener() {

        // The row's `disType` picks the target. Any value other than "1" to "4" does nothing on
        // tap.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            when (item.disType) {
                "1" -> {
                    val customPopup = CarDetailDialog(this, item.carId, null)
                    XPopup.Builder(this@MyCollectionActivity)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onShow(popupView: BasePopupView) {
                                super.onShow(popupView)
                            }

                            // The collection list is reloaded every time the car popup closes.
                            override fun onDismiss(popupView: BasePopupView) {
                                super.onDismiss(popupView)
                                getMyCollections()
                            }
                        })
                        .asCustom(customPopup)
                        .show()
                }
                "2" -> {
                    // Request code 111 comes back through `onActivityResult`, which only calls
                    // super.
                    ARouter.getInstance().build("/rentCar/company")
                        .withString("id", item.companyId).navigation(this, 111)
                }
                "3" -> {
                    // A `direction` that is not numeric is sent as 0, so "abc" becomes 0.
                    getCustomCarDetail(
                        item.routeManageId,
                        item.routeNo,
                        item.direction.toIntOrNull() ?: 0,
                        item.routeName
                    )
                }
                "4" -> {
                    // Unlike the "3" branch, `direction` and `stationNo` are converted with plain
                    // `toInt`, with no fallback.
                    ARouter.getInstance().build("/searchCar/lineCollectionDetail")
                        .withString("routeId", item.routeId)
                        .withInt("direction", item.direction.toInt())
                        .withInt("destStationNo", item.stationNo.toInt())
                        .navigation(this, 111)
                }
            }
        }
    }


    /**
     * Stays null until the dictionary callback in `initViews` sets it, so rows bound before then
     * pass null to `findDictName`.
     */
    private var mCarTypes: List<GetDictModel.DataBean>? = null


    inner class ItemAdapter :
        BaseQuickAdapter<GetMyCollectionModel.DataBean.DataBean1, BaseViewHolder>(R.layout.activity_line_collection_rv_item) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: GetMyCollectionModel.DataBean.DataBean1) {

            val ivIcon = holder.getView<ImageView>(R.id.ivLineIcon)
            val ivArrow = holder.getView<ImageView>(R.id.ivArrow)

            // The stored coordinates are read again on every bind. An empty string for either
            // value means no known location, and the distance text is skipped.
            val lastLat =
                SPUtils.getInstance().getString("last_lat", "")
            val lastLng = SPUtils.getInstance().getString("last_lng", "")


            // Each `disType` has its own icon. "3" and any unknown type share the line icon.
            val ic = when (item.disType) {
                "1" -> R.drawable.ic_com11
                "2" -> R.drawable.ic_company
                "4" -> R.drawable.ic_stop
                else -> R.drawable.ic_line11
            }
            ivIcon.load(ic)
            val line = holder.getView<View>(R.id.line)
            val name1 = holder.getView<TextView>(R.id.tvName1)
            val name2 = holder.getView<TextView>(R.id.tvName2)
            val label1 = holder.getView<TextView>(R.id.tvLabel01)
            val label2 = holder.getView<TextView>(R.id.tvLabel02)

            // The second name and the arrow appear only for type "3" rows. `label2` appears only
            // for type "4" rows.
            name2.setVisibleOrGone(item.disType == "3")
            ivArrow.setVisibleOrGone(item.disType == "3")

            label2.setVisibleOrGone(item.disType == "4")
            when (item.disType) {
                "1" -> {
                    name1.text = item.name
                    // For example, with car type "SUV" and `seating` 7 and no stored location, the
                    // label reads "SUV | 7座". With a location, a third part holds the formatted
                    // distance from the stored point to the car.
                    val carType = findDictName(mCarTypes, item.carType)
                    val list = mutableListOf<String>()
                    list.add(carType)
                    list.add("${item.seating}座")
                    if (lastLat.isNotEmpty() && lastLng.isNotEmpty()) {
                        val dNum = GPSChange.distanceOfTwoPoints(
                            LatLng(
                                lastLat.toDouble(),
                                lastLng.toDouble()
                            ), LatLng(
                                item.latitude.toDouble(), item.longitude.toDouble()
                            )
                        )
                        list.add(GPSChange.formatDistance(dNum))
                    }
                    label1.text =
                        list.joinToString(" | ")
                    label1.setTextColor(Color.parseColor("#888888"))
                }
                "2" -> {
                    name1.text = item.name
                    // For companies, `label1` is only the formatted distance, and it is set only
                    // when a stored location exists.
                    if (lastLat.isNotEmpty() && lastLng.isNotEmpty()) {
                        val dNum = GPSChange.distanceOfTwoPoints(
                            LatLng(
                                lastLat.toDouble(),
                                lastLng.toDouble()
                            ), LatLng(
                                item.latitude.toDouble(), item.longitude.toDouble()
                            )
                        )
                        label1.text = GPSChange.formatDistance(dNum).toString()
                    }

                }
                "3" -> {
                    name1.text = item.startStationName
                    name2.text = item.endStationName
                    val list = mutableListOf<String>()
                    // Label parts are the price after "¥" and the `subZeroAndDot` form of the
                    // distance followed by "公里", joined by " | ".
                    list.add("¥" + item.price)
                    list.add(StringUtil.subZeroAndDot(item.distance) + "公里")
                    label1.text = list.joinToString(" | ")
                }
                "4" -> {
                    name1.text = item.routeName
                    label1.text = item.collectionDetails
                    // `label2` shows "开往 " followed by the bound station, under the route name and
                    // its collection details.
                    label2.text = "开往 ${item.boundStation}"
                }
            }
            // The divider is hidden but keeps its space on the last row. With 30 rows, position 29
            // gives 29 + 1 = 30, which equals the size.
            line.setVisibleOrInvisible(holder.adapterPosition + 1 != data.size)

        }
    }

    /**
     * Always asks for page 1 with size 30 and replaces the adapter's rows, so no more than the
     * first 30 collections are shown and there is no paging.
     */
    fun getMyCollections() {
        val swipeRefreshLayout =
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.isRefreshing = true
        getMRetrofitService().getMyCollection(HashMap<String, Any>().apply {
            put("userId", getUserId())
            put("page", 1)
            put("size", 30)
        }.getRequestBodyFromMap()).enqueue(object : NetCallBack<GetMyCollectionModel>() {
            override fun onNetSuccess(model: GetMyCollectionModel) {
                val swipeRefreshLayout =
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                swipeRefreshLayout?.isRefreshing = false
                // Result code 409 hands over to `handleLogin`, and the code check below still runs
                // afterward.
                if (model.resultCode == 409) {
                    handleLogin()
                }
                // Only code "200" replaces the rows. For any other code, the rows already shown
                // stay in place.
                if (model.code == "200") {
                    mAdapter.setNewInstance(model.data?.data?.toMutableList())
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {
                val swipeRefreshLayout =
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                swipeRefreshLayout?.isRefreshing = false
                toast(message)
            }

            // Server error codes stop the spinner and pass the response to the base activity's
            // handler.
            override fun onErrorCode(appModel: AppModel) {
                val swipeRefreshLayout =
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                swipeRefreshLayout?.isRefreshing = false
                handleNetworkError(appModel)
            }
        })
    }

    /**
     * Fetches one route's details and turns them into the ticket-purchase bean. `routeNo`,
     * `direction` and `routeName` come from the collection item, not from this response.
     */
    private fun getCustomCarDetail(
        routeManageId: String,
        routeNo: String,
        direction: Int,
        routeName: String
    ) {
        logD("getCustomCarDetail,routeManageId:$routeManageId, routeNo:$routeNo, direction:$direction, routeName:$routeName")
        val swipeRefreshLayout =
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.isRefreshing = true
        val map = HashMap<String, Any>()
        map.put("userId", getUserId())
        map.put("routeManageId", routeManageId)

        getMRetrofitService().getCustomCarDetail(map).enqueue(object :
            NetCallBack<GetCustomCarDetailModel>() {
            override fun onNetSuccess(model: GetCustomCarDetailModel) {

                // On 4001, the server's message is shown and the list is reloaded. The detail
                // model below is still used if it is present.
                if (model.resultCode == "4001") {
                    toast(model.errMsg ?: "")
                    getMyCollections()
                }
                val swipeRefreshLayout =
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                swipeRefreshLayout?.isRefreshing = false
                // With no model in the response, nothing is opened after the spinner stops.
                val it = model.model
                if (it != null) {
                    val bean = GetCustomCarListModel.DataBean.ListBean()
                    bean.startStationName = it.startStationName

                    bean.endStationName = it.endStationName
                    bean.startTime = it.startTime
                    bean.startStationId = it.startStationId
                    bean.endStationId = it.endStationId
                    // Both prices go through `BigDecimal` before becoming `Double` fields on the
                    // bean.
                    bean.originPrice = BigDecimal(it.originPrice).toDouble()
                    bean.discountPrice = BigDecimal(it.discountPrice).toDouble()
                    bean.discount = it.discount.toDouble()
                    bean.collectStatus = 1
                    // `routeManageId` from the response must parse as an Int here.
                    bean.id = it.routeManageId.toInt()
                    bean.routeNo = routeNo

                    bean.direction = direction
                    bean.type = it.type.toIntOrNull() ?: 0
                    bean.routeName=routeName
                    bean.routeId = it.routeId


                    // The bean travels to the purchase screen as a Serializable extra under
                    // "detail", with request code 1111.
                    ARouter.getInstance()
                        .build("/order/buyTicket")
                        .withSerializable(

                            "detail", bean
                        )
                        .navigation(this@MyCollectionActivity, 1111)
                }
            }

            // A network failure here only shows the message.
            override fun onNetFailure(t: Throwable, message: String) {
                toast(message)
            }

            override fun onErrorCode(appModel: AppModel) {

            }
        })
    }

    /**
     * Called by `SwipeRefreshLayout` on a pull-down gesture.
     */
    override fun onRefresh() {
        getMyCollections()
    }

    /**
     * Results from request codes 111 and 1111 get no handling beyond the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A bus message equal to the login-success text triggers a reload, so the list is fetched
     * again once a user is signed in.
     */
    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        if (message.message == "登录成功")
        {
            getMyCollections()
        }
    }
}
