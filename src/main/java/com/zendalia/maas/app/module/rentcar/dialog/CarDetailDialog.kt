/*
 * Shows a popup with the full details of one rental car, loaded from the server by the id it was
 * built with. When created, it starts the detail request, and the success callback fills every
 * text view, the photo grid, the call button and the favourite star. Tapping the star or its label
 * adds or removes the favourite, depending on the status last loaded, and then reloads the
 * details. Reloading redraws the star and rebinds those click handlers to the opposite action. The
 * call and favourite actions first check for a saved login token and route to the login screen
 * when it is missing.
 */
package com.zendalia.maas.app.module.rentcar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.common.Dict
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.model.CollectCompanyModel
import com.zendalia.maas.app.base.model.GetCarDetailModel
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.utils.GPSChange
import com.zendalia.maas.app.base.utils.PhoneUtils
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.base.utils.UserStatisticsUtils
import com.zendalia.maas.app.base.widget.GlideRoundTransform
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zendalia.maas.app.module.me.activity.LoginActivity
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * carId is the key for the detail, add-favourite and remove-favourite requests; distance is used
 * only to extend the address line.
 */
class CarDetailDialog(
    context: Context,
    var carId: String,
    var distance: String?,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_car_detail

    /**
     * A single adapter is created with the dialog and gets a fresh list each time the details load
     * successfully.
     */
    private val mAdapter = PhotoAdapter()

    override fun onCreate() {
        super.onCreate()
        // The request is enqueued, so its callback fills the views later rather than inside
        // onCreate.
        getCarDetail()
        findViewById<RecyclerView>(R.id.rv).layoutManager =
            GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    /**
     * 获取车辆详情
     */
    @SuppressLint("SetTextI18n")
    fun getCarDetail() {
        val params = HashMap<String, Any>()
        params["id"] = carId
        // When no userId is saved, an empty string is sent in its place.
        val userId = SPUtils.getInstance().getString("userId", "")
        params["userId"] = userId
        RetrofitManager.getInstance().service.getCarDetail(params)
            .enqueue(object : NetCallBack<GetCarDetailModel>() {
                override fun onNetSuccess(model: GetCarDetailModel) {
                    // All view binding happens only when the response carries data; the null case
                    // is handled after this block.
                    model.data?.let { car ->
                        findViewById<TextView>(R.id.tvBrand).text = car.brandModel
                        findViewById<TextView>(R.id.tvCompanyName).text = car.companyName

                        // A null, empty or non-numeric distance gives an empty string, and the
                        // address is then shown alone. Otherwise the formatted distance is added
                        // after two spaces and the "距您" prefix.
                        val distanceStr = if (distance.isNullOrEmpty()) {
                            ""
                        } else {
                            // The `!!` cannot fail here because the null-or-empty case was handled
                            // in the branch above.
                            val s = StringUtil.subZeroAndDot(distance!!)
                            s.toDoubleOrNull()?.let { GPSChange.formatDistance(it) } ?: ""
                        }
                        findViewById<TextView>(R.id.tvAddress).text =
                            if (distanceStr.isEmpty()) car.detailAddr else "${car.detailAddr}  " +
                                    "距您$distanceStr"

                        val priceHead = StringUtil.subZeroAndDot(car.priceHead)
                        val priceTail = StringUtil.subZeroAndDot(car.priceTail)
                        val leaseTypeStr = StringBuilder()
                        // Only "01" and "02" add a unit character to the price; any other code
                        // leaves the unit empty. The price line then shows "¥head～¥tail/" followed
                        // by that unit, except for "00", which shows "面议" instead.
                        when (car.leaseType) {
                            "01" -> {
                                leaseTypeStr.append("日")
                            }
                            "02" -> {
                                leaseTypeStr.append("月")
                            }
                        }

                        // 价格
                        findViewById<TextView>(R.id.tvPrice).text = if (car.leaseType == "00") {
                            "面议"
                        } else {
                            "¥$priceHead～¥$priceTail/$leaseTypeStr"
                        }

                        findViewById<TextView>(R.id.tvDesc).text = car.traitDesc
                        findViewById<TextView>(R.id.tvTraitNeedKnow).text = car.traitNeedKnow

                        // Labels are joined with " | ". For example, with a matching car type, 5
                        // seats and leaseTitel splitting into A and B, the label reads "<type> |
                        // 5座 | A | B".
                        val labelList = mutableListOf<String>()
                        // 汽车类型
                        if (Dict.carType.map { it.first }.contains(car.type)) {
                            // Indexing [0] cannot fail, because the contains check above
                            // guarantees at least one entry matches.
                            val type = Dict.carType.filter { it.first == car.type }[0].second
                            labelList.add(type)
                        }
                        // 座位数
                        labelList.add("${car.seating}座")
                        // 标签拆分后加入
                        val leaseTitelList = StringUtil.splitString(car.leaseTitel)
                        // If splitting yields null or an empty list, no extra labels are added.
                        if (!leaseTitelList.isNullOrEmpty()) {
                            labelList.addAll(leaseTitelList)
                        }
                        val label = labelList.joinToString(" | ")
                        findViewById<TextView>(R.id.tvLabel).text = label

                        try {
                            // A null url list passes null to the adapter, and null entries become
                            // empty strings. Any exception here is only printed, so the rest of
                            // the binding still runs.
                            val urls = car.urls?.map { it.url ?: "" }?.toMutableList()
                            mAdapter.setNewInstance(urls)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        val tel = car.phone
                        // The login token is read on each tap, not when the details load. Without
                        // a token the tap routes to login; with one it dials the car's phone and
                        // records a call statistic.
                        findViewById<RoundTextView>(R.id.tvTel).setOnClickListener {
                            // 是否登录
                            val token = SPUtils.getInstance().getString("token")
                            if (token.isNullOrEmpty()) { // 登录
                                ARouter.getInstance().build("/user/Login").navigation()
                            } else {
                                PhoneUtils.callPhone(context, tel)
                                // 保存统计信息
                                UserStatisticsUtils.saveUserCallBrowse(1)
                            }
                        }

                        // 是否收藏
                        val ivCollection = findViewById<ImageView>(R.id.ivCollection)
                        // A collectStatus of 0 shows the gray star; any other value shows the
                        // yellow one.
                        ivCollection.load(
                            if (car.collectStatus == 0) R.drawable.ic_star_gray
                            else R.drawable.ic_star_yellow
                        )
                        // The star and its text share one handler. Because getCarDetail runs again
                        // after each add or remove, these listeners are replaced so that the next
                        // tap does the opposite action.
                        if (car.collectStatus == 0) {
                            arrayListOf(
                                findViewById<ImageView>(R.id.ivCollection),
                                findViewById<TextView>(R.id.tvCollect)
                            ).forEach {
                                it.setOnClickListener {
                                    doIsLogin {
                                        collectCar()
                                    }
                                }
                            }
                        } else {
                            arrayListOf(
                                findViewById<ImageView>(R.id.ivCollection),
                                findViewById<TextView>(R.id.tvCollect)
                            ).forEach {
                                it.setOnClickListener {
                                    doIsLogin {
                                        delCollectCar()
                                    }
                                }
                            }
                        }
                    }
                    // When data is missing, the server message is shown as a toast and the dialog
                    // stays open with empty views.
                    if (model.data == null) {
                        ToastUtils.showShort(model.msg)
                        LogUtils.dTag("OK", model.msg)
                    }
                }

                // Network failures are only logged, and the user sees nothing.
                override fun onNetFailure(t: Throwable, message: String) {
                    LogUtils.dTag("OK", "onNetDailure")
                }

                // Server error codes are shown in a long toast with the returned message.
                override fun onErrorCode(appModel: AppModel) {
                    Toast.makeText(App.mContext, appModel.msg, Toast.LENGTH_LONG).show()
                    LogUtils.dTag("OK", "onErrorCode")
                }

            })
    }


    /**
     * 收藏车辆
     */
    private fun collectCar() {
        // Unlike getCarDetail, which passes the map directly, the favourite requests send the same
        // fields as a JSON body.
        val params = HashMap<String, Any>()
        params["carId"] = carId
        val userId = SPUtils.getInstance().getString("userId", "")
        params["userId"] = userId
        val heightParams = getRequestBodyFromMap(params)
        RetrofitManager.getInstance().service.collectCar(heightParams)
            .enqueue(object : NetCallBack<CollectCompanyModel>() {
                // Reloading the details here flips the star to yellow and switches the click
                // handlers over to removal.
                override fun onNetSuccess(model: CollectCompanyModel) {
                    // 刷新车辆详情
                    getCarDetail()
                    toast("添加收藏成功!")
                }

                // Failures and error codes are ignored silently, so the star keeps its old state.
                override fun onNetFailure(t: Throwable, message: String) {
                }

                override fun onErrorCode(appModel: AppModel) {
                }
            })
    }


    /**
     * 取消收藏车辆
     */
    private fun delCollectCar() {
        val params = HashMap<String, Any>()
        params["carId"] = carId
        val userId = SPUtils.getInstance().getString("userId", "")
        params["userId"] = userId
        val heightParams = getRequestBodyFromMap(params)
        RetrofitManager.getInstance().service.delCollectCar(heightParams)
            .enqueue(object : NetCallBack<CollectCompanyModel>() {
                // Reloading here flips the star back to gray and switches the handlers back to
                // adding.
                override fun onNetSuccess(model: CollectCompanyModel) {
                    // 刷新车辆详情
                    getCarDetail()
                    toast("取消收藏成功!")
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }

                override fun onErrorCode(appModel: AppModel) {
                }
            })
    }


    /**
     * 请求参数转为RequestBody
     */
    fun getRequestBodyFromMap(map: HashMap<String, Any>): RequestBody {
        // Each map entry becomes a JSON field, and the result is sent with a JSON UTF-8 media
        // type; an empty map gives "{}".
        val obj = JSONObject()
        for (key in map.keys) {
            obj.put(key, map[key])
        }
        val jsonStr = obj.toString()
        return jsonStr.toRequestBody(
            "application/json;charset=UTF-8".toMediaTypeOrNull()
        )
    }


    /**
     * The application context is used, so the toast does not depend on the popup still being
     * attached.
     */
    private fun toast(msg: String) {
        Toast.makeText(App.mContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 判断是否登录,已登录执行回调，未登录跳转至登录界面
     */
    fun doIsLogin(
        requestCode: Int = 11111,
        f: () -> Unit
    ) {
        // Login is decided only by isLogin; when it fails, the callback is dropped and the user is
        // routed to the login screen.
        if (isLogin()) {
            f()
        } else {
            val intent = Intent(App.mContext, LoginActivity::class.java)
            ARouter.getInstance().build("/user/Login").navigation()
        }
    }

    /**
     * 是否登录.
     */
    fun isLogin(): Boolean {
        // Any non-empty saved token counts as logged in; the token itself is not validated here.
        val token = SPUtils.getInstance().getString("token")
        return !token.isNullOrEmpty()
    }

    /**
     * Caps the popup at 90% of the screen height; for example, a 2400 px screen allows 2160 px.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getScreenHeight(context) * .9f).toInt()
    }

    /**
     * Asks for the same 90% height, using the app's own screen utility.
     */
    override fun getPopupHeight(): Int {
        return (ScreenUtil.getScreenHeightPixels(context) * .9f).toInt()
    }

    /**
     * The popup may be at most 95% of the screen width.
     */
    override fun getMaxWidth(): Int {
        return (ScreenUtil.getScreenWidthPixels(context) * .95f).toInt()
    }

    /**
     * Binds one photo url per grid cell, with the three columns set by the GridLayoutManager in
     * onCreate.
     */
    inner class PhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.dialog_car_detail_rv_item,
        null
    ) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)

            val marginEnd62 = ScreenUtil.dp2px(App.mContext, 62)
            // Each cell is a square sized to one third of the screen width less 62 dp. For
            // example, on a 1080 px wide screen where 62 dp is 186 px, the cell is (1080 - 186) /
            // 3 = 298 px.
            val size = (ScreenUtils.getScreenWidth() - marginEnd62) / 3
            val layoutParams = ivPhoto.layoutParams
            layoutParams.width = size
            layoutParams.height = size
            ivPhoto.layoutParams = layoutParams

            // 使用RequestOptions
            val options: RequestOptions = RequestOptions
                // 圆角变换
                .bitmapTransform(GlideRoundTransform(10))
            // Images load through the application context, with rounded corners applied by
            // GlideRoundTransform(10).
            Glide.with(App.mContext)
                .load(item)
                .apply(options)
                .into(ivPhoto)
        }
    }
}
