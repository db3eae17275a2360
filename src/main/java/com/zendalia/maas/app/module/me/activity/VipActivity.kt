/*
 * Sells VIP membership: it shows three tier tabs, loads the price plans of the chosen tier from
 * the server, and lets the user pick a plan and pay through WeChat or Alipay. The tab index picks
 * the level sent to getVip, whose response fills PriceAdapter and preselects its first row.
 * Submitting opens the pay-method dialog, then buyVip creates an order and, by method, getWxOrder
 * or getAliPayOrder fetches the payment data handed to the SDK. An Alipay success comes back
 * through mHandler, is posted on EventBus, and onGetEventMessage then closes the screen.
 * tabSelectIndex and mAdapter.mSelectIndex are the state every step reads.
 */
package com.zendalia.maas.app.module.me.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.model.BuyVipModel
import com.zendalia.maas.app.base.model.GetAlipayOderForUserLevelModel
import com.zendalia.maas.app.base.model.GetVipModel
import com.zendalia.maas.app.base.model.GetWxOrderForUserLevelModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.PayResult
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.base.widget.RoundLinearLayout
import com.zendalia.maas.app.module.me.dialog.SelectUserLevelPayMethodDialog
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_vip_home.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/user/VipHome")
class VipActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_vip_home

    /**
     * Tier tab on show: 0, 1 or 2, and every when below treats any other value as 2. The ARouter
     * injector fills it from the launching intent, and it picks both the level getVip asks for and
     * the colors and backgrounds used by refreshViews and PriceAdapter.
     */
    @JvmField
    var tabSelectIndex: Int = 0

    private val mAdapter: PriceAdapter = PriceAdapter()

    /**
     * Turned on for onGetEventMessage, which closes the screen when the payment-success event
     * arrives.
     */
    override var isRegisterEventBus = true

    override fun initViews() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        rv.adapter = mAdapter
        rv.layoutManager = GridLayoutManager(this, 3)
        // Setting mSelectIndex repaints the rows, and the header price and discount switch to the
        // tapped plan.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            mAdapter.mSelectIndex = position
            tvDiscount.text = StringUtil.subZeroAndDot(item.discount)
            tvPrice.text = "¥${StringUtil.subZeroAndDot(item.price)}"
        }

        tvSubmit.setOnClickListener {
            // getOrNull gives null when no prices are loaded or the index is past the end, so
            // submit then does nothing; this is also what keeps mAdapter.currentItem in buyVip
            // from throwing.
            val price = mAdapter.data.getOrNull(mAdapter.mSelectIndex)?.price ?: return@setOnClickListener
            val dialog = SelectUserLevelPayMethodDialog(this@VipActivity, price)
            val builder = XPopup.Builder(
                this@VipActivity
            )
            val popupView = dialog
            builder.asCustom(popupView).show()

            // The dialog hands back the pay method: buyVip treats 0 as WeChat and any other value
            // as Alipay.
            dialog.setOnMakeSurePayClickListener {
                buyVip(it)
            }
        }

        refreshViews()
        // The old plan list and mSelectIndex stay in place until getVip's response replaces them.
        tab0.setOnClickListener {
            ivTab.load(R.drawable.ic_vip_tab_0)
            tabSelectIndex = 0
            getVip()
            refreshViews()
        }

        tab1.setOnClickListener {
            ivTab.load(R.drawable.ic_vip_tab_1)
            tabSelectIndex = 1
            getVip()
            refreshViews()
        }

        tab2.setOnClickListener {
            ivTab.load(R.drawable.ic_vip_tab_2)
            tabSelectIndex = 2
            getVip()
            refreshViews()
        }

        ivBack.setOnClickListener {
            finish()
        }

        // Starts on the injected tab; an out-of-range index is shown as tab 2 and rewritten to 2,
        // so later code only ever sees 0, 1 or 2.
        when (tabSelectIndex) {
            0 -> {
                ivTab.load(R.drawable.ic_vip_tab_0)
                tabSelectIndex = 0
                getVip()
                refreshViews()
            }
            1 -> {
                ivTab.load(R.drawable.ic_vip_tab_1)
                tabSelectIndex = 1
                getVip()
                refreshViews()
            }
            else -> {
                ivTab.load(R.drawable.ic_vip_tab_2)
                tabSelectIndex = 2
                getVip()
                refreshViews()
            }
        }
    }

    /**
     * Repaints the tier-dependent header pieces only; plan rows are repainted by
     * PriceAdapter.convert when the data or mSelectIndex changes.
     */
    private fun refreshViews() {
        val vvRes = when (tabSelectIndex) {
            0 -> {
                R.drawable.ic_vv0
            }
            1 -> {
                R.drawable.ic_vv1
            }
            else -> {
                R.drawable.ic_vv2
            }
        }

        ivVV.load(vvRes)

        val ccRes = when (tabSelectIndex) {
            0 -> {
                R.drawable.ic_cc1
            }
            1 -> {
                R.drawable.ic_cc2
            }
            else -> {
                R.drawable.ic_cc3
            }
        }

        ivCC.load(ccRes)

        val priceBg = when (tabSelectIndex) {
            0 -> {
                R.drawable.bg_vip_0_price_un_select
            }
            1 -> {
                R.drawable.bg_vip_1_price_un_select
            }
            else -> {
                R.drawable.bg_vip_2_price_un_select
            }
        }
        // Both header blocks share the tier's unselected plan background.
        llCC.setBackgroundResource(priceBg)
        llVV.setBackgroundResource(priceBg)

        val priceColor = when (tabSelectIndex) {
            0 -> {
                "#262A34"
            }
            1 -> {
                "#885107"
            }
            else -> {
                "#2F3258"
            }
        }

        tvPrice.setTextColor(Color.parseColor(priceColor))

        val btnBg = when (tabSelectIndex) {
            0 -> {
                R.drawable.bg_vip_0_submit
            }
            1 -> {
                R.drawable.bg_vip_1_submit
            }
            else -> {
                R.drawable.bg_vip_2_submit
            }
        }
        tvSubmit.setBackgroundResource(btnBg)

        val discountColor = when (tabSelectIndex) {
            0 -> {
                "#2E5B91"
            }
            1 -> {
                "#FAB35A"
            }
            else -> {
                "#6B6F9E"
            }
        }
        tvDiscount.setTextColor(Color.parseColor(discountColor))
    }

    override fun initListener() {
        // SPUtils reads missing keys as empty strings, so an absent phone skips the masking below.
        val phone = SPUtils.getInstance().getString("phoneNo")
        tvUser.text = SPUtils.getInstance().getString("nickName")

        val wxUserPhoto = SPUtils.getInstance().getString("wxUserPhoto")
        ivUser.load(wxUserPhoto)

        // Only 11-character numbers are masked, keeping the first 3 and last 4: "12345678901"
        // becomes "手机:123****8901"; other lengths leave tvPhone untouched.
        if (phone.isNotEmpty() && phone.length == 11) {
            val start = phone.subSequence(0, 3)
            val end = phone.subSequence(7, 11)
            tvPhone.text = "手机:$start****$end"
        }

        // Defaults to "0" when unset; any value other than "0", "1" or "2" shows the level 3 icon.
        val userLevel = SPUtils.getInstance().getString("user_level", "0")
        val levelResId = when (userLevel) {
            "0" -> {
                R.drawable.ic_level0
            }
            "1" -> {
                R.drawable.ic_level1
            }
            "2" -> {
                R.drawable.ic_level2
            }
            else -> {
                R.drawable.ic_level3
            }
        }

        ivLevel.visible()
        ivLevel.load(levelResId)

        getVip()
    }

    private fun getVip() {
        val map = HashMap<String, Any?>()
        // The server level is 1-based: tab 0 asks for level 1, tab 2 for level 3.
        map["level"] = tabSelectIndex + 1
        val requestBody = getRequestBodyFromMap(map)
        mRetrofitService.getVip(requestBody).enqueue(object : NetCallBack<GetVipModel>() {
            override fun onNetSuccess(model: GetVipModel) {
                val prices = model.data
                // A null list leaves the adapter empty.
                mAdapter.setNewInstance(prices?.toMutableList())
                if (!prices.isNullOrEmpty()) {
                    val bean = prices.first()
                    // Selects the first plan and shows its price; with an empty list the header
                    // keeps whatever price and discount it showed before.
                    mAdapter.mSelectIndex = 0
                    tvPrice.text = "¥${StringUtil.subZeroAndDot(bean.price)}"
                    tvDiscount.text = StringUtil.subZeroAndDot(bean.discount)
                }
            }

            // Server errors and network failures leave the screen as it is.
            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetFailure(t: Throwable, message: String) {
            }
        })
    }

    /**
     * Inner so convert can read tabSelectIndex and pick the tier's backgrounds.
     */
    inner class PriceAdapter :
        BaseQuickAdapter<GetVipModel.DataBean, BaseViewHolder>(R.layout.activity_vip_home_rv_item_price) {
        /**
         * Redraws the whole list so both the old and the new selected rows get their backgrounds.
         */
        var mSelectIndex = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Throws when the price list is empty, since index 0 does not exist; callers must make
         * sure the list holds the selected row first.
         */
        val currentItem get() = mAdapter.data[mSelectIndex]

        /**
         * The label comes from the row position, not the data: 0 is monthly, 1 quarterly, and
         * every later row yearly.
         */
        override fun convert(holder: BaseViewHolder, item: GetVipModel.DataBean) {
            val adapterPosition = holder.adapterPosition
            holder.setText(
                R.id.tvPriceType, when (holder.adapterPosition) {
                    0 -> {
                        "包月"
                    }
                    1 -> {
                        "包季"
                    }
                    else -> {
                        "包年"
                    }
                }
            )
            holder.setText(R.id.tvPriceCount, "¥${StringUtil.subZeroAndDot(item.price)}")

            val view = holder.getView<RoundLinearLayout>(R.id.rlRoot)
            // The selected row gets the tier's select background, every other row the unselected
            // one.
            if (adapterPosition == mSelectIndex) {
                val bg = when (tabSelectIndex) {
                    0 -> {
                        R.drawable.bg_vip_0_price_select
                    }
                    1 -> {
                        R.drawable.bg_vip_1_price_select
                    }
                    else -> {
                        R.drawable.bg_vip_2_price_select
                    }
                }
                view.setBackgroundResource(bg)
            } else {
                val bg = when (tabSelectIndex) {
                    0 -> {
                        R.drawable.bg_vip_0_price_un_select
                    }
                    1 -> {
                        R.drawable.bg_vip_1_price_un_select
                    }
                    else -> {
                        R.drawable.bg_vip_2_price_un_select
                    }
                }
                view.setBackgroundResource(bg)
            }
        }
    }


    /**
     * 购买vip
     */
    private fun buyVip(payMethod: Int) {
        // Safe to read here only because the submit click checked that a row exists at
        // mSelectIndex.
        val currentItem = mAdapter.currentItem
        val map = HashMap<String, Any?>()
        map["userGradeType"] = 1
        // The plan type is the row position, matching convert's labels: row 0 sends 0 (monthly),
        // row 2 sends 2 (yearly).
        map["timeType"] = mAdapter.mSelectIndex
        map["price"] = StringUtil.subZeroAndDot(currentItem.price)
        map["discount"] = StringUtil.subZeroAndDot(currentItem.discount)
        map["userId"] = getUserId()
        map["vipId"] = currentItem.id

        val requestBody = getRequestBodyFromMap(map)
        mRetrofitService.buyVip(requestBody).enqueue(object : NetCallBack<BuyVipModel>() {
            override fun onNetSuccess(model: BuyVipModel) {
                val order = model.data
                // Without an order number the flow stops silently and no payment starts.
                val orderNo = order?.orderNo ?: return
                // 0 goes to WeChat; any other method value goes to Alipay.
                if (payMethod == 0) {
                    //微信
                    getWxOrder(orderNo)
                } else {
                    //阿里
                    getAliPayOrder(orderNo)
                }
            }

            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetFailure(t: Throwable, message: String) {
            }
        })
    }

    /**
     * 获取微信订单
     */
    private fun getWxOrder(orderNo: String) {
        // 获取微信订单
        val map: HashMap<String, Any?> = HashMap()
        map["orderNo"] = orderNo
        val requestBody = getRequestBodyFromMap(map)
        mRetrofitService.getWxOrderForUserLevel(requestBody)
            .enqueue(object : NetCallBack<GetWxOrderForUserLevelModel>() {
                override fun onNetSuccess(model: GetWxOrderForUserLevelModel) {
                    // The payment fields sit two levels deep; if either level is null, nothing is
                    // sent to WeChat.
                    val bean = model.data
                    val order = bean?.data
                    order ?: return
                    callWxChatPay(order)
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(t: Throwable, message: String) {

                }

            })
    }

    /**
     * 获取阿里订单
     */
    private fun getAliPayOrder(orderNo: String) {
        // 获取阿里订单
        val map: HashMap<String, Any?> = HashMap()
        map["orderNo"] = orderNo
        val requestBody = getRequestBodyFromMap(map)
        mRetrofitService.getAliPayOrderForUserLevel(requestBody)
            .enqueue(object : NetCallBack<GetAlipayOderForUserLevelModel>() {
                override fun onNetSuccess(model: GetAlipayOderForUserLevelModel) {
                    // The Alipay order string also sits two levels deep; if either level is null,
                    // Alipay is not opened.
                    val bean = model.data
                    val order = bean?.data
                    order ?: return
                    callAliPay(order)
                }

                override fun onErrorCode(appModel: AppModel) {

                }

                override fun onNetFailure(t: Throwable, message: String) {

                }

            })
    }

    companion object {
        /**
         * Tags messages on mHandler that carry an Alipay result.
         */
        private const val SDK_PAY_FLAG = 1
    }

    /**
     * Created as an activity field, so it is bound to the main thread's looper, and the pay
     * thread's result is handled there.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST")
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the result map payV2 returned on the pay thread.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultStatus = payResult.resultStatus

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        logD("支付成功$payResult")
                        // Received by onGetEventMessage, which finishes this activity.
                        EventBus.getDefault().post(EventMessageWrap.getInstance("支付成功"))
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        logD("支付失败$payResult")

                    }
                }
                else -> {
                }
            }
        }
    }

    /***
     * 阿里支付
     */
    fun callAliPay(orderInfo: String) {
        // payV2 blocks until the Alipay flow returns, so it runs on its own thread and passes its
        // result back through mHandler instead of touching the UI.
        val payRunnable = Runnable {
            //构造PayTask 对象
            val alipay = PayTask(this@VipActivity)
            //调用支付宝
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())
            //支付宝返回的数据
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 微信支付
     */
    private fun callWxChatPay(order: GetWxOrderForUserLevelModel.DataBean.DataBean1) {
        val iwxapi =
            WXAPIFactory.createWXAPI(App.mContext, "YOUR_WX_APP_ID", true) //初始化微信api
        iwxapi.registerApp("YOUR_WX_APP_ID") //注册appid  appid可以在开发平台获取
        val request = PayReq()
        request.appId = order.appid
        request.partnerId = order.partnerid
        request.prepayId = order.prepayid
        // Fixed package value the WeChat pay request expects; the other fields come unchanged from
        // the server order.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = order.noncestr
        request.timeStamp = order.timestamp
        request.sign = order.sign
        iwxapi.sendReq(request) // 发送调起微信的请求
    }

    /**
     * Closes the screen on the "支付成功" event, whichever path posts it.
     */
    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        val list = listOf("支付成功")
        if (list.contains(message.message)) {
            //支付成功
            finish()
        }
    }
}
