/*
 * Shows one rental company's page: its name, address, photo, labels, collect star, phone button,
 * the car types it offers and up to 30 of its cars. Startup loads a car-type dictionary first and
 * only then fetches the company detail, so type codes can be shown as names. The detail response
 * then triggers the car-list request. Collecting, uncollecting and any activity result re-fetch
 * the detail, which redraws the star and rebinds the collect handlers to the opposite action.
 */
package com.zendalia.maas.app.module.rentcar.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.common.Dict
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.radius
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.CollectCompanyModel
import com.zendalia.maas.app.base.model.GetCarListModel
import com.zendalia.maas.app.base.model.GetCompanyDetailModel
import com.zendalia.maas.app.base.model.GetDictModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.GPSChange
import com.zendalia.maas.app.base.utils.PhoneUtils
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.base.utils.UserStatisticsUtils
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zendalia.maas.app.module.rentcar.dialog.CarDetailDialog
import com.lxj.xpopup.XPopup

@Route(path = "/rentCar/company")
class CompanyActivity : BaseActivity() {

    // 标签
    private val mLabelAdapter = LabelAdapter()
    /**
     * Rows come from searchCarList; tapping a row opens CarDetailDialog for that car.
     */
    private val mCarAdapter = CarAdapter()

    /**
     * Dictionary entries that CarTypeAdapter uses to turn codes into names; the list is empty
     * until getDictionary answers.
     */
    private var mCarTypeDict = listOf<GetDictModel.DataBean>()
    private val mCarTypeAdapter = CarTypeAdapter()

    // 由 ARouter 注入的公司 id
    @JvmField
    var mId = ""

    override val layoutId = R.layout.activity_company

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()

        findViewById<TextView>(R.id.tvCarLabel).setBold(true)
        findViewById<TextView>(R.id.tvCompanyName).setBold(true)
        findViewById<ImageView>(R.id.ivCompany).radius(8)

        // The detail request is made inside this callback so mCarTypeDict is filled before the
        // company's car-type codes reach mCarTypeAdapter.
        getDictionary("1434717998653587522") { dict, _ ->
            mCarTypeDict = dict

            getCompanyDetail(mId)
        }

        findViewById<RecyclerView>(R.id.rvCarType).run {
            layoutManager = LinearLayoutManager(this@CompanyActivity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

            adapter = mCarTypeAdapter
        }
    }

    override fun initListener() {
        findViewById<RecyclerView>(R.id.rvLabel).run {
            adapter = mLabelAdapter
            layoutManager = LinearLayoutManager(this@CompanyActivity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }

        findViewById<RecyclerView>(R.id.rvCar).run {
            adapter = mCarAdapter
        }

        mCarAdapter.run {
            setEmptyView(getEmptyView("暂时没有可用车辆"))
            // getItem(position) returns the bound car, and its id and distance string are handed
            // to the dialog.
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                XPopup.Builder(this@CompanyActivity)
                    .asCustom(CarDetailDialog(this@CompanyActivity, item.id, item.distance))
                    .show()
            }
        }

        findViewById<TextView>(R.id.tvDetail).setOnClickListener {
            ARouter.getInstance().build("/rentCar/companyDetail")
                .withString("id", mId)
                .navigation()
        }
    }

