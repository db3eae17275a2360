/*
 * Shows the user's reservations in a pull-to-refresh list, lets them open a ticket's detail or buy
 * page, and cancels a reservation through a confirmation dialog. getSubscribeListModel posts the
 * userId, then refills the shared mAdapter with the response, or clears it to show the empty view.
 * Loads are triggered by initViews, the swipe gesture, a successful cancelSubscribe and two
 * event-bus messages. The adapter is an inner class, so its cancel button's dialog can call the
 * fragment's cancelSubscribe directly.
 */
package com.zendalia.maas.app.module.order.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.CancelSubscribeModel
import com.zendalia.maas.app.base.model.GetCustomCarListModel
import com.zendalia.maas.app.base.model.GetSubscribeListModel
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.widget.CircleView
import com.zendalia.maas.app.base.widget.RoundTextView
import com.zendalia.maas.app.module.order.dialog.CancelSubscribeDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_order_reservation.*

class OrderReservationFragment : BaseFragment(), OnRefreshListener {
    override val layoutId = R.layout.fragment_order_reservation
    // Created with the fragment and shared by the load callbacks, the item-click listener and the
    // cancel flow.
    private val mAdapter = ReservationAdapter()

    // Needed for onGetEventMessage to receive the reload messages.
    override var isRegisterEventBus = true

    override fun initViews() {
        rv.adapter = mAdapter
        // The empty view is installed before the first request, so a blank list shows it even
        // before any response arrives.
        val emptyView = getEmptyView(rv, true,16)
        mAdapter.setEmptyView(emptyView)
        getSubscribeListModel()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                ?.setOnRefreshListener(this)
    }

