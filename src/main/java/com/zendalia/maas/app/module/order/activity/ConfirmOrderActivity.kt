/*
 * Shows one bus-ticket order in one of five states chosen by mType (0 confirm, 1 awaiting payment,
 * 2 unused, 3 used, 4 refunded), and drives creating, paying, cancelling, QR checking and feedback
 * for it. The injected fields are filled from the intent; initViews then picks the title, the
 * visible sections and the bottom-button label, and fills four lists from mDetail. The bottom
 * buttons dispatch on mType: type 0 creates the order and then opens the pay-method dialog, whose
 * choice starts WeChat, Alipay or card payment. Alipay and card success post the "支付成功" event,
 * which this activity receives itself to open the order list and finish. In state 2 a websocket
 * push of "1" closes the page after the ticket is checked.
 */
package com.zendalia.maas.app.module.order.activity

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.invisible
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.CancelOrderModel
import com.zendalia.maas.app.base.model.CreateAlipayModel
import com.zendalia.maas.app.base.model.CreateWXPayModel
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.GetPersonalOrderModel
import com.zendalia.maas.app.base.model.OrderPrepareModel
import com.zendalia.maas.app.base.model.PayForCardModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.PayResult
import com.zendalia.maas.app.base.utils.StringUtil
import com.zendalia.maas.app.base.websocket.WebSocketManager
import com.zendalia.maas.app.module.home.dialog.MakeSureDialog
import com.zendalia.maas.app.module.order.dialog.QRCodeDialog
import com.zendalia.maas.app.module.order.dialog.SelectPayMethodDialog
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_confirm_order.*
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

@Route(path = "/order/ConfirmOrder")
class ConfirmOrderActivity : BaseActivity(), WebSocketManager.ISubscriber {

