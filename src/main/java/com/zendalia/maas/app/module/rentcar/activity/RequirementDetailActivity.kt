/*
 * Shows the detail of one rental-car requirement, looked up by mId, and lets the user end it.
 * initViews starts the detail request, and initListener wires the company list and the end button.
 * A successful response fills the status badge, budget, lease dates, dictionary-resolved fields
 * and the company list. Confirming the dialog calls finishRequire, which sets needStatus to 0,
 * notifies EventBus subscribers and closes the screen. Both requests send mId, so it must be
 * injected before getRentCarNeedDetail runs.
 */
package com.zendalia.maas.app.module.rentcar.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.GetRentCarNeedDetailModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.PhoneUtils
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.base.utils.TimeUtil
import com.zendalia.maas.app.base.utils.UserStatisticsUtils
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zendalia.maas.app.module.rentcar.dialog.FinishRequireDialog
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus

/**
 * Opened through this ARouter path, and the caller supplies the requirement under the extra key
 * "id".
 */
@Route(path = "/rentCar/requirementDetail")
class RequirementDetailActivity : BaseActivity() {
    override val layoutId: Int = R.layout.activity_requirement_detail

    // Filled from the intent extra "id" by RequirementDetailActivity$$ARouter$$Autowired
    @JvmField
    var mId = ""
    /**
     * Bound to the RecyclerView in initListener and filled from the detail callback, so both
     * methods share this one instance.
     */
    private val mAdapter = CompanyAdapter()

    override fun initViews() {
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()

        getRentCarNeedDetail()
    }

    override fun initListener() {
        findViewById<RecyclerView>(R.id.rv).apply {
            adapter = mAdapter
        }
        // The empty view stays visible whenever the response carries no companies, because the
        // adapter is only refilled for a non-empty list.
        val emptyView = this.getEmptyView()
        mAdapter.setEmptyView(emptyView)

        findViewById<RoundTextView>(R.id.tvFinishRequire).setOnClickListener {
            val finishRequireDialog = FinishRequireDialog(this)
            XPopup.Builder(this).asCustom(finishRequireDialog).show()
            // The listener is attached right after show, and only a confirm, not a dismiss, ends
            // the requirement.
            finishRequireDialog.setOnConfirmClickListener {
                //结束发布
                finishRequire()

            }
        }

    }

