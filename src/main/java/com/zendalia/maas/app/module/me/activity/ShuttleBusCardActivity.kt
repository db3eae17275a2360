/*
 * Loads a paged list of cards from the server, filtered by the tab index sent as "variety" and an
 * optional name search, and lets the user buy one through a two-step order flow. Tapping an item
 * opens the payment-method dialog directly when it already has an order number and seconds left;
 * otherwise it opens a buy dialog that first creates a pending order. The chosen method fetches
 * payment parameters from the server and hands them to the WeChat SDK, or to the Alipay PayTask on
 * a worker thread whose result returns through mHandler. An Alipay success is posted on EventBus
 * as "支付成功", and onGetEventMessage handles it by clearing the selection, opening the card page and
 * finishing. mPageNo, mSearchText and the adapter's selected index are shared by the list loading,
 * the countdown timer and the dialogs.
 */
package com.zendalia.maas.app.module.me.activity

import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.clear
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.radius
import com.zendalia.maas.app.base.extensions.setDeleteLine
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.listener.OnItemNoDoubleClickListener
import com.zendalia.maas.app.base.model.CancelCardOrderModel
import com.zendalia.maas.app.base.model.CreateAlipayModel
import com.zendalia.maas.app.base.model.CreateCardOrderModel
import com.zendalia.maas.app.base.model.CreateWXPayModel
import com.zendalia.maas.app.base.model.GetCardListModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.PayResult
import com.zendalia.maas.app.base.widget.TabLayout2
import com.zendalia.maas.app.module.me.dialog.BuyCardDialog
import com.zendalia.maas.app.module.me.dialog.SelectPayMethodDialog2
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