    private var mQRCodeDialog: QRCodeDialog? = null
    /**
     * Called for EventBus messages, which arrive because isRegisterEventBus is true. The
     * payment-success message is posted by mHandler and payForCard; it closes the pay dialog,
     * opens the order list on tab 2 and finishes. The cancel-payment message only dismisses and
     * finishes.
     */
    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        if (message.message == "支付成功") {
            dialog?.dismiss()
            ARouter.getInstance().build("/order/MyOrder")
                .withInt("tabIndex", 2)
                .navigation()
            finish()
        }
        if (message.message == "取消订单支付") {
            dialog?.dismiss()
            finish()
        }
    }

    /**
     * Pushes arrive only while subscribed, which onResume does for type 2 alone. A payload of
     * exactly "1" counts as a completed ticket check: it hides the QR button, closes the QR
     * dialog, broadcasts "验票成功" and finishes. Any other payload is only logged.
     */
    override fun onPush(message: String) {
        logD("onPush,message:$message")
        if (message.isNotEmpty() && message == "1") {
            toast("验票成功!")
            tvPay.gone()
            mQRCodeDialog?.dismiss()
            EventBus.getDefault().post(EventMessageWrap.getInstance("验票成功"))
            finish()
        }
    }
    /**
     * Holds the pay-method dialog that showPayDialog creates anew each time; it stays null until
     * the first call, so the safe calls on it do nothing before then.
     */
    private var dialog: SelectPayMethodDialog? = null
    /**
     * Runs for every request and result code, and makes an open pay dialog reload its card list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dialog?.getPayCardList()
    }

    /**
     * Page state, written by the injector from the "type" extra before initViews reads it; the
     * titles chosen in initViews give its meaning per value.
     */
    @JvmField
    var mType: Int = 0
    /**
     * Four lists share one adapter class: ticket facts, check method, order facts, and the
     * used/refund section, which is bound only for types 3 and 4.
     */
    private val mTicketAdapter = ItemAdapter()
    private val mCheckAdapter = ItemAdapter()
    private val mOrderAdapter = ItemAdapter()
    private val mOtherAdapter = ItemAdapter()
    /**
     * Ticks once a second for at most 35 minutes and lowers mDetail.surplusTime by one per tick,
     * clamping at 0, so a value of 120 reaches 0 after 120 ticks and stays there. initViews starts
     * it, and createOder restarts it after the server supplies a fresh surplusTime.
     */
    private val mTimeCounter = object :
        CountDownTimer(35 * 60 * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val sum = mDetail.surplusTime
            mDetail.surplusTime = if (sum > 0) sum-1 else 0
        }

        override fun onFinish() {

        }
    }

    override val layoutId: Int = R.layout.activity_confirm_order

    /**
     * Order detail injected from the "detail" extra. The lists, pay dialog, map and QR dialog all
     * read it, and createOder overwrites its orderNo, surplusTime and orderId with server values
     * that the later pay and cancel requests send.
     */
    @JvmField
    var mDetail: GetCustomCarCreateOrderModel.DataBean = GetCustomCarCreateOrderModel.DataBean()

    /**
     * Request fields for creating the order in type 0; only createOder reads them.
     */
    @JvmField
    var mOrderPrepare: OrderPrepareModel = OrderPrepareModel()

    /**
     * mStartStationName and mEndStationName name the line's ends, shown in tvLine and given to the
     * QR dialog as first and last station.
     */
    @JvmField
    var mStartStationName: String = ""

    @JvmField
    var mEndStationName: String = ""

    /**
     * mStart and mEnd are the boarding and alighting stations, shown in tvStart and tvEnd and
     * passed to the map and QR dialog.
     */
    @JvmField
    var mStart: String = ""

    @JvmField
    var mEnd: String = ""

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
        logD("detail:$mDetail")
        // The countdown starts for every type, not only for the payable ones.
        mTimeCounter.start()
        val title = when (mType) {
            0 -> {
                "确认订单"
            }
            1 -> {
                "待支付"
            }
            2 -> {
                "未使用"
            }
            3 -> {
                "已使用"
            }
            4 -> {
                "退票"
            }
            else -> ""
        }
        toolbar.setTitleText(title)
        tvLine.text = "$mStartStationName 开往 $mEndStationName"
        tvStart.text = mStart
        tvEnd.text = mEnd
        initRecyclerView()
        // Order facts show only once an order exists (type not 0), while the agreement row and the
        // price appear only for type 0. The extra section is for used and refunded orders. The
        // main button is hidden for types 1 and 4, and type 1 uses llOrderBottom instead.
        tvOrder.setVisibleOrGone(mType != 0)
        llOrder.setVisibleOrGone(mType != 0)
        llAgree.setVisibleOrGone(mType == 0)
        llPrice.setVisibleOrGone(mType == 0)
        tvOther.setVisibleOrGone(mType in listOf(3, 4))
        llOther.setVisibleOrGone(mType in listOf(3, 4))
        tvPay.setVisibleOrGone(mType !in listOf(1, 4))
        logD("mtype:$mType, stat:${mDetail.stat}")
        if (mType == 2) {
            // For type 2 this overrides the line above, so the QR button shows only while stat is
            // 0.
            tvPay.setVisibleOrGone(mDetail.stat == 0)
        }
        llOrderBottom.setVisibleOrGone(mType == 1)
        if (mType == 1)
            // Replaces the gone set above, so in type 1 the agreement row is hidden but still
            // takes its space.
            llAgree.invisible()
        // Types 0 and 1 both read as pay. Type 4 gets an empty label, but its button is already
        // hidden, and the type-3 label is rewritten when it is clicked.
        val bottomText = when (mType) {
            0 -> "去支付"
            2 -> "二维码"
            3 -> "我要评价"
            1 -> "去支付"
            else -> ""
        }
        tvPay.text = bottomText
    }

    private fun initRecyclerView() {
        rvTicket.adapter = mTicketAdapter
        // "yyyy-MM-dd" -> "M月d日"
        fun format(date: String): String {
            // Takes fixed positions 5–7 and 8–10, so the input must hold at least ten characters
            // in yyyy-MM-dd form; toInt drops leading zeros, so month "03" and day "05" give 3月5日.
            // A shorter string or non-digit parts throw.
            return date.subSequence(5, 7).toString().toInt().toString() + "月" + date.subSequence(8, 10).toString().toInt().toString() + "日"
        }
        // Each date is reformatted and all are joined with "、" into one row value.
        val pickUpDate = mDetail.startDate?.joinToString(separator = "、") {
                date -> format(date)
        }
        mTicketAdapter.setNewInstance(mutableListOf<Item>().apply {
            val discount = StringUtil.subZeroAndDot(mDetail.discount.toString())
            add(Item("单张折扣价", "￥${mDetail.discountPrice}"))
            add(Item("原价", "￥${mDetail.originPrice}"))
            add(Item("折扣", "${discount}折"))
            add(Item("发车时间", mDetail.startTime))
            add(Item("乘车日期", "${pickUpDate}"))
            add(Item("张数", "${mDetail.num}"))
        })
        tvTotalPrice.text = "${mDetail.totalPrice}"
        tvDiscount.text = "已优惠 ${mDetail.savePrice}"
        rvCheck.adapter = mCheckAdapter
        mCheckAdapter.setNewInstance(mutableListOf<Item>().apply {
            // An isFace of 1 adds face checking to the QR method; any other value shows QR alone.
            add(Item("验票方式", if (mDetail.isFace == 1) {
                "二维码、人脸验票"
            } else {
                "二维码"
            }))
        })
        rvOrder.adapter = mOrderAdapter
        mOrderAdapter.setNewInstance(mutableListOf<Item>().apply {
            // payType 0 is WeChat, 1 Alipay and 2 package card; any other value leaves the row
            // blank.
            val payWay = when (mDetail.payType) {
                0 -> "微信"
                1 -> "支付宝"
                2 -> "套餐卡"
                else -> ""
            }
            add(Item("订单编号", mDetail.orderNo))
            add(Item("车牌编码", mDetail.plateNum))
            add(Item("创建时间", mDetail.createTime))
            add(Item("支付方式", payWay))
        })
        // rvOther gets its adapter only here, matching the visibility set for types 3 and 4 in
        // initViews.
        if (mType in listOf(3, 4)) {
            rvOther.adapter = mOtherAdapter
            mOtherAdapter.setNewInstance(mutableListOf<Item>().apply {
                if (mType == 3) {
                    add(Item("验票时间", mDetail.checkTime))
                    val checkWayText = when (mDetail.checkWay) {
                        1 -> "扫码验票"
                        2 -> "人脸验票"
                        else -> ""
                    }
                    add(Item("验票方式", checkWayText))
                } else {
                    add(Item("退票时间", mDetail.returnTicketTime))
                    add(Item("退票流水号", mDetail.returnTicketNo))
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        if (mType == 2)
            // Subscribes only for unused tickets, the state in which a check push is expected.
            WebSocketManager.instance.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // Unsubscribes on every pause whatever the type, so pushes are handled only while the page
        // is in front.
        WebSocketManager.instance.unsubscribe()
    }

    override fun initListener() {
        tvUserAgreement.setOnClickListener {
            navigateTo("/user/drawback")
        }
        ivMap.setOnClickListener {
            ARouter.getInstance().build("/order/map")
                .withSerializable("detail", mDetail)
                .withString("startStationName", mStart)
                .withString("endStationName", mEnd)
                .navigation()
        }
        ivCheck.setOnClickListener {
            // The agreement state lives in ivCheck.isSelected, which the pay click reads for type
            // 0; Glide only swaps the drawable.
            ivCheck.isSelected = !ivCheck.isSelected
            val checked = if (ivCheck.isSelected) R.drawable.ic_cb01_selected else R.drawable.ic_cb_01_unselect
            Glide.with(App.mContext).load(checked)
                    .into(ivCheck)
        }
        tvCancelOrder.setOnClickListener {
            // The order is cancelled only after the confirm button in the popup.
            var dialog = MakeSureDialog(this, "取消订单?")
            XPopup.Builder(this).asCustom(dialog).show()
            dialog.setOnConfirmClickListener {
                cancelOrder()
            }
        }
        // Both buttons share one handler that dispatches on mType; type 4 has no branch, so its
        // click does nothing.
        listOf(tvPayOrder, tvPay).forEach {
            it.setOnClickListener {
                when (mType) {
                    0 -> {
                        if (!ivCheck.isSelected) {
                            toast("请同意乘客须知!")
                            return@setOnClickListener
                        }
                        createOder()
                    }
                    1 -> {
                        showPayDialog()
                    }
                    2 -> {
                        // The QR dialog takes a list-item model built from this page's fields, and
                        // the dialog is kept so onPush can dismiss it.
                        val detail = GetPersonalOrderModel.DataBean.ListBean().apply {
                            startStationName = mStart
                            endStationName = mEnd
                            firstStationName = mStartStationName
                            lastStationName = mEndStationName
                            id = mDetail.id
                        }
                        mQRCodeDialog = QRCodeDialog(this, detail)
                        XPopup.Builder(this).asCustom(mQRCodeDialog).show()
                    }
                    3 -> {
                        // A stat of 0 opens the add-feedback page with this orderNo; otherwise it
                        // opens the feedback detail for feedBackId. Either way the label is set
                        // before navigating.
                        if (mDetail.stat == 0) {
                            tvPay.text = "评价"
                            ARouter.getInstance().build("/message/AddFeedback")
                                .withString("title", "订单反馈")
                                .withBoolean("isWithOderNo", true)
                                .withString("orderNo", mDetail.orderNo)
                                .navigation()
                        } else {
                            tvPay.text = "查看评价"
                            ARouter.getInstance().build("/message/feedbackDetail")
                                .withString("id", mDetail.feedBackId.toString())
                                .navigation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Enables EventBus delivery to onGetEventMessage.
     */
    override var isRegisterEventBus = true

    private fun showPayDialog() {
        dialog = SelectPayMethodDialog(this, mDetail)
        XPopup.Builder(this).asCustom(dialog).show()
        // Type 0 starts WeChat and 1 Alipay; any other type pays by card. With no card chosen it
        // returns early, so the dialog stays open for another choice; otherwise the dialog is
        // dismissed once the request is sent.
        dialog?.setOnConfirmClickListener { type, data ->
            when (type) {
                0 -> createWXpayOrder()
                1 -> createAlipayOrder()
                else -> {
                    if (data == null) {
                        toast("请选择套餐卡")
                        return@setOnConfirmClickListener
                    }
                    payForCard(data.cardId, mDetail.orderId)
                }
            }
            dialog?.dismiss()
        }
    }
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map goes
     * back through mHandler rather than touching views from that thread.
     */
    fun aliPay(orderInfo: String) {
        Thread(Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this@ConfirmOrderActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }).start()
    }

    /**
     * Created with the no-argument Handler, so messages run on the looper of the thread that
     * builds the activity. A resultStatus of "9000" is Alipay's success code and posts the
     * payment-success event; anything else is only logged.
     */
    private val mHandler = object : Handler() {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.resultStatus
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(EventMessageWrap.getInstance("支付成功"))
                    } else {
                        logD("支付失败$payResult")
                    }
                }
                else -> {}
            }
        }
    }

    private fun createAlipayOrder() {
        if (mDetail == null) return
        // Sends the orderNo that createOder stored together with type 1; the returned order string
        // in data.data goes to aliPay, and the error and failure callbacks do nothing.
        mRetrofitService.createAlipay(HashMap<String, Any?>().apply {
            put("orderNo", mDetail.orderNo)
            put("type", 1)
        }.getRequestBodyFromMap())
                .enqueue(object : NetCallBack<CreateAlipayModel>() {
                    override fun onNetSuccess(model: CreateAlipayModel) {
                        model.data?.let {
                            aliPay(it.data)
                        }
                    }

                    override fun onErrorCode(appModel: AppModel) {

                    }

                    override fun onNetFailure(t: Throwable, e: String) {

                    }
                })
    }

    private fun createWXpayOrder() {
        if (mDetail == null) return
        val param = HashMap<String, Any?>().apply {
            put("orderNo", mDetail.orderNo)
            put("type", 1)
        }.getRequestBodyFromMap()
        // Sends the same body as the Alipay request. When data.data is present it launches WeChat,
        // and a code of 1012 also shows the server message.
        mRetrofitService.createWXPay(param)
                .enqueue(object : NetCallBack<CreateWXPayModel>() {
                    override fun onNetSuccess(model: CreateWXPayModel) {
                        model.data?.data?.let {
                            wxChatPay(it)
                        }
                        if (model.code == 1012) {
                            toast(model.msg)
                        }
                    }

                    override fun onErrorCode(appModel: AppModel) {

                    }

                    override fun onNetFailure(t: Throwable, e: String) {

                    }
                })
    }
    private fun wxChatPay(
        order: CreateWXPayModel.DataBean.DataBean1
    ) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        val wxApi = WXAPIFactory.createWXAPI(App.mContext, "YOUR_WECHAT_APP_ID", true)
        //将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // Copies the server's prepay fields into the request; packageValue must be the fixed
        // "Sign=WXPay" for WeChat app payment. The payment result is delivered outside this class.
        PayReq().apply {
            appId = order.appid
            partnerId = order.partnerid
            prepayId = order.prepayid
            packageValue = "Sign=WXPay"
            nonceStr = order.noncestr
            timeStamp = order.timestamp // 秒
            sign = order.sign
        }.let {
            wxApi.sendReq(it)
        }
    }
    private fun createOder() {
        // Sends the prepared trip fields. A code other than 200 shows the server message and
        // stops.
        mRetrofitService.getCustomCarCreateOrder(HashMap<String, Any?>().apply {
            put("userId", getUserId())
            put("startShiftId", mOrderPrepare.startShiftId)
            put("startStationId", mOrderPrepare.startStationId)
            put("endStationId", mOrderPrepare.endStationId)
            put("startStationName", mOrderPrepare.startStationName)
            put("endStationName", mOrderPrepare.endStationName)
            put("originPrice", mOrderPrepare.originPrice)
            put("discountPrice", mOrderPrepare.discountPrice)
            put("startDate", mOrderPrepare.startDate)
            put("totalPrice", mOrderPrepare.totalPrice)
            put("type", mOrderPrepare.type)
            put("isFace", mOrderPrepare.isFace)
        }.getRequestBodyFromMap()).enqueue(object : NetCallBack<GetCustomCarCreateOrderModel>() {
            override fun onNetSuccess(model: GetCustomCarCreateOrderModel) {
                if (model.code != 200) {
                    toast(model.msg)
                    return
                }
                model.data?.let {
                    // A stat of 0 is a new order: its number, remaining time and id are copied
                    // into mDetail for the pay and cancel calls, the countdown restarts and the
                    // pay dialog opens. Any other stat means an unpaid order already exists, so it
                    // opens the order list on tab 1.
                    if (it.stat == 0) {
                        mDetail.orderNo = it.orderNo
                        mDetail.surplusTime = it.surplusTime
                        mDetail.orderId = it.orderId
                        mTimeCounter.cancel()
                        mTimeCounter.start()
                        showPayDialog()
                    } else {
                        toast("你有未支付的订单!")
                        ARouter.getInstance().build("/order/MyOrder")
                            .withInt("tabIndex", 1)
                            .navigation()
                    }
                }
            }

            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetFailure(t: Throwable, e: String) {
            }
        })
    }

    private fun payForCard(cardId: String, orderId: Int) {
        // Charges the chosen card once per ticket ("frequency" is the ticket count). Success is
        // tested on status "200" as a string, unlike the numeric code used by the other calls.
        mRetrofitService.payForCard(HashMap<String, Any?>().apply {
            put("frequency", mDetail.num)
            put("cardId", cardId)
            put("orderId", orderId)
        }.getRequestBodyFromMap()).enqueue(object : NetCallBack<PayForCardModel>() {
            override fun onNetSuccess(model: PayForCardModel) {
                if (model.status == "200") {
                    toast("支付成功")
                    EventBus.getDefault()?.post(EventMessageWrap.getInstance("支付成功"))
                } else {
                    toast(model.msg)
                }
            }

            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetFailure(t: Throwable, e: String) {
            }
        })
    }

    fun cancelOrder() {
        // Cancels by the orderId in mDetail, which for type 0 is set only once createOder
        // succeeds.
        mRetrofitService.cancelOrder(HashMap<String, Any?>().apply {
            put("orderId", mDetail.orderId)
        }.getRequestBodyFromMap()).enqueue(object : NetCallBack<CancelOrderModel>() {
            override fun onNetSuccess(model: CancelOrderModel) {
                // On success it broadcasts "取消订单成功" and finishes; otherwise it shows the server
                // message.
                if (model.code == 200) {
                    toast("取消订单成功")
                    EventBus.getDefault()?.post(EventMessageWrap.getInstance("取消订单成功"))
                    finish()
                } else {
                    toast(model.msg)
                }
            }

            override fun onErrorCode(appModel: AppModel) {
            }

            override fun onNetFailure(t: Throwable, e: String) {
            }
        })
    }
    /**
     * Binds one label/value row and hides the divider on the last row; the divider id is taken
     * from the zxing library's R class.
     */
    inner class ItemAdapter
        : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.activity_confirm_order_rv_item) {
        override fun convert(helper: BaseViewHolder, item: Item) {
            val pos = helper.adapterPosition
            helper.getView<View>(com.king.zxing.R.id.line).setVisibleOrGone(pos != data.size - 1)
            helper.setText(R.id.tvLeft, item.left)
            helper.setText(R.id.tvRight, item.right)
        }
    }
    /**
     * One row: left holds the label and right the value.
     */
    data class Item(
        var left: String,
        var right: String
    )
    companion object {
        /**
         * Message code that ties the Alipay thread's result to its case in mHandler.
         */
        private const val SDK_PAY_FLAG = 1
    }
}
