/*
 * Shows a paged, filterable list of rental cars and opens a detail popup when a car is tapped.
 * Every load goes through searchCarList, which builds a request from the current page number, the
 * selected area and car-type codes and any last-known coordinates, then replaces or appends
 * adapter data depending on the page. Pull-to-refresh, load-more and both filter popups all feed
 * into that one method. Filter changes and refreshes reset mPageNo to 1 first, and mPageNo only
 * advances after a successful response that reports a further page.
 */
package com.zendalia.maas.app.module.rentcar.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.common.Dict
import com.zendalia.maas.app.base.extensions.invisible
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.radius
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.model.GetCarListModel
import com.zendalia.maas.app.base.model.GetDictModel
import com.zendalia.maas.app.base.mvp.LocationFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.GPSChange
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.module.rentcar.dialog.CarDetailDialog
import com.zendalia.maas.app.module.rentcar.dialog.SelectAddressDialog
import com.zendalia.maas.app.module.rentcar.dialog.SelectCarTypeDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.tencent.map.geolocation.TencentLocation
import kotlinx.android.synthetic.main.fragment_search_car.*

class SearchCarFragment : LocationFragment(), SwipeRefreshLayout.OnRefreshListener {

    override val layoutId = R.layout.fragment_search_car

    // Holds the car rows and also supplies the load-more controller used by searchCarList's
    // callbacks.
    private val mAdapter = CarAdapter()

    // 1-based page to request next; 1 makes searchCarList replace the list, and any higher value
    // makes it append.
    var mPageNo = 1

    // Area code chosen in the city popup; empty or "-1" means no area filter is sent.
    var mCityCode = ""
    // Dict code chosen in the car-type popup; empty or "-1" means no type filter is sent.
    var mCarTypeCode = ""

