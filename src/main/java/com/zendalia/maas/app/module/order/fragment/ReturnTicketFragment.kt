/*
 * Lists the user's return-ticket orders in a pull-to-refresh list and opens a detail screen when a
 * row is tapped. initViews wires the adapter, the empty view and the refresh listener, then calls
 * getOrder, which also runs on every pull-to-refresh. getOrder posts userId with orderType 4 and
 * either fills the adapter or shows the empty view, and every callback path turns the spinner off.
 * ReservationAdapter maps each order's stat to a label, a text colour and a badge background.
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
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.GetPersonalOrderModel
import com.zendalia.maas.app.base.mvp.BaseFragment
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack

/**
 * ✅ 退票订单
 */

class ReturnTicketFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    override val layoutId: Int = R.layout.fragment_order_reservation

    /**
     * Created lazily on first use in initViews, so the later network callback fills the same
     * instance that is attached to the list.
     */
    private val mAdapter by lazy { ReservationAdapter() }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        // The row is read back from mAdapter by position, so it is whatever item the last
        // setNewInstance put there.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            goDetail(mAdapter.getItem(position))
        }
        // ✅空数据
        val emptyView = getEmptyView()
        // Attached before any data arrives, so the list shows it until getOrder delivers rows.
        mAdapter.setEmptyView(emptyView)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setOnRefreshListener(this)
        // The first load runs last, after the adapter and the refresh listener are in place.
        getOrder()
    }

    /**
     * Fields are copied one by one, so any DataBean field not listed here keeps the value a fresh
     * DataBean starts with.
     */
    private fun goDetail(bean: GetPersonalOrderModel.DataBean.ListBean) {
        val item = GetCustomCarCreateOrderModel.DataBean()

        item.discountPrice = bean.discountPrice
        item.orderId = bean.orderId
        item.originPrice = bean.originPrice
        item.savePrice = bean.savePrice
        item.startDate = bean.startDate
        item.totalPrice = bean.totalPrice
        item.num = bean.num

        item.orderNo = bean.orderNo
        item.orderId = bean.orderId
        item.startTime = bean.startTime
        item.discount = bean.discount
        item.createTime = bean.createTime

        item.returnTicketNo = bean.returnTicketNo
        item.returnTicketTime = bean.returnTicketTime
        item.payType = bean.payType

        item.plateNum = bean.plateNum
        item.isFace = bean.isFace
        item.routeNo = bean.routeNo
        item.direction = bean.direction

        // The bean's firstStationName and lastStationName go under the startStationName and
        // endStationName keys, while its startStationName and endStationName go under start and
        // end.
        ARouter.getInstance().build("/order/ConfirmOrder")
            .withSerializable("detail", item)
            .withInt("type", 4)
            .withString("startStationName", bean.firstStationName)
            .withString("endStationName", bean.lastStationName)
            .withString("start", bean.startStationName)
            .withString("end", bean.endStationName)
            .navigation()
    }

    private fun getOrder() {
        // Turned on here so the spinner shows for the first load as well as for a manual pull.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true;
        // Built before the request so the callback can reuse this instance.
        val emptyView = getEmptyView(pageState = 1)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true;

        val params = HashMap<String, Any>()
        params["userId"] = userId
        params["orderType"] = 4
        val body = getRequestBodyFromMap(params)
        // The !! throws a NullPointerException if the service has not been set.
        mRetrofitService!!.getPersonalOrder(body).enqueue(object :
            NetCallBack<GetPersonalOrderModel>() {
            override fun onNetSuccess(data: GetPersonalOrderModel) {
                // Uses view?. rather than requireView because the response can arrive after the
                // fragment's view is gone, and requireView would throw then.
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false;
                ///✅非本APP登录状态,请重新登录
                if (data.resultCode == 409) {
                    handleLogin()
                }

                // Null data, a null list and an empty list all show the empty view, and the
                // adapter's current items are not replaced.
                if (data.data?.list.isNullOrEmpty()) {
                    mAdapter.setEmptyView(emptyView)
                } else {
                    mAdapter.setNewInstance(data.data?.list?.toMutableList())
                }

            }

            // On failure only the spinner stops, and the list keeps its previous contents.
            override fun onNetFailure(t: Throwable, msg: String) {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false;
            }

            override fun onErrorCode(data: AppModel) {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false;
            }
        })
    }

    override fun onRefresh() {
        getOrder()
    }

    override fun initListener() {
    }

    class ReservationAdapter : BaseQuickAdapter<GetPersonalOrderModel.DataBean.ListBean, BaseViewHolder>(R.layout.fragment_order_retrun_ticket_rv_item) {
        /**
         * stat drives the badge: 1 gives green text #35B387 on order_green, while 0, 2 or any
         * other value gives #E74D2C on order_yellow.
         */
        override fun convert(holder: BaseViewHolder, item: GetPersonalOrderModel.DataBean.ListBean) {
            // joinToString uses ", " by default, so a list [a, b] prints as "a, b", and a null
            // startDate prints as "null" in the time text.
            val time = item.startDate?.joinToString()
            holder.setText(R.id.tvStart, item.startStationName)
            holder.setText(R.id.tvEnd, item.endStationName)
            holder.setText(R.id.tvTime, "发车时间 ${item.startTime} $time")
            holder.setText(R.id.tvPrice, "票价 ${item.discountPrice}元")
            val tvStatus = holder.getView<TextView>(R.id.tvStatus)
            if (item.stat == 1) {
                tvStatus.setBackgroundResource(R.drawable.order_green)
            } else {
                tvStatus.setBackgroundResource(R.drawable.order_yellow)
            }
            // An unknown stat gets an empty label but still takes the red and yellow styling.
            when (item.stat) {
                0 -> "退票中"
                1 -> "退票成功"
                2 -> "退票失败"
                else -> ""
            }.run {
                val color = if (item.stat == 1) {
                    "#35B387"
                } else {
                    "#E74D2C"
                }
                val drawable = if (item.stat == 1) {
                    R.drawable.order_green
                } else {
                    R.drawable.order_yellow
                }
                tvStatus.setTextColor(Color.parseColor(color))
                tvStatus.setBackgroundResource(drawable)
                // this is the label string chosen by the when above.
                tvStatus.text = this
            }
        }
    }
}