    /**
     * Fetches the company for id and the current user, then fills the header. It runs on startup
     * and again after each collect change or activity result, so every step must be safe to
     * repeat; setOnClickListener replaces earlier listeners rather than stacking them.
     */
    private fun getCompanyDetail(id: String) {
        val map = HashMap<String, Any>()
        map["id"] = id
        map["userId"] = getUserId()
        mRetrofitService.getCompanyDetail(map)
            .enqueue(object : NetCallBack<GetCompanyDetailModel>() {
                override fun onNetSuccess(model: GetCompanyDetailModel) {
                    // A response without data only shows its message and leaves the page
                    // untouched.
                    if (model.data == null) {
                        toast(model.msg)
                    }
                    val data = model.data
                    data?.run {
                        findViewById<ImageView>(R.id.ivCollection)
                            .load(if (collectStatus == 0) R.drawable.ic_star_gray else R.drawable.ic_star_yellow)
                        // A collectStatus of 0 shows the gray star and makes both the star and its
                        // text call collectCompany. Any other value shows the yellow star and
                        // makes them call delCollectCompany. Both run inside doIsLogin.
                        if (collectStatus == 0) {
                            listOf<View>(findViewById<ImageView>(R.id.ivCollection), findViewById<TextView>(R.id.tvCollect)).forEach {
                                it.setOnClickListener {
                                    doIsLogin { collectCompany() }
                                }
                            }
                        } else {
                            listOf<View>(findViewById<ImageView>(R.id.ivCollection), findViewById<TextView>(R.id.tvCollect)).forEach {
                                it.setOnClickListener {
                                    doIsLogin { delCollectCompany() }
                                }
                            }
                        }

                        // The car list is requested with the id from the response, not with mId.
                        searchCarList(this.id)
                        findViewById<TextView>(R.id.tvCompanyName).text = companyName
                        findViewById<TextView>(R.id.tvAddress).text = detailed

                        // 根据车辆代码匹配车辆类型名称
                        val carCodeName = Dict.carType.find { it.first == carCode }?.second
                        // The label order is the matched type name first, then each part of
                        // leaseLabel. If neither exists, the label row is emptied.
                        val list = arrayListOf<String>()
                        if (carCodeName != null) {
                            list.add(carCodeName)
                        }
                        val splitString = StringUtil.splitString(leaseLabel)
                        if (!splitString.isNullOrEmpty()) {
                            list.addAll(splitString)
                        }
                        mLabelAdapter.setNewInstance(list)

                        // Only the first image is shown; a null url is passed as an empty string
                        // with the ic_error fallback.
                        if (!urls.isNullOrEmpty()) {
                            findViewById<ImageView>(R.id.ivCompany).load(urls!!.first()?.url ?: "", R.drawable.ic_error)
                        }

                        // carCode can split into several codes, and each part becomes one car-type
                        // cell.
                        val carTypeList = StringUtil.splitString(carCode)
                        mCarTypeAdapter.setNewInstance(carTypeList.toMutableList())

                        // The phone number is copied to a local so the listener dials the number
                        // from this response.
                        val mPhone = phone
                        findViewById<RoundTextView>(R.id.tvPhone).setOnClickListener {
                            doIsLogin {
                                PhoneUtils.callPhone(this@CompanyActivity, mPhone)
                                UserStatisticsUtils.saveUserCallBrowse(2)
                            }
                        }
                    }
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    /**
     * Requests page 1 with up to 30 cars of status 1. setNewInstance replaces any earlier list, so
     * at most 30 cars are shown.
     */
    private fun searchCarList(companyId: String) {
        val map = HashMap<String, Any>()
        map["page"] = 1
        map["size"] = 30
        map["companyId"] = companyId
        map["status"] = 1

        // The user's position is added only when both stored strings parse as numbers. For
        // example, a valid lng with an unparsable lat sends no coordinates at all.
        val lng = SPUtils.getInstance().getString("last_lng", "").toDoubleOrNull()
        val lat = SPUtils.getInstance().getString("last_lat", "").toDoubleOrNull()
        if (lat != null && lng != null) {
            map["userLongitude"] = lng
            map["userLatitude"] = lat
        }

        mRetrofitService.getCarList(getRequestBodyFromMap(map))
            .enqueue(object : NetCallBack<GetCarListModel>() {

                override fun onNetSuccess(model: GetCarListModel) {
                    // If data is null, the current list is kept.
                    model.data?.data?.let {
                        mCarAdapter.setNewInstance(it.toMutableList())
                    }
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    /**
     * Adds mId to the user's collection, then reloads the detail so the star and its handlers
     * switch to the remove action.
     */
    fun collectCompany() {
        val map = HashMap<String, Any>()
        map["companyId"] = mId
        map["userId"] = getUserId()
        mRetrofitService.collectCompany(getRequestBodyFromMap(map))
            .enqueue(object : NetCallBack<CollectCompanyModel>() {

                override fun onNetSuccess(model: CollectCompanyModel) {
                    getCompanyDetail(mId)
                    toast("添加收藏成功!")
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    /**
     * Does the reverse of collectCompany: it removes mId from the collection, then reloads the
     * detail so the handlers switch back to the add action.
     */
    fun delCollectCompany() {
        val map = HashMap<String, Any>()
        map["companyId"] = mId
        map["userId"] = getUserId()
        mRetrofitService.delCollectCompany(getRequestBodyFromMap(map))
            .enqueue(object : NetCallBack<CollectCompanyModel>() {

                override fun onNetSuccess(model: CollectCompanyModel) {
                    getCompanyDetail(mId)
                    toast("取消收藏成功!")
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }
            })
    }

    /**
     * Any returning result reloads the detail, whatever its requestCode, resultCode or data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getCompanyDetail(mId)
    }

    private inner class CarAdapter : BaseQuickAdapter<GetCarListModel.DataDTO.DataDTO1, BaseViewHolder>(R.layout.activity_company_detail_rv_item_car) {
        override fun convert(holder: BaseViewHolder, item: GetCarListModel.DataDTO.DataDTO1) {
            holder.getView<ImageView>(R.id.ivPhoto).radius(8)
            holder.setText(R.id.tvCarName, item.brandModel)
            holder.getView<ImageView>(R.id.ivPhoto).load(item.imgUrl, R.drawable.ic_error)
            val left = StringUtil.subZeroAndDot(item.priceHead)
            val right = StringUtil.subZeroAndDot(item.priceTail)
            // leaseType picks the unit: "01" gives 日, "02" gives 月, and anything else gives no
            // unit.
            val type = if (item.leaseType == "01") {
                "日"
            } else if (item.leaseType == "02") {
                "月"
            } else {
                ""
            }
            // "00" shows 面议 in place of a price. Other types show a range; for example, "02" gives
            // ¥<head>～¥<tail>/月, with both prices passed through subZeroAndDot.
            holder.setText(R.id.tvPrice, when (item.leaseType == "00") {
                true -> "面议"
                else -> "¥$left～¥$right/$type"
            })

            // The label line holds the type name when item.type matches Dict.carType, then the
            // seat count, then the distance, all joined by " | ". For example, an unmatched 5-seat
            // car with no distance shows just 5座.
            val carCodeName = Dict.carType.find { it.first == item.type }?.second

            val list = arrayListOf<String?>()
            if (carCodeName != null) {
                list.add(carCodeName)
            }
            list.add("${item.seating}座")
            if (!item.distance.isNullOrEmpty()) {
                // The distance is added only when it parses as a number and formatDistance returns
                // non-empty text.
                val dis = StringUtil.subZeroAndDot(item.distance).toDoubleOrNull()
                val distance = when (dis != null) {
                    true -> GPSChange.formatDistance(dis)
                    false -> ""
                }
                if (distance.isNotEmpty()) {
                    list.add(distance)
                }
            }

            holder.setText(R.id.tvLabel, list.joinToString(separator = " | "))
        }
    }

    /**
     * Each item is a car-type code, shown with its dictionary name and an icon chosen from that
     * name.
     */
    private inner class CarTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_company_detail_rv_item_car_type) {
        private fun getPhoto(name: String): Int {
            // Matching is on the exact name: 中巴 and 大巴 share one icon, and any name not listed
            // here gets ic_car_type_006.
            return when (name) {
                "中巴" -> R.drawable.ic_car_type_001
                "大巴" -> R.drawable.ic_car_type_001
                "公交" -> R.drawable.ic_car_type_002
                "商务车" -> R.drawable.ic_car_type_003
                "轿车" -> R.drawable.ic_car_type_004
                "suv" -> R.drawable.ic_car_type_005
                else -> R.drawable.ic_car_type_006
            }
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            val ivType = holder.getView<ImageView>(R.id.ivPhoto)
            val tvType = holder.getView<TextView>(R.id.tv)
            val carTypeName = findDictName(mCarTypeDict, item)
            tvType.text = carTypeName
            ivType.load(getPhoto(carTypeName))
        }
    }

    /**
     * Declared without inner because it reads no activity state.
     */
    private class LabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_label) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv, item)
        }
    }
}
