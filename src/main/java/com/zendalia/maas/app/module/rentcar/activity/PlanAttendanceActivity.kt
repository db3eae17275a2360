/*
 * Shows a paged, pull-to-refresh list of custom car routes loaded through getCustomCarList and
 * opens the ticket purchase route for a tapped item. mPageNo is the shared paging cursor: getData
 * sends it, and a successful load that has more pages advances it. Refresh and any return from an
 * activity started for result reset it to 1 before calling getData; load-more calls getData
 * without resetting it. A row tap also sends the route to addRecommend, whose success is posted on
 * the EventBus, and the screen finishes when the "支付成功" message arrives.
 */
package com.zendalia.maas.app.module.rentcar.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.setDeleteLine
import com.zendalia.maas.app.base.model.AddCustomCarRecommendModel
import com.zendalia.maas.app.base.model.GetCustomCarListModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.utils.StringUtil
import org.greenrobot.eventbus.EventBus

@Route(path = "/me/Attendance")
class PlanAttendanceActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Request code for the purchase screen; onActivityResult reloads page 1 for any result,
         * whatever its request code.
         */
        const val REQ_BUY_TICKET = 123
    }

    override val layoutId = R.layout.activity_plan_attendance

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()

        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // A pull-down gesture calls onRefresh on this activity.
        swipeLayout?.setOnRefreshListener(this)
    }

    override fun initListener() {
        // The adapter is attached before the first getData so the response has a list to fill.
        findViewById<RecyclerView>(R.id.rv).adapter = mAttendanceAdapter
        getData()
        val emptyView = getEmptyView()
        // The adapter shows this view when setList leaves it with no rows.
        mAttendanceAdapter.setEmptyView(emptyView)
        mAttendanceAdapter.setOnItemClickListener { adapter, view, position ->
            doIsLogin {
//                接口请求
                val item = mAttendanceAdapter.getItem(position)
                // The recommendation call is not awaited, so navigation starts at once; the
                // purchase screen's result returns to onActivityResult under REQ_BUY_TICKET.
                addRecommend(item.id)
                ARouter.getInstance().build("/order/buyTicket")
                    .withSerializable("detail", item)
                    .navigation(this, REQ_BUY_TICKET)
            }
        }
        // Each load-more request asks for the page now in mPageNo, which the previous success
        // already advanced.
        mAttendanceAdapter.loadMoreModule.setOnLoadMoreListener {
            getData()
        }
    }

    override fun onRefresh() {
        // Resetting to 1 makes the next success replace the list with setList instead of
        // appending.
        mPageNo = 1
        getData()
    }

    private fun getData() {
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The spinner is turned on here and cleared in each of the three callbacks below.
        swipeLayout?.isRefreshing = true
        //可以用一组key-value封装请求体
        var params = HashMap<String, Any>()
        params["size"] = PAGE_SIZE
        params["page"] = mPageNo
        // userId is sent only when userId_2 is non-empty; otherwise the body carries just size and
        // page.
        if (userId_2.isNotEmpty())
            params["userId"] = userId_2
        var requestBody = getRequestBodyFromMap(params)

        mRetrofitService.getCustomCarList(requestBody)
            .enqueue(object : NetCallBack<GetCustomCarListModel>() {
                override fun onNetSuccess(model: GetCustomCarListModel) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                        it.isRefreshing = false
                    }
                    model.data?.let {
                        // Page 1 replaces the whole list and later pages append. Example: after
                        // pages 1 and 2 succeed mPageNo is 3, and a refresh sets it back to 1 so
                        // the list is rebuilt from scratch.
                        if (mPageNo == 1) {
                            mAttendanceAdapter.setList(it.list.toMutableList())
                        } else {
                            mAttendanceAdapter.addData(it.list.toMutableList())
                        }
                    }
                    model.data?.let {
                        // The paging check gets 10 as the page size, plus current and total from
                        // the response. Only when another page exists is mPageNo incremented;
                        // otherwise loadMoreEnd marks the list as fully loaded.
                        if (hasNextPage(it.current, 10, it.total)) {
                            mAttendanceAdapter.loadMoreModule.loadMoreComplete()
                            mPageNo++
                        } else {
                            mAttendanceAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }

                }

                override fun onNetFailure(t: Throwable, message: String) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                        it.isRefreshing = false
                    }
                    // mPageNo is unchanged, so a retried load-more asks for the same page again.
                    mAttendanceAdapter.loadMoreModule.loadMoreFail()
                }

                // A server error code only clears the spinner and leaves the load-more state as it
                // was.
                override fun onErrorCode(appModel: AppModel) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                        it.isRefreshing = false
                    }
                }
            })
    }

    /**
     * Next page to request; it starts at 1.
     */
    private var mPageNo = 1
    val mAttendanceAdapter = AttendanceAdapter()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPageNo = 1
        getData()
    }

    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        // Only "支付成功" closes this screen; other messages go no further than the base handler.
        when (message.message) {
            "支付成功" -> {
                finish()
            }
        }
    }

    inner class AttendanceAdapter :
        BaseQuickAdapter<GetCustomCarListModel.DataBean.ListBean, BaseViewHolder>(R.layout.activity_plan_attendance_rv_item),
        LoadMoreModule {
        override fun convert(
            holder: BaseViewHolder,
            item: GetCustomCarListModel.DataBean.ListBean
        ) {
            // Strikes through the original price, which is shown next to the discount price.
            holder.getView<TextView>(R.id.tvTotalPrice).setDeleteLine()

            // A new TimeAdapter is made on every bind, so a recycled row never keeps the times of
            // an earlier item.
            var timeAdapter = TimeAdapter()

            // Station names are passed through StringUtil.shortString with a limit of 5.
            holder.setText(R.id.tvStart, StringUtil.shortString(item.startStationName, 5))
            holder.setText(R.id.tvEnd, StringUtil.shortString(item.endStationName, 5))
            holder.setText(R.id.tvDistance, "全程" + item.distance + "公里")
            holder.setText(R.id.tvTotalPrice, "原价" + item.originPrice)
            holder.setText(R.id.tvPrice, item.discountPrice.toString())
            holder.getView<RecyclerView>(R.id.rv).let {
                val lm = LinearLayoutManager(App.mContext)
                lm.orientation = LinearLayoutManager.HORIZONTAL
                it.layoutManager = lm
                it.adapter = timeAdapter
            }

            // startTime is split by StringUtil.splitString into the entries of the horizontal
            // list.
            timeAdapter.setNewInstance(StringUtil.splitString(item.startTime).toMutableList())
            timeAdapter.setOnItemClickListener { adapter, view, position ->
                val i = holder.adapterPosition
                val bean = this@PlanAttendanceActivity.mAttendanceAdapter.getItem(i)
                ARouter.getInstance().build("/order/buyTicket")
                    .withSerializable("detail", bean)
                    .navigation()
            }
        }

        inner class TimeAdapter :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_plan_attendance_rv_item_time) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv, item)
            }
        }
    }

    override var isRegisterEventBus = true


    /*推荐定制路线*/
    internal fun addRecommend(routeManageId: Int) {
        var params = HashMap<String, Any>()
        params["userId"] = userId_2
        params["routeManageId"] = routeManageId
        if (userId_2.isNotEmpty())
            params["userId"] = userId_2
        var requestBody = getRequestBodyFromMap(params)

        // On success the "增加推荐定制公交" message is posted to other EventBus subscribers; failures and
        // error codes are ignored, so the purchase flow goes on either way.
        mRetrofitService.addCustomCarRecommend(requestBody)
            .enqueue(object : NetCallBack<AddCustomCarRecommendModel>() {
                override fun onNetSuccess(model: AddCustomCarRecommendModel) {
                    val msg = EventMessageWrap.getInstance("增加推荐定制公交")
                    EventBus.getDefault().post(msg)
                }

                override fun onNetFailure(t: Throwable, message: String) {
                }

                override fun onErrorCode(appModel: AppModel) {
                }

            })
    }
}