    override fun initListener() {
        // The clicked row is passed whole as a Serializable under the "detail" key.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            ARouter.getInstance().build("/order/ticketDetail")
                    .withSerializable("detail",item)
                    .navigation()
        }
    }

    private fun getSubscribeListModel() {
        // A new empty view is built on every load, and it is reinstalled only when the result is
        // empty.
        val emptyView = getEmptyView(rv, true,16)
        // The spinner is turned on before the request, and every callback branch below turns it
        // off again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                ?.isRefreshing = true
        val map = HashMap<String, Any>()
        map["userId"] = userId
        val body = getRequestBodyFromMap(map)
        mRetrofitService.getSubscribeList(body)
                .enqueue(object : NetCallBack<GetSubscribeListModel>() {
                    override fun onNetSuccess(t: GetSubscribeListModel) {
                        // Uses the nullable view rather than requireView, because the response can
                        // arrive after the view is destroyed and requireView would then throw.
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                                ?.isRefreshing = false
                        // handleLogin does not end processing here, so the list below is still
                        // applied for this response.
                        if (t.resultCode ==409){
                            handleLogin()
                        }
                        val datas = t.data?.list
                        // A null data block, a null list and an empty list all clear the adapter.
                        if (datas.isNullOrEmpty()){
                            mAdapter.setEmptyView(emptyView)
                            mAdapter.setNewInstance(null)
                        }else{
                            mAdapter.setNewInstance(datas.toMutableList())
                            // The request sends no page parameters, so load-more is marked ended
                            // after every fill.
                            mAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }

                    override fun onNetFailure(e: Throwable, errorMsg: String) {
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                                ?.isRefreshing = false
                    }

                    // Server error codes only stop the spinner; the current list stays as it was.
                    override fun onErrorCode(model: AppModel) {
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                                ?.isRefreshing = false
                    }

                })

    }

    // Called from the adapter's dialog confirm; on success it reloads the whole list rather than
    // removing the row locally.
    fun cancelSubscribe(scheduleShiftId: Int) {
        showLoading()
        val params = HashMap<String, Any>()
        params["userId"] = userId
        // The server key is spelled scheduledShiftId even though the parameter is scheduleShiftId.
        params["scheduledShiftId"] = scheduleShiftId
        val body = getRequestBodyFromMap(params)
        mRetrofitService.cancelSubscribeList(body)
                .enqueue(object : NetCallBack<CancelSubscribeModel>() {

                    override fun onNetSuccess(t: CancelSubscribeModel) {
                        // Only code 200 counts as success; any other code shows the server's msg
                        // text.
                        if (t.code == 200) {
                            activity?.toast("取消预约成功!")
                            getSubscribeListModel()
                        } else {
                            activity?.toast(t.msg)
                        }
                    }

                    override fun onErrorCode(model: AppModel) {
                    }

                    override fun onNetFailure(e: Throwable, errorMsg: String) {
                        activity?.toast(errorMsg)
                    }

                })
    }

    override fun onRefresh() {
        getSubscribeListModel()
    }


    // Only these two exact message strings trigger a reload; all other messages go only to the
    // base handling.
    override fun onGetEventMessage(t: EventMessageWrap) {
        super.onGetEventMessage(t)
        if(t.message == "更新收藏状态"||  t.message == "取消班车预约"){
            getSubscribeListModel()
        }
    }
    // LoadMoreModule supplies the loadMoreModule used after each fill.
    inner class ReservationAdapter : BaseQuickAdapter<GetSubscribeListModel.DataBean.ListBean, BaseViewHolder>(R.layout.fragment_order_reservation_rv_item), LoadMoreModule{
        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: GetSubscribeListModel.DataBean.ListBean) {
            val tvBuy = holder.getView<RoundTextView>(R.id.tvBuyTicket)
            val tvCancel = holder.getView<RoundTextView>(R.id.tvCancel)
            val tvCanceled = holder.getView<TextView>(R.id.tvCanceled)
            val tvStatus = holder.getView<TextView>(R.id.tvStatus)

            val tvStart = holder.getView<TextView>(R.id.tvStart)
            val tvEnd = holder.getView<TextView>(R.id.tvEnd)
            val cv01 = holder.getView<CircleView>(R.id.cv01)
            val cv02 = holder.getView<CircleView>(R.id.cv02)
            val tvStartTime = holder.getView<TextView>(R.id.tvStartTime)
            val tvPrice = holder.getView<TextView>(R.id.tvPrice)
            // upStat 1 and 2 get their own labels, and any other value falls to the else label.
            // Only 3 also gets the green style and the buy button, so upStat 4 shows the else text
            // but gray and without buying.
            when(item.upStat){
                1-> tvStatus.text="未开通"
                2-> tvStatus.text="已取消"
                else-> tvStatus.text="已开通"
            }
            tvStatus.setBackgroundResource(if (item.upStat==3)R.drawable.order_green else R.drawable.order_gray)
            tvStatus.setTextColor(Color.parseColor(if (item.upStat==3) "#35B387" else "#888888"))

             tvBuy.setVisibleOrGone(item.upStat==3)
            tvStart.text = item.startStationName
            tvEnd.text = item.endStationName
            // For example, discountPrice 5, currentNum 12 and totalNum 30 give "票价5元 预约进度 12/30".
            tvPrice.text = "票价${item.discountPrice}元 预约进度 ${item.currentNum}/${item.totalNum}"
            tvStartTime.text = "发车时间 ${item.startTime}"

            //立即购票
            tvBuy.setOnClickListener {
                //跳转班车购票页面
                val mCharteredUpBean = GetCustomCarListModel.DataBean.ListBean()
                // Copies the reservation into the custom-car bean the buy page expects. The
                // route's first and last stations become its start and end, the reserved stations
                // become the appoint fields, and routeManageId becomes id.
                mCharteredUpBean.discountPrice = item.discountPrice
                mCharteredUpBean.originPrice = item.originPrice
                mCharteredUpBean.endStationName = item.lastStationName
                mCharteredUpBean.startStationName = item.firstStationName
                mCharteredUpBean.appointStartTime = item.startTime
                mCharteredUpBean.id = item.routeManageId
                mCharteredUpBean.startStationId = item.firstStationId
                mCharteredUpBean.endStationId = item.lastStationId
                mCharteredUpBean.appointStartStationId = item.startStationId
                mCharteredUpBean.appointEndStationId = item.endStationId
                mCharteredUpBean.appointStartStationName = item.startStationName
                mCharteredUpBean.appointEndStationName = item.endStationName
                mCharteredUpBean.discount = item.discount
                mCharteredUpBean.type = item.type
                mCharteredUpBean.routeId = item.routeId
                mCharteredUpBean.collectStatus = item.collectStatus
                mCharteredUpBean.direction  = item.direction
                mCharteredUpBean.routeNo  = item.routeNo
                ARouter.getInstance().build("/order/buyTicket").withSerializable("detail",mCharteredUpBean).navigation()
            }

            //取消班车预约
            tvCancel.setOnClickListener {
                // activity!! throws if the fragment is detached when the button is tapped.
                val dialog = CancelSubscribeDialog(activity!!)
                XPopup.Builder(activity).asCustom(dialog).show()
                // The listener is attached after show and captures this binding's item, so
                // confirming cancels that row's scheduledShiftId.
                dialog.setOnConfirmClickListener {
                    cancelSubscribe(item.scheduledShiftId)
                }
            }

            // downStat 2 marks a cancelled row: it hides the cancel button and status, and shows
            // the cancelled label instead.
            tvCancel.setVisibleOrGone(item.downStat!=2)
            tvCanceled.setVisibleOrGone(item.downStat == 2)
            tvStatus.setVisibleOrGone(item.downStat!=2)

            // Rows are recycled, so both branches set every colour to undo a previous binding. The
            // gray branch also hides the buy button, overriding the upStat check above.
            if (item.downStat==2){
                val mGrayColor = Color.parseColor("#888888")
                tvBuy.gone()
                tvStart.setTextColor(mGrayColor)
                tvEnd.setTextColor(mGrayColor)
                cv01.setColor(mGrayColor)
                cv02.setColor(mGrayColor)
                tvStartTime.setTextColor(mGrayColor)
                tvPrice.setTextColor(mGrayColor)

            }else{
                val mBlackColor = Color.parseColor("#262A34")
                tvStart.setTextColor(mBlackColor)
                tvEnd.setTextColor(mBlackColor)
                cv01.setColor(mBlackColor)
                cv02.setColor(mBlackColor)
                tvStartTime.setTextColor(mBlackColor)
                tvPrice.setTextColor(mBlackColor)
                // Overwrites the circle colours just set to black, so the start and end markers
                // keep their own colours.
                cv01.setColor(Color.parseColor("#0086F5"))
                cv02.setColor(Color.parseColor("#FF3A3A"))
            }

        }

    }
}