    /**
     *@描述:获取需求详情
     */
    private fun getRentCarNeedDetail() {
        val params = HashMap<String, Any>()
        // The id goes out in a plain map here, unlike finishRequire, which converts its map to a
        // request body.
        params["id"] = mId
        mRetrofitService.getRentCarNeedDetail(params)
            .enqueue(object : NetCallBack<GetRentCarNeedDetailModel>() {
                override fun onNetSuccess(model: GetRentCarNeedDetailModel) {
                    val data = model.data
                    if (data != null) {
                        // needStatus 0 gets the ended styling and any other value gets the
                        // in-progress styling, so a value such as 2 looks active but still hides
                        // the end button.
                        findViewById<TextView>(R.id.tvNeedStatus).setBackgroundResource(if (data.needStatus == 0) R.drawable.order_gray else R.drawable.order_green)
                        findViewById<TextView>(R.id.tvNeedStatus).text =
                            if (data.needStatus == 0) "已结束" else "进行中"
                        val textColor =
                            if (data.needStatus == 0) Color.parseColor("#888888") else Color.parseColor(
                                "#35B387"
                            )
                        findViewById<TextView>(R.id.tvNeedStatus).setTextColor(
                            textColor
                        )
                        findViewById<TextView>(R.id.tvRemark).text = data.remark
                        val lowPrice = StringUtil.subZeroAndDot(data.budgetLow)
                        val highPrice = StringUtil.subZeroAndDot(data.budgetHigh)
                        // Both bounds are trimmed by StringUtil.subZeroAndDot and joined with a
                        // full-width tilde, each with its own yuen sign.
                        findViewById<TextView>(R.id.tvPrice).text =
                            "¥$lowPrice～¥$highPrice"
                        val leaseDateStart = data.leaseDateStart
                        val leaseDateEnd = data.leaseDateEnd
                        if (leaseDateStart != null && leaseDateEnd != null) {
                            // The dashes become dots only for display, while countDayFromDate
                            // still receives the original dash-separated strings.
                            val startDate = leaseDateStart.replace("-", ".")
                            val endDate = leaseDateEnd.replace("-", ".")
                            val countDay =
                                TimeUtil.countDayFromDate(leaseDateStart, leaseDateEnd)
                            findViewById<TextView>(R.id.tvDateRange).text =
                                "$startDate-$endDate($countDay" + "天)"
                        } else {
                            // If either lease date is null, a generic label replaces the whole
                            // range.
                            findViewById<TextView>(R.id.tvDateRange).text = "租车需求"
                        }
                        // Each lookup writes the third callback argument into one field, so a
                        // field keeps its layout text if no value arrives.
                        getDictValueFromDict("1434717998653587524", data.purposes) { _, _, dictValue ->
                            findViewById<TextView>(R.id.tvPurposes).text = dictValue
                        }

                        getDictValueFromDict("1434717998653587610", data.passenger) { _, _, dictValue ->
                            findViewById<TextView>(R.id.tvPassengerNumber).text = dictValue
                        }

                        getDictValueFromDict("1434717998653587522", data.carCode) { _, _, dictValue ->
                            findViewById<TextView>(R.id.tvCarType).text = dictValue
                        }

                        // A null or empty company list leaves the adapter unchanged rather than
                        // clearing it.
                        if (null != data.companys && data.companys!!.isNotEmpty())
                            mAdapter.setNewInstance(data.companys!!.toMutableList())

                        // Only status 1 exposes the end action, which matches the in-progress
                        // label.
                        findViewById<RoundTextView>(R.id.tvFinishRequire).setVisibleOrGone(data.needStatus == 1)

                    }
                }

                override fun onErrorCode(appModel: AppModel) {
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }

            })
    }


    private fun finishRequire() {
        val params = HashMap<String, Any>()
        params["id"] = mId
        // Status 0 is the same value the detail screen renders as ended.
        params["needStatus"] = 0
        val bodyFromMap = getRequestBodyFromMap(params)
        mRetrofitService.updateNeedStatus(bodyFromMap).enqueue(object : NetCallBack<AppModel>() {
            override fun onNetSuccess(model: AppModel) {
                // Any status other than 200 leaves the screen open with no message.
                if(model.status == 200){
                    toast("需求已经结束")
                    // Subscribers are notified before finish, with the same message string that is
                    // posted after a requirement is published.
                    EventBus.getDefault().post(EventMessageWrap.getInstance("发布租车需求成功"))
                    finish()
                }
            }

            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetFailure(t: Throwable, message: String) {
            }

        })
    }

    /**
     * Declared inner so the click handler can use the activity as the context for dialing.
     */
    private inner class CompanyAdapter :
        BaseQuickAdapter<GetRentCarNeedDetailModel.DataDTO.CompanysDTO, BaseViewHolder>(R.layout.activity_requirement_detail_rv_item) {
        override fun convert(holder: BaseViewHolder, item: GetRentCarNeedDetailModel.DataDTO.CompanysDTO) {
            holder.getView<ImageView>(R.id.ivCarImage).load(item.imgUrl, R.drawable.ic_error_round)
            holder.setText(R.id.tvTitle,item.companyName)

            // The listener is replaced on every bind, so a recycled row always dials the phone of
            // the item it currently shows, then records a statistic with argument 3.
            holder.getView<ImageView>(R.id.ivPhone).setOnClickListener {
                PhoneUtils.callPhone(this@RequirementDetailActivity, item.phone)
                UserStatisticsUtils.saveUserCallBrowse(3)
            }

        }
    }

}
