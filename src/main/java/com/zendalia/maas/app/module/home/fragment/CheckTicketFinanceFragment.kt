/*
 * Lists the signed-in user's ride tickets, split into a "today" tab and an "other" tab, and shows
 * a QR code plus check status for the selected ticket. getUserCard loads the tab's tickets and
 * auto-selects the first one, and getQRCode2 then fetches signing data for that ticket.
 * getEmpQRCode turns that data into a code string through the native SM2Impl generator and stores
 * it on the ticket model, and showInfoAndQRCode draws it. The list reloads on tab switches, on
 * either refresh control, on the payment-success event, on a websocket push of "1", and after
 * returning from any started activity. Websocket subscription follows the fragment's user-visible
 * hint, and mAdapter.mSelectedIndex is the only selection state shared between the list and the
 * detail panel.
 */
package com.zendalia.maas.app.module.home.fragment

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.addTabs
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.load
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.listener.OnTabSelectedListener
import com.zendalia.maas.app.base.model.GetQRCodeModel2
import com.zendalia.maas.app.base.model.GetUserCardModel2
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.websocket.WebSocketManager
import com.zendalia.maas.app.base.widget.CheckTicketTabView
import com.zendalia.maas.app.base.widget.RoundFrameLayout
import com.zendalia.maas.app.base.widget.RoundLinearLayout
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zendalia.maas.app.module.me.activity.LoginActivity
import com.king.zxing.util.CodeUtils
import entity.SignParam
import entity.SignRespon
import java.util.HashMap
import main.java.com.heshidai.security.cipher.JsonUtil
import main.java.com.heshidai.security.cipher.SM2Impl

/**
 * Implements WebSocketManager.ISubscriber so that onPush receives ticket-check pushes while this
 * page is subscribed.
 */
class CheckTicketFinanceFragment : BaseFragment(), WebSocketManager.ISubscriber {

    override val layoutId = R.layout.fragment_check_ticket_finance

    /**
     * One adapter instance serves both tabs; each successful load replaces its whole list through
     * setNewInstance.
     */
    private var mAdapter = TicketAdapter()


    /**
     * Enables onGetEventMessage, which is how payment-success events reach this fragment.
     */
    override var isRegisterEventBus = true

    override fun initViews() {
        // Tab position 0 is treated as "today" elsewhere: isTodaySelected and the item click read
        // selectedTabPosition, not the label.
        requireView().findViewById<TabLayout>(R.id.tabLayout).addTabs("今日", "其他")
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        // A tap highlights the row and fetches that ticket's QR data; the tab selected at click
        // time decides between a real code and the placeholder image.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            val isQrCode =  requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition == 0
            mAdapter.mSelectedIndex = position
            getQRCode2(isQrCode, item.startTime, item.orderNo, item.routeNo, item)
            refreshTick(item)

        }