/*
* 班车卡选择购买的页面
* */
@Route(path = "/me/ShuttleBusCard")
class ShuttleBusCardActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    override val layoutId = R.layout.activity_shuttle_bus_card

    /**
     * Next page to request: it is reset to 1 before any load that should replace the list, and
     * advanced only after a successful response that hasNextPage says is not the last.
     */
    private var mPageNo = 1
    /**
     * Last submitted search text; when empty, getCustomCarList adds no "name" field, so the list
     * is unfiltered.
     */
    private var mSearchText: String = ""

    /**
     * Both dialog references are kept so the timer ticks can update or close whichever dialog is
     * open; each item tap replaces the matching reference.
     */
    private var mBuyCardDialog: BuyCardDialog? = null
    private var mPayMethodDialog: SelectPayMethodDialog2? = null

    companion object {
        /**
         * Message code that links the Alipay worker thread's result to the branch in
         * mHandler.handleMessage.
         */
        private const val SDK_PAY_FLAG = 1
    }

    /**
     * Turned on because onGetEventMessage below depends on receiving the "支付成功" event.
     */
    override var isRegisterEventBus = true

    /**
     * 2,100,000 ms at 1,000 ms per tick is 2,100 ticks, about 35 minutes; createPrepareOrder
     * cancels and restarts it on each created order, and onFinish does nothing.
     */
    private val mTimeCounter: CountDownTimer =
        object : CountDownTimer(2100000, 1000) {
            override fun onTick(p0: Long) {
                // Every loaded item loses one second per tick, not just the selected one, so
                // values keep falling below zero once they run out.
                mAdapter.data.forEach { model ->
                    model.surplusTime = model.surplusTime - 1
                }
                mAdapter.getSelectItem()?.let {
                    logD("it.surplusTime:${it.surplusTime}")
                    // Example: surplusTime 2582 shows "剩43分02秒未确认 将自动取消订单"; once the selected item
                    // drops below zero, both dialogs are closed instead.
                    if (it.surplusTime >= 0) {
                        val countDowText = "剩${formatTime(it.surplusTime)}未确认 将自动取消订单"
                        LogUtils.dTag("OK", countDowText)
                        mBuyCardDialog?.setCountTime(countDowText)
                        mPayMethodDialog?.setCountTime(countDowText)
                    } else {
                        mBuyCardDialog?.dismissPayMethodDialog()
                        mPayMethodDialog?.dismiss()
                    }
                }
                // Redraws all rows every second, since any item's surplusTime may have changed.
                mAdapter.notifyDataSetChanged()
            }

            override fun onFinish() {

            }
        }


    /**
     * Splits a count of seconds into whole minutes and seconds without capping minutes, e.g. 3725
     * gives "62分05秒".
     */
    private fun formatTime(second: Int): String {
        val sec = second % 60
        val minute = second / 60

        // Pads single-digit seconds with a leading zero so 5 becomes "05".
        val msStr = (if (sec.toString().length == 1) "0${sec}" else sec).toString()
        // 43分02秒
        return "${minute}分${msStr}秒"
    }

    private val mAdapter = CardAdapter()

    override fun initViews() {
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init() //初始化

        // The first load sends no name filter and uses whatever index the tab bar reports before
        // its tabs are set.
        getCustomCarList(null, findViewById<TabLayout2>(R.id.tabLayout).getSelectIndex())
        initTabLayout()
        // The tab bar is hidden right after setup, so from this screen the variety stays at the
        // index read for the first load.
        findViewById<TabLayout2>(R.id.tabLayout).setVisibleOrGone(false)

        // Pull-to-refresh calls onRefresh, which reloads page 1 and keeps the current search.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
    }

    private fun initTabLayout() {
        findViewById<TabLayout2>(R.id.tabLayout).setTabs(listOf("定制班车", "学生卡"))

        // The callback's own position arguments are unused; the index is read back from the view
        // instead.
        findViewById<TabLayout2>(R.id.tabLayout).setOnTabSelectedListener({ position, prevSelectIndex ->
            val variety = findViewById<TabLayout2>(R.id.tabLayout).getSelectIndex()
            // mPageNo is reset to 1 here and on search, so a new filter replaces the old list.
            mPageNo = 1
            getCustomCarList(mSearchText, variety)
        })
    }

    override fun initListener() {
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        val emptyView = getEmptyView(null, true)
        mAdapter.setEmptyView(emptyView)
        mAdapter.setOnItemClickListener(object : OnItemNoDoubleClickListener() {
            override fun onNoDoubleClick(v: View, position: Int) {
                // The item is handled only inside doIsLogin's block.
                doIsLogin {
                    val item = mAdapter.getItem(position)
                    // Setting the index redraws the list and makes this item the one that
                    // getSelectItem returns to the timer and to createPrepareOrder.
                    mAdapter.mSelectIndex = position
                    // Case choice: an item with an order number and time left skips order
                    // creation. An item with no order, or with surplusTime at zero or below
                    // (including one cleared by reset), goes to the buy dialog.
                    if (item.surplusTime > 0 && item.orderNo.isNotEmpty()) {
                        mPayMethodDialog = SelectPayMethodDialog2(this@ShuttleBusCardActivity, item)
                        mPayMethodDialog?.setOnMakeSurePayClickListener { type ->
                            //0 微信支付 1支付宝支付
                            if (type == 0) {
                                createWXpayOrder(item.orderNo)
                            } else {
                                createAlipayOrder(item.orderNo)
                            }
                        }
                        mPayMethodDialog?.setOnCancelOrderClickListener {
                            if (item.orderNo.isNotEmpty()) {
                                cancelOrder(item.orderNo)
                            }
                        }
                        XPopup.Builder(this@ShuttleBusCardActivity)
                            .asCustom(mPayMethodDialog).show()

                    } else {
                        // The buy dialog's pay listener is only attached in createPrepareOrder's
                        // success callback, once an order number exists.
                        mBuyCardDialog = BuyCardDialog(this@ShuttleBusCardActivity, item)
                        mBuyCardDialog?.setOnGoBuyClickListener {
                            createPrepareOrder(item.id, item.price.toFloat())
                        }
                        mBuyCardDialog?.setOnCancelOrderClickListener {
                            if (item.orderNo.isNotEmpty()) {
                                cancelOrder(item.orderNo)
                            }
                        }
                        XPopup.Builder(this@ShuttleBusCardActivity)
                            .asCustom(mBuyCardDialog).show()

                    }

                }
            }

        })

        // 加载更多
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more requests mPageNo, which was already advanced after the previous successful
            // page.
            val variety = findViewById<TabLayout2>(R.id.tabLayout).getSelectIndex()
            // The load-more request passes the current search name, so the next page keeps the
            // same filter.
            getCustomCarList(mSearchText, variety)
        }

        // 搜索框
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener() { v, actionID, event ->
            when (actionID) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // Trimmed so surrounding spaces are not sent as part of the name filter.
                    mSearchText = v.text.trim().toString()
                    mPageNo = 1
                    val variety = findViewById<TabLayout2>(R.id.tabLayout).getSelectIndex()
                    getCustomCarList(mSearchText, variety)
                    Log.d(TAG, "搜索的关键字是 $mSearchText")
                }
            }
            // Returning false leaves the editor action unconsumed, so the default IME handling
            // still runs.
            false
        }
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // An empty or all-space field reloads page 1 with no filter and clears the stored
                // search, so later refreshes and pages are unfiltered too.
                if (s.toString().trim().isEmpty()) {
                    val variety = findViewById<TabLayout2>(R.id.tabLayout).getSelectIndex()
                    mSearchText = ""
                    mPageNo = 1
                    getCustomCarList(null, variety)
                }
            }

        })

        findViewById<ImageView>(R.id.ivDel).setOnClickListener {
            findViewById<EditText>(R.id.etSearch).clear()
        }

    }

    /**
     * Builds the list request: page mPageNo, 10 per page and status 1, plus variety; "name" is
     * added only for a non-empty key.
     */
    private fun getCustomCarList(key: String? = null, variety: Int) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        val map = HashMap<String, Any>()
        map["page"] = mPageNo
        map["size"] = 10
        map["status"] = 1

        map["variety"] = variety
        key?.let {
            if (it.isNotEmpty()) {
                map["name"] = it
            }
        }
        // userId is sent only when getUserId_2 returns a non-empty value.
        if (getUserId_2().isNotEmpty()) {
            map["userId"] = getUserId_2()
        }

        val requestBody = map.getRequestBodyFromMap()
        mRetrofitService.getCardList(requestBody).enqueue(object : NetCallBack<GetCardListModel>() {
            override fun onNetSuccess(model: GetCardListModel) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // On any status other than 200, only the refresh spinner stops; the list and
                // load-more state stay as they were.
                if (model.status == 200) {
                    model.data?.let {
                        it.data?.let {
                            // Page 1 replaces the adapter's data; later pages are appended.
                            if (mPageNo == 1) {
                                mAdapter.setList(it.toMutableList())
                            } else {
                                mAdapter.addData(it.toMutableList())
                            }
                        }
                    }
                    model.data?.let {
                        // The page size passed here is the same 10 sent as "size" in the request;
                        // when more pages remain, load-more is re-armed and mPageNo moves to the
                        // next page.
                        if (this@ShuttleBusCardActivity.hasNextPage(it.currentPage, 10, it.total)) {
                            mAdapter.loadMoreModule.loadMoreComplete()
                            ++mPageNo
                        } else {
                            mAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // Marks load-more as failed so the adapter stops its loading state; onErrorCode
                // below only stops the spinner.
                mAdapter.loadMoreModule.loadMoreFail()
            }

            override fun onErrorCode(appModel: AppModel) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            }

        })

    }

    override fun onRefresh() {
        // Starts again from page 1 so the response replaces the list.
        mPageNo = 1
        val variety = findViewById<TabLayout2>(R.id.tabLayout).getSelectIndex()
        getCustomCarList(mSearchText, variety)
    }


    /*
    * 预创些订单接口
    * */
    private fun createPrepareOrder(cardId: String, price: Float) {
        val map = HashMap<String, Any>()
        map["cardId"] = cardId
        map["userId"] = getUserId_2()
        map["price"] = price

        val requestBody = map.getRequestBodyFromMap()
        mRetrofitService.createCardOrder(requestBody)
            .enqueue(object : NetCallBack<CreateCardOrderModel>() {
                override fun onNetSuccess(model: CreateCardOrderModel) {
                    // On code 200, the returned orderNo and surplusTime are stored on the selected
                    // item, so the countdown runs on it and a later tap opens the payment dialog
                    // directly.
                    if (model.code == 200) {
                        model.data?.let {
                            mAdapter.getSelectItem()?.let { it0 ->
                                it0.orderNo = it.orderNo

                                it0.surplusTime = it.surplusTime
                            }

                            // Cancel then start restarts the full run, so a single timer sequence
                            // decrements the items.
                            mTimeCounter.cancel()
                            mTimeCounter.start()

                            // The pay listener uses the newly returned order number, not the
                            // item's field as read when the dialog opened.
                            mBuyCardDialog?.setOnMakeSurePayClickListener { type ->
                                //0 微信支付 1支付宝支付
                                if (type == 0) {
                                    createWXpayOrder(it.orderNo)
                                } else {
                                    createAlipayOrder(it.orderNo)
                                }
                            }

                        }
                    } else {
                        // Any other code shows the server's msg as a toast.
                        toast(model.msg)
                    }
                }

                override fun onNetFailure(t: Throwable, message: String) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                }

                override fun onErrorCode(appModel: AppModel) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                }

            })
    }

    //创建微信预支付订单
    private fun createWXpayOrder(orderNo: String) {
        val map = HashMap<String, Any>()
        map["orderNo"] = orderNo
        // The same type 2 is sent when creating Alipay orders below.
        map["type"] = 2

        val requestBody = map.getRequestBodyFromMap()
        mRetrofitService.createWXPay(requestBody).enqueue(object : NetCallBack<CreateWXPayModel>() {
            override fun onNetSuccess(model: CreateWXPayModel) {
                // Only the nested payment data starts WeChat pay; a missing payload or a failed
                // request does nothing.
                model.data?.data?.let {
                    wxChatPay(it)
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {

            }

            override fun onErrorCode(appModel: AppModel) {

            }

        })
    }

    /**
     * Copies the server's prepay fields into a PayReq and sends it through the WeChat SDK;
     * "Sign=WXPay" is the fixed package value that SDK expects for app payments.
     */
    private fun wxChatPay(order: CreateWXPayModel.DataBean.DataBean1) {
        var wxShareApi =
            WXAPIFactory.createWXAPI(
                App.mContext,
                "YOUR_WX_APP_ID",
                true
            )
        wxShareApi.registerApp("YOUR_WX_APP_ID")

        val req = PayReq()
        req.appId = order.appid
        req.partnerId = order.partnerid
        req.prepayId = order.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr = order.noncestr
        req.timeStamp = order.timestamp
        req.sign = order.sign

        wxShareApi.sendReq(req)
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, here the
     * activity's main thread, so handleMessage runs on the UI thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // Alipay's resultStatus "9000" means success; only then is the event posted
                    // that onGetEventMessage acts on. Other results are only logged.
                    val result = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = result.resultStatus
                    if (TextUtils.equals(resultStatus, "9000")) {
                        logD("支付成功" + result)
                        val event = EventMessageWrap.getInstance("支付成功")
                        EventBus.getDefault().post(event)
                    } else {
                        logD("支付失败" + result)

                    }
                }
            }
        }
    }

    // 调用支付宝发起支付
    fun aliPay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and passes its
        // result map back through mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start();
    }

    //创建支付宝预支付订单
    private fun createAlipayOrder(orderNo: String) {
        val map = HashMap<String, Any>()
        map["orderNo"] = orderNo
        map["type"] = 2

        val requestBody = map.getRequestBodyFromMap()
        mRetrofitService.createAlipay(requestBody)
            .enqueue(object : NetCallBack<CreateAlipayModel>() {
                override fun onNetSuccess(model: CreateAlipayModel) {
                    model.data?.let {
                        // The response's inner data string is the signed order info that
                        // PayTask.payV2 expects.
                        aliPay(it.data)
                    }
                }

                override fun onNetFailure(t: Throwable, message: String) {

                }

                override fun onErrorCode(appModel: AppModel) {

                }

            })
    }


    /**
     * Cancels the pending order on the server; any parsed response counts as success and clears
     * the selected item.
     */
    private fun cancelOrder(orderNo: String) {
        val map = HashMap<String, Any>()
        map["orderNo"] = orderNo

        val requestBody = map.getRequestBodyFromMap()
        mRetrofitService.cancelCardOrder(requestBody).enqueue(object : NetCallBack<CancelCardOrderModel>() {
            override fun onNetSuccess(model: CancelCardOrderModel) {
                toast("取消订单成功!")
                // reset sets the item's surplusTime to 0, so a later tap opens the buy dialog
                // again instead of the payment dialog.
                mAdapter.reset()
            }

            override fun onNetFailure(t: Throwable, message: String) {

            }

            override fun onErrorCode(appModel: AppModel) {

            }

        })
    }

    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        // Only the exact message posted by mHandler is handled: the selection is cleared, the card
        // page is opened and this screen closes.
        if (message.message == "支付成功") {
            mAdapter.reset()
            navigateTo("/user/MyCard")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads with the current mPageNo and search text for any request code.
        val variety = findViewById<TabLayout2>(R.id.tabLayout).getSelectIndex()
        getCustomCarList(mSearchText, variety)
    }

    private inner class CardAdapter :
        BaseQuickAdapter<GetCardListModel.DataBean.DataModel, BaseViewHolder>(
            R.layout.activity_shuttle_bus_card_rv_item
        ), LoadMoreModule {

        /**
         * -1 means nothing is selected; each assignment redraws the whole list.
         */
        var mSelectIndex = -1
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * The bounds check also guards against -1, so callers get null instead of an exception
         * when nothing is selected.
         */
        fun getSelectItem(): GetCardListModel.DataBean.DataModel? {
            return if (mSelectIndex >= 0 && mSelectIndex < data.size) {
                // The stored index is checked against the current list size, since the list may
                // have been replaced or reloaded.
                getItem(mSelectIndex)
            } else {
                null
            }
        }

        fun reset() {
            // The time is cleared before the index because getSelectItem needs the index to find
            // the item.
            getSelectItem()?.surplusTime = 0
            mSelectIndex = -1
        }

        override fun convert(
            holder: BaseViewHolder,
            item: GetCardListModel.DataBean.DataModel,
        ) {

            val ivImg = holder.getView<ImageView>(R.id.ivImg)
            ivImg.load(item.img, R.drawable.ic_card_red)
            ivImg.radius(8)

            holder.setText(R.id.tvStart, item.startStation)
            holder.setText(R.id.tvEnd, item.endStation)
            holder.setText(R.id.tvPrice, item.price)
            holder.setText(R.id.tvName, item.name)
            // Example: day 30 and frequency 20 show "30天20次卡".
            holder.setText(R.id.tvValidity, "${item.day}天${item.frequency}次卡")
            holder.setText(R.id.tvPreferentialPrice, "低至${item.oncePrice}/次")

            // The original price gets strike-through text but the view is then hidden, so it never
            // shows.
            val originPrice = "原价 ${item.originalPrice}"

            val tvOriginPrice = holder.getView<TextView>(R.id.tvOriginPrice)
            tvOriginPrice.text = originPrice
            tvOriginPrice.setDeleteLine()
            tvOriginPrice.setVisibleOrGone(false)
        }
    }
}
