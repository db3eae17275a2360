/*
 * Lists the user's unpaid orders and counts each one down once per second, dropping an order when
 * its time runs out. getOrder fetches orders of type 1, keeps those with time left, and builds
 * mLeftTimes as a list parallel to the adapter data. The timer decrements that list, and the
 * adapter reads from it by position. Tapping a row or its pay button opens the confirm-order
 * screen with the remaining seconds. Loads run on view setup, pull-to-refresh, becoming visible,
 * and payment or cancellation events.
 */
package com.zendalia.maas.app.module.order.fragment

import android.os.CountDownTimer
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.GetPersonalOrderModel
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.widget.RoundTextView

import kotlinx.android.synthetic.main.fragment_order_reservation.*

//订单待付款
class OrderUnPayFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    override val layoutId: Int = R.layout.fragment_order_reservation

    private val mAdapter: ReservationAdapter = ReservationAdapter()

    override var isRegisterEventBus: Boolean = true

    override fun initViews() {
        val emptyView = getEmptyView(null, true, 0, 16, 16, 16)
        rv.adapter = mAdapter
        mAdapter.setEmptyView(emptyView)
        // Runs after the adapter is set, so the response fills this adapter.
        getOrder()
        swipeRefreshLayout?.setOnRefreshListener(this)
    }

    override fun initListener() {
        // Passes the live countdown for that row, not the surplusTime the server sent.
        mAdapter.setOnItemClickListener { adapter, view, position ->

            goDetail(mAdapter.getItem(position), mLeftTimes[position])

        }
    }

    // Copies the list row into the model the confirm screen takes. surplusTime gets the caller's
    // countdown value, and payType is set to -1.
    private fun goDetail(item: GetPersonalOrderModel.DataBean.ListBean, timeCount: Int) {
        val detail = GetCustomCarCreateOrderModel.DataBean()
        detail.discountPrice = item.discountPrice
        detail.orderId = item.orderId
        detail.originPrice = item.originPrice
        detail.savePrice = item.savePrice
        detail.startDate = item.startDate
        detail.totalPrice = item.totalPrice
        detail.num = item.num
        detail.orderNo = item.orderNo
        detail.orderId = item.orderId
        detail.startTime = item.startTime
        detail.discount = item.discount
        detail.createTime = item.createTime
        detail.routeId = item.routeId
        detail.surplusTime = timeCount
        detail.plateNum = item.plateNum
        detail.payType = -1
        detail.isFace = item.isFace
        detail.routeNo = item.routeNo
        detail.direction = item.direction

        // The first and last station names and the boarding and alighting station names go as
        // separate extras.
        ARouter.getInstance().build("/order/ConfirmOrder")
            .withSerializable("detail", detail)
            .withInt("type", 1)
            .withString("startStationName", item.firstStationName)
            .withString("endStationName", item.lastStationName)
            .withString("start", item.startStationName)
            .withString("end", item.endStationName)
            .navigation()
    }

    inner class ReservationAdapter :
        BaseQuickAdapter<GetPersonalOrderModel.DataBean.ListBean, BaseViewHolder>(
            R.layout.fragment_order_unpay_rv_item, null
        ) {

        override fun convert(holder: BaseViewHolder, item: GetPersonalOrderModel.DataBean.ListBean) {
            // Position indexes mLeftTimes, which must keep the same length and order as the
            // adapter data.
            val position = holder.adapterPosition


            holder.setText(R.id.tvStart, item.startStationName)
            holder.setText(R.id.tvEnd, item.endStationName)
            holder.setText(R.id.tvTime, "发车时间 ${item.startTime}")
            // Shows the remaining seconds as m:ss, so 125 becomes 2:05.
            holder.getView<TextView>(R.id.tvStatus).text = formatTime(mLeftTimes[position])

            val tvPay = holder.getView<RoundTextView>(R.id.tvPay)

            // An isFace of 1 adds the face-check note to the price line; any other value leaves it
            // out.
            if (item.isFace == 1) {
                holder.setText(
                    R.id.tvContent,
                    "票价${item.discountPrice} | 支持人脸验票 | 张数 x${item.num} 共 ¥${item.totalPrice}"
                )
            } else {
                holder.setText(
                    R.id.tvContent,
                    "票价${item.discountPrice}  张数 x${item.num} 共 ¥${item.totalPrice}"
                )
            }


            tvPay.setOnClickListener {

                // Reads the countdown at click time, so the detail screen gets the current
                // remaining seconds.
                goDetail(item, mLeftTimes[position])

            }

        }

    }


    // Remaining seconds per row, index-aligned with mAdapter.data and replaced on each load.
    private var mLeftTimes: MutableList<Int> = mutableListOf()

    // Ticks once a second for 2100 seconds. After that no row counts down until a reload restarts
    // the timer.
    private var timeCounter = object : CountDownTimer(2100 * 1000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {


            // walk backwards so removals keep both lists aligned
            for (pos in mLeftTimes.indices.reversed()) {
                val time = mLeftTimes[pos]
                // Stops at zero rather than going negative.
                mLeftTimes[pos] = if (time >= 1) time - 1 else time
                // A row that was at 1 is dropped from both lists in the same tick, so [3, 1] ends
                // as [2].
                if (time == 1) {
                    mAdapter.data.removeAt(pos)
                    mLeftTimes.removeAt(pos)
                    mAdapter.notifyDataSetChanged()
                }
            }
            // Redraws every row so each countdown label refreshes even when nothing was removed.
            mAdapter.notifyDataSetChanged()

        }

        override fun onFinish() {
        }
    }

    private fun formatTime(second: Int): String {
        val s = second % 60
        // Pads seconds below 10 with a zero. Minutes are not capped, so 3600 gives 60:00.
        return "${second / 60}:" + if (s.toString().length == 1) {
            "0$s"
        } else {
            s.toString()
        }
    }


    private fun getOrder() {
        swipeRefreshLayout?.isRefreshing = true
        val params = HashMap<String, Any>()
        params["userId"] = userId
        //1：待付款
        params["orderType"] = 1
        mRetrofitService.getPersonalOrder(getRequestBodyFromMap(params))
            .enqueue(object : NetCallBack<GetPersonalOrderModel>() {
                override fun onNetSuccess(model: GetPersonalOrderModel) {
                    swipeRefreshLayout?.isRefreshing = false
                    // Orders with no time left are never shown. If data or list is null, the
                    // adapter gets null.
                    mAdapter.setNewInstance(model.data?.list?.filter { it.surplusTime > 0 }
                        ?.toMutableList())
                    // Rebuilt from the filtered data so its indices line up with the adapter.
                    mLeftTimes = mAdapter.data.map { it.surplusTime }.toMutableList()
                    // Cancelling and then starting resets the 2100-second window on each
                    // successful load.
                    timeCounter.cancel()
                    timeCounter.start()
                }

                // On failure or an error code only the spinner stops; the previous list and timer
                // keep running.
                override fun onNetFailure(t: Throwable, message: String) {
                    swipeRefreshLayout?.isRefreshing = false
                }

                override fun onErrorCode(appModel: AppModel) {
                    swipeRefreshLayout?.isRefreshing = false
                }
            })

    }

    override fun onRefresh() {
        getOrder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks once the fragment is destroyed, so the callback no longer touches the
        // adapter.
        timeCounter.cancel()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads each time the page becomes visible to the user.
        if (isVisibleToUser) {
            logD("isVisibleToUser")
            getOrder()
        }
    }

    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        // Reloads after a payment-success or cancel-success event, since either changes which
        // orders are unpaid.
        if (message.message == "支付成功") {
            getOrder()
        }
        if (message.message == "取消订单成功") {
            getOrder()
        }
    }
}