        // Index 0 shows the ll01 section and index 1 shows rl02; each shows exactly one of the
        // two.
        requireView().findViewById<CheckTicketTabView>(R.id.checkTicketTabView).setOnItemClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll01).setVisibleOrGone(it == 0)
            requireView().findViewById<RoundLinearLayout>(R.id.rl02).setVisibleOrGone(it == 1)
        }

    }

    /**
     * Only state 0 hides the check-time row. State 1 shows checkTime, and every other value,
     * including unexpected codes, falls into the branch that shows endCheckTime.
     */
    private fun refreshTick(item: GetUserCardModel2.ModelBean) {
        when (item.toState) {
            0 -> {
                // 0-未验票，1-已上车验票，其他-已下车验票
                requireView().findViewById<TextView>(R.id.tvState).visible()
                requireView().findViewById<TextView>(R.id.tvState).text = "未验票"
                requireView().findViewById<TextView>(R.id.tvCheckTime).gone()
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tvState).visible()
                requireView().findViewById<TextView>(R.id.tvCheckTime).visible()
                requireView().findViewById<TextView>(R.id.tvState).text = "已上车验票"
                requireView().findViewById<TextView>(R.id.tvCheckTime).text = item.checkTime
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvState).visible()
                requireView().findViewById<TextView>(R.id.tvCheckTime).visible()
                requireView().findViewById<TextView>(R.id.tvState).text = "已下车验票"
                requireView().findViewById<TextView>(R.id.tvCheckTime).text = item.endCheckTime
            }
        }
    }

    /**
     * Called with true when the response list is null or empty; the empty placeholders and the
     * list/ticket panel are always shown opposite to each other.
     */
    private fun showEmptyView(show: Boolean) {
        requireView().findViewById<RoundLinearLayout>(R.id.rlEmpty01).setVisibleOrGone(show)
        requireView().findViewById<RoundFrameLayout>(R.id.rlEmpty02).setVisibleOrGone(show)
        requireView().findViewById<RoundLinearLayout>(R.id.rl01).setVisibleOrGone(!show)
        requireView().findViewById<RecyclerView>(R.id.rv).setVisibleOrGone(!show)
    }

    /**
     * The refresh text and the refresh icon both call the local refresh(), so they behave
     * identically.
     */
    override fun initListener() {
        // Spins the refresh icon and reloads the selected tab's cards
        fun refresh() {
            // Two full turns over 2 seconds.
            val objectAnimator = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.ivRefresh), "rotation", 0f, 720f)
            objectAnimator.duration = 2000
            objectAnimator.start()
            getUserCard(isTodaySelected())
        }

        // Navigates by ARouter path and does not wait for a result; the list reloads later when
        // the payment-success event arrives.
        requireView().findViewById<RoundTextView>(R.id.tvBuy).setOnClickListener {
            ARouter.getInstance().build("/me/Attendance").navigation()
        }

        requireView().findViewById<TextView>(R.id.tvRefresh).setOnClickListener {
            refresh()
        }
        requireView().findViewById<ImageView>(R.id.ivRefresh).setOnClickListener {
            refresh()
        }

        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object: OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
                // Compares the label text, so this check must stay in step with the labels passed
                // to addTabs in initViews.
                if (tab.text == "今日") {
                    getUserCard(true)
                } else {
                    getUserCard(false)
                }
            }

        })
    }

    /**
     * Falls back to today when the view is gone or no tab is selected: position -1 or a missing
     * view gives true, and position 1 gives false.
     */
    private fun isTodaySelected(): Boolean =
        (view?.findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0) <= 0

    /**
     * Renders the virtual card code as a 600-pixel bitmap drawn in dark gray.
     */
    private fun createQRCode(text: String) {
        val qrCode = CodeUtils.createQRCode(text, 600, Color.parseColor("#333333") )
        requireView().findViewById<ImageView>(R.id.ivCode).setImageBitmap(qrCode)
    }

    /**
     * Posts userId with flag "0" for today or "1" for other days. Failures and error codes do
     * nothing, so the previous list stays on screen.
     */
    private fun getUserCard(isToday: Boolean = true) {
        val map = HashMap<String, String?>()
        val userId = getUserId()
        map["userId"] = userId
        map["flag"] = if (isToday) "0" else "1"

        mRetrofitService.getUserCard2(getRequestBodyFromMap(map)).enqueue(object : NetCallBack<GetUserCardModel2>() {
            override fun onNetSuccess(model: GetUserCardModel2) {
                // The response can arrive after the view is destroyed; returning here keeps the
                // requireView calls below from throwing.
                if (this@CheckTicketFinanceFragment.view == null) return
                val data = model.data
                mAdapter.setNewInstance(data?.toMutableList())
                showEmptyView(data.isNullOrEmpty())
                if (!data.isNullOrEmpty()) {
                    // The first ticket is shown by default, which matches the mSelectedIndex of 0
                    // set below.
                    val userCardModel = data.first()
                    getQRCode2(isToday, userCardModel.startTime, userCardModel.orderNo, userCardModel.routeNo, userCardModel)
                    refreshTick(userCardModel)
                    // The setter calls notifyDataSetChanged, so the highlight is repainted for the
                    // new list.
                    mAdapter.mSelectedIndex = 0
                }
            }

            override fun onNetFailure(t: Throwable, message: String) {
            }
            override fun onErrorCode(appModel: AppModel) {
            }
        })
    }

    private class TicketAdapter :
            BaseQuickAdapter<GetUserCardModel2.ModelBean, BaseViewHolder>(
                    R.layout.fragment_check_ticket_rv_item
            ) {

        /**
         * -1 means no row is highlighted. The setter redraws every row, so both the previously and
         * the newly selected rows update.
         */
        public var mSelectedIndex: Int = -1
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: GetUserCardModel2.ModelBean) {
            val layoutPosition = holder.adapterPosition
            val rl = holder.getView<RoundLinearLayout>(R.id.rl)
            val tvStartTime = holder.getView<TextView>(R.id.tvStartTime)
            holder.setText(R.id.tvUp,
                    item.startStationName)
            holder.setText(R.id.tvDown,
                    item.endStationName)
            holder.setText(2131231784, item.startTime)
            holder.setText(R.id.tvStatus,
                    "${item.upStation} 开往 ${item.downStation}")

            // Recycled holders may still carry the border drawable, so unselected rows are
            // explicitly reset to a plain white background with radius 8.
            if (mSelectedIndex == layoutPosition) {
                rl.setBackgroundResource( R.drawable.bg_r8_white_yellow_boder)
            } else {
                rl.setRadius(8)
                rl.setBackgroundColor("#ffffff")
            }
        }
    }


    /**
     * A payment-success event reloads the current tab; the catch covers requireView throwing when
     * the view no longer exists.
     */
    override fun onGetEventMessage(msg: EventMessageWrap) {
        super.onGetEventMessage(msg)
        if (msg.message == "支付成功") {
            try {
                getUserCard(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition == 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    override fun onPush(msg: String) {
        logD("websocket$msg")
        // Empty pushes are ignored, and any text other than "1" is only logged.
        if (msg.isNotEmpty()) {
            // A push of "1" means the ticket was checked, so the selected tab's list is reloaded.
            if (msg == "1") {
                activity?.toast("验票成功!")
                getUserCard(isTodaySelected())//请求全部刷新
            }
        }
    }


    /**
     * When visible, subscribes to pushes and either loads tickets or, if no token exists, opens
     * login with request code 111; when hidden, unsubscribes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // As the pager's first page it is shown before it is attached; initData shows it then.
        if (!isAdded) return
        if (isVisibleToUser) {
            WebSocketManager.getInstance().subscribe(this)
            if (isTokenExsit()) {
                getUserCard(isTodaySelected())
            } else {
                startActivityForResult(
                        Intent(
                                App.mContext,
                                LoginActivity::class.java
                        ), 111
                )
            }
        } else {
            WebSocketManager.getInstance().unsubscribe()
        }
    }

    /**
     * Replays the visible hint once the fragment is added, because the earlier call returned early
     * at the isAdded check.
     */
    override fun initData() {
        if (userVisibleHint) setUserVisibleHint(true)
    }

    /**
     * Unsubscribes on destroy so the manager stops delivering pushes to this instance even if the
     * page never lost visibility.
     */
    override fun onDestroy() {
        WebSocketManager.getInstance().unsubscribe()
        super.onDestroy()
    }

    /**
     * Reacts to any activity result, whatever the request or result code: it reloads the current
     * tab and hides the empty view until the response decides.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getUserCard(isTodaySelected())
        showEmptyView(false)
    }

    /**
     * Sends start time, order number, route number and customer id for one ticket. Success hands
     * off to getEmpQRCode; failures do nothing, so the QR code shown last stays.
     */
    private fun getQRCode2(isToday: Boolean = true, startTime: String?, orderNo: String?, routeNo: String?, userCard: GetUserCardModel2.ModelBean) {
        val map = HashMap<String, String?>()
        map["startTime"] = startTime
        map["orderNo"] = orderNo
        map["routeNo"] = routeNo

        val customerId = getUserId()
        map["customerId"] = customerId

        mRetrofitService.getQRCode2(getRequestBodyFromMap(map)).enqueue(object : NetCallBack<GetQRCodeModel2>() {
            override fun onNetSuccess(model: GetQRCodeModel2) {
                getEmpQRCode(model, userCard, isToday)
            }
            override fun onNetFailure(t: Throwable, message: String) {

            }
            override fun onErrorCode(appModel: AppModel) {
            }
        })
    }

    /**
     * Copies six fields of the response into SignParam, serializes it to JSON and passes it to the
     * native generator, which writes its JSON answer into a 4096-byte buffer; a return of 0 means
     * success. Null response data does nothing.
     */
    private fun getEmpQRCode(qrCode: GetQRCodeModel2, userCardModel: GetUserCardModel2.ModelBean, isToday: Boolean = true) {
        val userInfo = qrCode.data
        if (userInfo != null) {
            val signParam = SignParam()
            signParam.dateRouteId = userInfo.dateRouteId
            signParam.lineNo = userInfo.lineNo
            signParam.startTime = userInfo.startTime
            signParam.customerId = userInfo.customerId
            signParam.createTime = userInfo.createTime
            signParam.expireTime = userInfo.expireTime

            val coent = JsonUtil.tojson(signParam)
            val bytes = ByteArray(4096)
            logD("coent", coent)
            val result = SM2Impl.EmpCreateQrcode(coent, bytes)
            if (0 == result) {
                // The native call fills a fixed buffer; keep only up to the closing brace of the JSON
                val json = String(bytes)
                val json1 = json.substring(0, json.lastIndexOf("}") + 1)
                logD("json = $json1")
                try {
                    val signRespon: SignRespon =
                            JsonUtil.parseJsonWithGson(json1, SignRespon::class.java)
                    logD("signRespon = " + signRespon.qrcode)
                    val code = signRespon.qrcode
                    // The code is stored on the ticket model itself, the same object the adapter
                    // holds, and showInfoAndQRCode reads it from there.
                    userCardModel.virtualCardCode = code
                    showInfoAndQRCode(isToday, userCardModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A nonzero native result shows a failure toast and leaves the current QR image
                // unchanged.
                activity?.toast("生成二维码失败!")
            }
        }
    }

    /**
     * Only the today tab draws a real code; other days get a placeholder image. The face indicator
     * is visible only when isFace equals 1.
     */
    private fun showInfoAndQRCode(isToday: Boolean, userCard: GetUserCardModel2.ModelBean) {
        if (isToday) {
            createQRCode(userCard.virtualCardCode)
        } else {
            requireView().findViewById<ImageView>(R.id.ivCode).load(R.drawable.ic_qr_code_no_code)
        }

        requireView().findViewById<TextView>(R.id.tvStart).text = userCard.startStationName
        requireView().findViewById<TextView>(R.id.tvEnd).text = userCard.endStationName
        // For example, a start time of 08:30 is shown as "今日 08:30" on the today tab and as
        // "08:30" otherwise.
        val startTime = if (isToday) "今日 ${userCard.startTime}" else userCard.startTime
        requireView().findViewById<TextView>(R.id.tvStartTime).text = startTime
        requireView().findViewById<TextView>(R.id.tvFace).setVisibleOrGone(userCard.isFace == 1)
    }


}
