/*
 * Shows the current user's orders fetched with orderType 2 in a pull-to-refresh list, and opens a
 * QR code dialog for rows whose stat is 0. initViews wires the adapter, empty view and refresh
 * listener, then calls getOrder, which posts the user id and order type and fills the adapter from
 * the reply. getOrder runs again on pull-to-refresh, on a "1" push while the QR dialog is showing,
 * and on a "支付成功" event bus message. The fragment receives pushes only while visible, and mDialog
 * links the row click that opens the dialog to the handlers that close it.
 */
package com.zendalia.maas.app.module.order.fragment

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.GetPersonalOrderModel
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.websocket.WebSocketManager
import com.zendalia.maas.app.base.widget.CircleView
import com.zendalia.maas.app.module.order.dialog.QRCodeDialog
import com.lxj.xpopup.XPopup
import okhttp3.RequestBody

class OrderUnUseFragment :
    BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    WebSocketManager.ISubscriber {

    //判断是否需要添加注册事件总线
    override var isRegisterEventBus: Boolean = true

    /**
     * Holds only the most recently opened QR dialog, and each QR click replaces it; onPush and
     * onGetEventMessage dismiss whatever it holds. It stays null until the first QR click.
     */
    private var mDialog: QRCodeDialog? = null

    override fun initListener() {
        //条目点击事件处理
        mAdapter.setOnItemClickListener { _, _, position ->
            goDetail(mAdapter.getItem(position))
        }
    }

    //跳转到详情
    private fun goDetail(item: GetPersonalOrderModel.DataBean.ListBean) {
        // Copies the list row into the bean that the confirm-order page reads from its "detail"
        // extra, because that page takes a GetCustomCarCreateOrderModel.DataBean rather than the
        // list row type.
        val bean = GetCustomCarCreateOrderModel.DataBean()
        bean.discountPrice = item.discountPrice
        bean.orderId = item.orderId
        bean.originPrice = item.originPrice
        bean.savePrice = item.savePrice
        bean.startDate = item.startDate
        bean.totalPrice = item.totalPrice

        bean.num = item.num
        bean.orderNo = item.orderNo
        bean.orderId = item.orderId
        bean.startTime = item.startTime
        bean.discount = item.discount
        bean.createTime = item.createTime

        bean.payType = item.payType
        bean.plateNum = item.plateNum
        bean.stat = item.stat
        bean.isFace = item.isFace

        bean.routeNo = item.routeNo
        bean.direction = item.direction
        bean.id = item.id
        // Opens the confirm-order route with type 2, while OrderUsedFragment opens the same route
        // with type 3. firstStationName and lastStationName go under the startStationName and
        // endStationName keys, and the row's own startStationName and endStationName go under
        // start and end.
        ARouter
            .getInstance()
            .build("/order/ConfirmOrder")
            .withSerializable("detail", bean)
            .withInt("type", 2)
            .withString("startStationName", item.firstStationName)
            .withString("endStationName", item.lastStationName)
            .withString("start", item.startStationName)
            .withString("end", item.endStationName)
            .navigation()
    }

    override val layoutId: Int =
        R.layout.fragment_order_reservation
    private val mAdapter: ReservationAdapter =
        ReservationAdapter()

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        val emptyView =
            getEmptyView(true, 0, 16, 16, 16)
        mAdapter.setEmptyView(emptyView)
        requireView()
            .findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setOnRefreshListener(this@OrderUnUseFragment)

        getOrder()
    }

    //获取数据
    private fun getOrder() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        // Built before the request so the success callback can install it when the reply has no
        // rows.
        val emptyView = getEmptyView(true, 16)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        // 获取用户id
        val params = HashMap<String, Any>()
        val userId: String = getUserId()
        // OrderUsedFragment calls the same endpoint with the same parameters, except that it sends
        // orderType 3.
        params["userId"] = userId
        params["orderType"] = 2
        val requestBody: RequestBody = getRequestBodyFromMap(params)
        getMRetrofitService().getPersonalOrder(requestBody).enqueue(object : NetCallBack<GetPersonalOrderModel>(){
            override fun onNetSuccess(model: GetPersonalOrderModel) {
                // Reads the view here and in both failure callbacks only if it still exists, so a
                // reply arriving after the view is destroyed is ignored for the spinner.
                this@OrderUnUseFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
                // A 409 result code calls handleLogin, and the list in the same reply is still
                // handled below.
                if(model.resultCode == 409){
                    handleLogin()
                }
                val list = model.data?.list
                // An empty or missing list sets the empty view and clears rows already shown.
                if (list.isNullOrEmpty()) {
                    mAdapter.setEmptyView(emptyView)
                    mAdapter.setNewInstance(null)
                } else {
                    mAdapter.setNewInstance(list.toMutableList())
                }
            }
            override fun onNetFailure(t: Throwable, message: String) {
                this@OrderUnUseFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            }
            override fun onErrorCode(appModel: AppModel) {
                this@OrderUnUseFragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            }
        })


    }

    override fun onRefresh() {
        getOrder()
    }

    inner class ReservationAdapter :
        BaseQuickAdapter<GetPersonalOrderModel.DataBean.ListBean,
                BaseViewHolder>(R.layout.fragment_order_unuse_rv_item) {
        /**
         * Binds one row, with stat choosing the styling. Example: stat 0 shows the QR label and a
         * green "今天" badge with normal colors. Stat 1 hides both the QR label and the badge. Stat
         * 2 hides the QR label, shows a gray "已失效" badge, and grays the station text, time and
         * both circles. Any other stat gets the gray badge but keeps normal text colors.
         */
        override fun convert(
            holder: BaseViewHolder,
            item: GetPersonalOrderModel.DataBean.ListBean
        ) {
            val position = holder.adapterPosition
            //起点站
            val tvStart: TextView = holder.getView(R.id.tvStart)
            //终点站
            val tvEnd: TextView = holder.getView(R.id.tvEnd)
            val tv01: CircleView = holder.getView(R.id.cv01)
            val tv02: CircleView = holder.getView(R.id.cv02)
            //发车时间
            val tvTime: TextView = holder.getView(R.id.tvTime)
            tvStart.text = item.startStationName
            tvEnd.text = item.endStationName
            // startDate is joined with Kotlin's default ", " separator, so two dates become "d1,
            // d2". When startDate is null, the template prints "null".
            val startTime = item.startDate?.joinToString()
            tvTime.text = "发车时间 ${item.startTime} $startTime"
            holder.setText(R.id.tvPrice, "票价 ${item.discountPrice}")
            val tvStatus: TextView = holder.getView(R.id.tvStatus)

            holder.getView<TextView>(R.id.tvQRCode).setVisibleOrGone(item.stat == 0)
            tvStatus.text=if(item.stat == 0) "今天" else "已失效"
            tvStatus.setVisibleOrGone(item.stat !=1)
            if(item.stat ==0){
                tvStatus.setBackgroundResource(R.drawable.order_green)
                tvStatus.setTextColor(Color.parseColor("#35B387"))
            }else{
                tvStatus.setBackgroundResource(R.drawable.order_gray)
                tvStatus.setTextColor(Color.parseColor("#888888"))
            }
           // The listener is set again on every bind, so a recycled row's QR label always opens
           // the dialog for the item bound to it now. Nothing happens while the fragment has no
           // activity.
           holder.getView<TextView>(R.id.tvQRCode).setOnClickListener{
                activity?.let {
                    mDialog = QRCodeDialog(it, item)
                    XPopup.Builder(this@OrderUnUseFragment.activity)
                        .asCustom(mDialog)
                        .show()
                }

            }
            val color = if (item.stat==2) "#888888" else "#262A34"
            tvStart.setTextColor(Color.parseColor(color))
            tvEnd.setTextColor(Color.parseColor(color))
            tvTime.setTextColor(Color.parseColor(color))
            tv01.setColor(Color.parseColor(if (item.stat==2) "#888888" else "#0086F5"))
            tv02.setColor(Color.parseColor(if (item.stat==2) "#888888" else "#FF3A3A"))
        }

    }

    /**
     * Only the exact message "1" acts, and only while the QR dialog is showing: it closes the
     * dialog, shows a toast and reloads the list. Any other push, or a "1" with no dialog showing,
     * is only logged.
     */
    override fun onPush(message: String) {
        logD("websocket" + message)
        if (message.length > 0 && message == "1") {

            if (mDialog?.isShow() == true) {
                mDialog?.dismiss()
                activity?.toast("验票成功!")
                getOrder()
            }
        }

    }

    /**
     * 可见时订阅推送，不可见时取消订阅
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The subscription follows visibility, so pushes reach onPush only while this tab is
        // visible.
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            WebSocketManager.instance.subscribe(this@OrderUnUseFragment)
        } else {
            WebSocketManager.instance.unsubscribe()
        }
    }

    /**
     * Reloads on "支付成功" and closes any open QR dialog; other messages get only the base handling.
     */
    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        if (message.message == "支付成功"
        ) {
            // 获取订单信息
            getOrder()
            mDialog?.dismiss()
        }
    }
}