    override fun initViews() {
        super.initViews()
        searchCarList()

        rv.adapter = mAdapter

        // Passes the tapped row's id and its distance string straight to the detail dialog.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            activity?.let {
                val item = mAdapter.getItem(position)
                val pv = CarDetailDialog(it, item.id, item.distance)
                val popupView = XPopup.Builder(it).asCustom(pv)
                popupView.show()
            }
        }

        mAdapter.setEmptyView(getEmptyView("暂时没有可用车辆"))
        // Each load-more event fetches whatever page mPageNo points at, so it relies on
        // searchCarList having already advanced the counter after the previous page.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            searchCarList()
        }

        swipeRefreshLayout?.setOnRefreshListener(this)
    }


    override fun initListener() {
        requireActivity().let {
            val cityDialog = SelectAddressDialog(it)

            rlCity.setOnClickListener {
                activity?.let { act ->
                    XPopup.Builder(act)
                        .atView(line2)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onShow(popupView: BasePopupView?) {
                                super.onShow(popupView)
                                // The divider stays hidden while a popup is anchored below line2,
                                // and the header arrow and background switch to the open state
                                // until onDismiss restores them.
                                line.invisible()

                                rlCity.setBackgroundColor("#e2f1fe")
                                ivCity.load(R.drawable.ic_up_arrow_blue)
                            }

                            override fun onDismiss(popupView: BasePopupView?) {
                                super.onDismiss(popupView)
                                line.visible()
                                rlCity.setBackgroundColor("#f6f6f6")
                                ivCity.load(R.drawable.ic_arrow_down)
                            }
                        })
                        .asCustom(cityDialog)
                        .show()

                    // Registered after the popup is shown, on each tap of rlCity; a selection
                    // updates the label, stores the code and reloads from page 1.
                    cityDialog.setOnSelectListener(object : SelectAddressDialog.OnSelectListener {
                        override fun onSelect(name: String, value: String) {
                            activity?.toast(name)
                            tvCity.text = name

                            mCityCode = value
                            mPageNo = 1
                            searchCarList()
                        }
                    })
                }
            }

            // Built once and reused for every tap on rlCarType.
            val carTypeDialog = SelectCarTypeDialog(requireActivity())
            rlCarType.setOnClickListener {
                activity?.let { act ->
                    XPopup.Builder(act)
                        .atView(line2)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onShow(popupView: BasePopupView?) {
                                super.onShow(popupView)
                                line.invisible()

                                rlCarType.setBackgroundColor("#e2f1fe")
                                ivCarType.load(R.drawable.ic_up_arrow_blue)
                            }

                            override fun onDismiss(popupView: BasePopupView?) {
                                super.onDismiss(popupView)
                                line.visible()

                                rlCarType.setBackgroundColor("#f6f6f6")
                                ivCarType.load(R.drawable.ic_arrow_down)
                            }
                        })
                        .asCustom(carTypeDialog)
                        .show()

                    carTypeDialog.setOnSelectListener(object : SelectCarTypeDialog.OnSelectListener {
                        override fun onSelect(value: GetDictModel.DataBean) {
                            // When the chosen entry is the "不限" option, the label falls back to
                            // the "车型" heading instead of showing that option's text.
                            tvCarType.text = if (value.value == "不限") "车型" else value.value
                            mCarTypeCode = value.code

                            mPageNo = 1
                            searchCarList()
                        }
                    })
                }
            }

        }
    }

    // Shows the refresh spinner, builds the request map and enqueues it, and every callback path
    // clears the spinner again.
    fun searchCarList() {
        swipeRefreshLayout?.isRefreshing = true
        val map = hashMapOf<String, Any>()
        map["page"] = mPageNo
        map["size"] = 10
        map["status"] = 1
        // An area filter sends a fixed cityCode together with the selected value as areaCode.
        if (mCityCode.isNotEmpty() && mCityCode != "-1") {
            map["cityCode"] = "430100"
            map["areaCode"] = mCityCode
        }
        if (mCarTypeCode.isNotEmpty() && mCarTypeCode != "-1") {
            map["type"] = mCarTypeCode
        }
        // Coordinates are read from SPUtils and sent only when both stored values parse as
        // numbers, so if either is absent or not numeric the request carries no user position.
        var lng = SPUtils.getInstance().getString("last_lng", "").toDoubleOrNull()
        var lat = SPUtils.getInstance().getString("last_lat", "").toDoubleOrNull()
        if (lat != null && lng != null) {
            map["userLongitude"] = lng
            map["userLatitude"] = lat
        }

        val body = getRequestBodyFromMap(map)
        mRetrofitService.getCarList(body)
            .enqueue(object : NetCallBack<GetCarListModel>() {
                override fun onNetSuccess(model: GetCarListModel) {
                    swipeRefreshLayout?.isRefreshing = false

                    // Only status 200 is treated as data, and any other status shows the server
                    // message and marks load-more as failed.
                    if (model.status == 200) {
                        model.data?.data?.let { list ->

                            if (mPageNo == 1) {
                                // Page 1 replaces all rows, so a refresh or a new filter discards
                                // earlier results instead of mixing them in.
                                mAdapter.setList(list)
                            } else {
                                mAdapter.addData(list)
                            }
                        }

                        model.data?.let {
                            // The page size here must match the "size" of 10 sent above. Example:
                            // page 1 returns while more rows remain, so loading completes and
                            // mPageNo becomes 2, and the next load-more requests page 2. On the
                            // last page loadMoreEnd stops further load-more events.
                            if (hasNextPage(it.currentPage, 10, it.total)) {
                                mAdapter.loadMoreModule.loadMoreComplete()
                                mPageNo += 1
                            } else {
                                mAdapter.loadMoreModule.loadMoreEnd()
                            }
                        }
                    } else {
                        activity?.toast(model.msg ?: "")
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                }

                // On transport failure the list and mPageNo are left as they were, so a retried
                // load-more asks for the same page again.
                override fun onNetFailure(t: Throwable, message: String) {
                    swipeRefreshLayout?.isRefreshing = false
                    mAdapter.loadMoreModule.loadMoreFail()
                }

                override fun onErrorCode(appModel: AppModel) {
                    swipeRefreshLayout?.isRefreshing = false
                    mAdapter.loadMoreModule.loadMoreFail()
                }

            })

    }

    // Resets paging so the reload replaces the current rows.
    override fun onRefresh() {
        mPageNo = 1
        searchCarList()
    }

    // Defers entirely to LocationFragment, and this fragment reads its position from the stored
    // last_lng and last_lat values instead.
    override fun onLocationChanged(
        tencentLocation: TencentLocation?,
        error: Int,
        reason: String?
    ) {
        super.onLocationChanged(tencentLocation, error, reason)

    }


    // Binds one car per row, and LoadMoreModule gives the adapter the loadMoreModule used for
    // paging.
    private class CarAdapter : BaseQuickAdapter<GetCarListModel.DataDTO.DataDTO1, BaseViewHolder>(
        R.layout.activity_rent_car_rv_item_car
    ), LoadMoreModule {
        override fun convert(helper: BaseViewHolder, item: GetCarListModel.DataDTO.DataDTO1) {
            val ivCar = helper.getView<ImageView>(R.id.ivCar).apply {
                radius(10)
            }

            //车名
            helper.getView<TextView>(R.id.tvCarName).apply {
                setBold(true)
                text = item.brandModel
            }

            ivCar.load(item.imgUrl, defaultRes = R.drawable.ic_error)

            //车价
            val priceHead = StringUtil.subZeroAndDot(item.priceHead)
            val priceTail = StringUtil.subZeroAndDot(item.priceTail)
            // Lease type "00" shows a fixed text in place of a price, "01" and "02" pick the unit
            // after the slash, and any other code leaves the unit empty.
            val type = if (item.leaseType == "01") "日"
            else if (item.leaseType == "02") "月"
            else ""
            helper.setText(
                R.id.tvPrice, if (item.leaseType == "00") {
                    "面议"
                } else "¥$priceHead～¥$priceTail/$type"
            )

            // 车型 座位 距离
            val list = arrayListOf<String>()

            // Dict.carType pairs hold a code first and a display name second, and the name is
            // added only when the row's type matches one of the codes.
            Dict.carType
                .apply {
                    if (map { it.first }.contains(item.type)) {
                        find {
                            it.first == item.type
                        }?.let {
                            list.add(it.second)
                        }
                    }
                }
            // Seat count is always added, so the info line never comes out empty.
            list.add("${item.seating}座")


            // The distance is trimmed by subZeroAndDot, parsed as a double and then formatted. If
            // it is blank or fails to parse it is left out, so a row might read "type | 5座"
            // without a distance.
            item.distance?.let {
                if (it.isNotEmpty()) {
                    var d = StringUtil.subZeroAndDot(item.distance)
                    var distance = d.toDoubleOrNull()?.let {
                        GPSChange.formatDistance(it)
                    }
                        ?: ""
                    if (distance.isNotEmpty()) list.add(distance)
                }
            }

            // Joins the collected parts with " | ", giving for example "type | 5座 | distance".
            helper.setText(
                R.id.tvInfo, list.joinToString(" | ")
            )

        }
    }

}
