/*
 * Shows the current user's orders fetched with orderType 3 in a pull-to-refresh list, where each
 * row offers either a feedback form or a feedback detail page depending on stat. initViews wires
 * the adapter, row clicks and refresh listener, then calls getOrder. getOrder runs again on
 * pull-to-refresh, each time the tab becomes visible, and on the "增加用户反馈" or "支付成功" event bus
 * messages.
 */
package com.zendalia.maas.app.module.order.fragment

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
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
import okhttp3.RequestBody

class OrderUsedFragment:BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    override val layoutId: Int =
        R.layout.fragment_order_reservation
    /**
     * A nested rather than inner class, so its rows hold no reference to the fragment, and its
     * clicks go straight to routes.
     */
    private val mAdapter: ReservationAdapter = ReservationAdapter()

    //判断是否需要添加注册事件总线
    override var isRegisterEventBus: Boolean = true

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        val emptyView = getEmptyView(
            true,
            0,
            16,
            16,
            16)
        mAdapter.setEmptyView(emptyView)
        // Copies the row into the confirm-order bean, including the check time, check way and
        // feedback id, and opens the page with type 3. OrderUnUseFragment opens the same route
        // with type 2.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            val bean = GetCustomCarCreateOrderModel.DataBean()
            bean.createTime = item.createTime
            bean.discountPrice = item.discountPrice
            bean.originPrice = item.originPrice
            bean.orderNo = item.orderNo
            bean.num = item.num
            bean.startDate = item.startDate
            bean.startTime = item.startTime
            bean.discount=item.discount
            bean.payType=item.payType
            bean.plateNum = item.plateNum
            bean.isFace = item.isFace
            bean.routeNo = item.routeNo
            bean.direction=item.direction
            bean.checkTime=item.checkTime
            bean.checkWay=item.checkWay
            bean.stat=item.stat
            bean.feedBackId=item.feedBackId

            ARouter
                .getInstance()
                .build("/order/ConfirmOrder")
                .withInt("type", 3)
                .withSerializable("detail", bean)
                .withString("startStationName", item.firstStationName)
                .withString("endStationName", item.lastStationName)
                .withString("start", item.startStationName)
                .withString("end", item.endStationName)
                .navigation()

        }
        requireView()
            .findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            ?.setOnRefreshListener(this@OrderUsedFragment)

        getOrder()
    }


    /**
     * 获取数据列表
     */
    private fun getOrder() =  try {
        // The surrounding try catches exceptions thrown while the request is built, such as
        // requireView throwing when no view exists yet. The callbacks run later, outside this try.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true

        val emptyView =
            getEmptyView(true, 16)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = true
        // 获取用户id
        val params = HashMap<String, Any>()
        val userId: String = getUserId()
        params["userId"] = userId
        // This is the same request the unused tab sends, apart from orderType, which is 3 here.
        params["orderType"] = 3
        val requestBody: RequestBody = getRequestBodyFromMap(params)
        getMRetrofitService().getPersonalOrder(requestBody).enqueue(object : NetCallBack<GetPersonalOrderModel>(){
            override fun onNetSuccess(model: GetPersonalOrderModel) {
                // Uses view? rather than requireView, so a reply that arrives after the view is
                // destroyed does not throw.
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false

                val list = model.data?.list
                // An empty or missing list only installs the empty view, and rows already in the
                // adapter stay in place.
                if (list.isNullOrEmpty()) {
                    mAdapter.setEmptyView(emptyView)
                } else {
                    mAdapter.setNewInstance(list.toMutableList())
                }
            }
            override fun onNetFailure(t: Throwable, message: String) {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            }
            override fun onErrorCode(appModel: AppModel) {
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            }
        })
    }catch (e: Exception){
        e.printStackTrace()
    }


    override fun onRefresh() {
        getOrder()
    }
    /**
     * 可见时刷新列表
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The list is requested each time the tab becomes visible. If that happens before the view
        // exists, the catch in getOrder absorbs the requireView exception.
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // 获取订单列表
            getOrder()
        }
    }

    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        // Logs every message with the fragment tag before the filter below.
        LogUtils.dTag(getTAG(),"已使用:"+message.message)
        if (message.message == "增加用户反馈" || message.message == "支付成功"
            ) {
            // 获取订单信息
            getOrder()
        }
    }

    override fun initListener() {}
    class ReservationAdapter :
        BaseQuickAdapter<GetPersonalOrderModel.DataBean.ListBean,
                BaseViewHolder>(R.layout.fragment_order_used_rv_item) {
        /**
         * Binds one row. Stat 0 gets a filled blue "评价" button that opens the feedback form for
         * this order number. Every other stat gets an outlined "查看" button that opens the feedback
         * detail by feedBackId. The click listener is replaced on each bind, so a recycled row
         * routes for the item bound to it now.
         */
        override fun convert(holder: BaseViewHolder, item: GetPersonalOrderModel.DataBean.ListBean) {
            holder.setText(R.id.tvStart, item.startStationName)
            holder.setText(R.id.tvEnd, item.endStationName)
            // The date is joined as in the unused tab, with the default ", " separator, and "null"
            // appears in the text when startDate is null.
            val startTime = item.startDate?.joinToString()
            holder.setText(R.id.tvTime, "发车时间 ${item.startTime} ${startTime}")
            // The fare text always ends in " | 评价", whatever the row's stat is.
            holder.setText(R.id.tvFare, "票价${item.discountPrice}元 | 评价")
            val tvAssess: RoundTextView = holder.getView(R.id.tvAssess)
            if(item.stat==0){
                tvAssess.text="评价"
                tvAssess.setTextColor(Color.parseColor("#ffffff"))
                tvAssess.setBackgroundColor("#0086F5")
                tvAssess.setOnClickListener{
                    ARouter
                        .getInstance()
                        .build("/message/AddFeedback")
                        .withString("title", "订单反馈")
                        .withBoolean("isWithOderNo",true)
                        .withString("orderNo",item.orderNo)
                        .navigation()
                }
            }else{
                tvAssess.setBorderColor(Color.parseColor("#0086F5"))
                tvAssess.setBorderWidth(1)
                tvAssess.setTextColor(Color.parseColor("#0086F5"))
                tvAssess.setBackgroundColor("#ffffff");
                tvAssess.text="查看"
                tvAssess.setOnClickListener{
                    ARouter
                        .getInstance()
                        .build("/message/feedbackDetail")
                        .withString("id", item.feedBackId.toString())
                        .navigation()
                }
            }

        }


    }


}
