/*
 * Lets the user pick one of their orders and hands its orderNo back to the calling activity as a
 * result. A horizontal tab list holds four order categories, and the selected tab position plus
 * one is sent as `orderType` to getPersonalOrder. The response replaces the order list. Tapping a
 * row or its checkbox goes through goToAddFeedback, which sets RESULT_OK with the orderNo and
 * closes the screen. A swipe refresh clears the list and reloads the current tab.
 */
package com.zendalia.maas.app.module.me.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.model.GetPersonalOrderModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.widget.CheckBox
import kotlinx.android.synthetic.main.activity_select_order.*

@Route(path = "/order/SelectOrder")
class SelectOrderActivity : BaseActivity(),SwipeRefreshLayout.OnRefreshListener {

    // Tab selection lives in `mTabAdapter.mSelectIndex`, and onRefresh reads it to reload the same
    // category.
    private val mTabAdapter = TabAdapter()
    private val mAdapter = OrderAdapter()
    override val layoutId: Int = R.layout.activity_select_order

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()

        // The safe call means the refresh wiring is skipped if the layout has no
        // swipeRefreshLayout.
        swipeRefreshLayout?.setOnRefreshListener(this)

        initTab()
        initRecyclerView()

        // Type 1 matches the first tab, which TabAdapter marks as selected by default.
        getOrder(1)

    }

    private fun initTab() {

        rv.adapter = mTabAdapter

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv.layoutManager = manager

        mTabAdapter.setNewInstance(listOf("待支付", "未使用", "已使用", "退票").toMutableList())

        mTabAdapter.setOnItemClickListener { adapter, view, position ->

            mTabAdapter.mSelectIndex = position
            // Positions 0–3 map to orderType 1–4; for example, the third tab (position 2) requests
            // type 3.
            getOrder(position + 1)

        }

    }

    private fun initRecyclerView() {

        rvOrder.adapter = mAdapter

        val emptyView = getEmptyView()

        mAdapter.setEmptyView(emptyView)

        mAdapter.setOnItemClickListener { adapter, view, position ->

            val item = mAdapter.getItem(position)

            // Tapping the selected row again clears the mark, but goToAddFeedback then finishes
            // the screen either way.
            if (mAdapter.mSelectIndex == position) {
                mAdapter.mSelectIndex = -1
            } else {
                mAdapter.mSelectIndex = position
            }

            goToAddFeedback(item.orderNo)

        }

    }

    private fun goToAddFeedback(orderNo: String) {

        val intent = Intent()
        intent.putExtra("orderNo", orderNo)
        // The caller receives the order through the "orderNo" extra of this result.
        setResult(Activity.RESULT_OK, intent)

        finish()

    }

    override fun initListener() {

    }


    private fun getOrder(type: Int) {

        swipeRefreshLayout?.isRefreshing = true

        val params = hashMapOf<String, Any>()
        params["userId"] = userId
        params["orderType"] = type

        var body = getRequestBodyFromMap(params)

        mRetrofitService.getPersonalOrder(body)
            .enqueue(object : NetCallBack<GetPersonalOrderModel>() {

                override fun onNetSuccess(model: GetPersonalOrderModel) {

                    swipeRefreshLayout?.isRefreshing = false
                    // If `data` or `list` is null, the adapter keeps its current items and nothing
                    // is replaced.
                    model.data?.list?.toMutableList()?.let { mAdapter.setNewInstance(it) }
                }

                // On failure only the spinner stops, and the previously shown orders stay on
                // screen.
                override fun onNetFailure(t: Throwable, message: String) {

                    swipeRefreshLayout?.isRefreshing = false

                }

                override fun onErrorCode(appModel: AppModel) {

                    swipeRefreshLayout?.isRefreshing = false

                }

            })

    }

    override fun onRefresh() {

        // Clearing first lets the empty view show while the reload is in flight.
        mAdapter.setNewInstance(null)
        getOrder(mTabAdapter.mSelectIndex + 1)

    }

    // Not inner, since it needs nothing from the activity.
    private class TabAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_tab) {

        /**
         * The setter redraws every row so the highlight moves to the new tab and leaves the old
         * one.
         */
        var mSelectIndex = 0
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun convert(holder: BaseViewHolder, item: String) {

            // A tab is drawn as selected by comparing its own position with `mSelectIndex`.
            val isSelect = mSelectIndex == holder.adapterPosition

            val view = holder.getView<ImageView>(R.id.iv)
            val view1 = holder.getView<TextView>(R.id.tvText)
            holder.setText(R.id.tvText, item)

            view.setVisibleOrGone(isSelect)
            view1.setBold(isSelect)
            view1.setTextColor(
                Color.parseColor(
                    if (isSelect) {
                        "#0086F5"
                    } else {
                        "#262A34"
                    }
                )
            )

        }

    }


    // Inner because rows call the activity's goToAddFeedback.
    private inner class OrderAdapter :
        BaseQuickAdapter<GetPersonalOrderModel.DataBean.ListBean, BaseViewHolder>(R.layout.activity_select_order_rv_item) {

        /**
         * -1 means no row is checked, so each checkbox starts unchecked until a row is tapped.
         */
        var mSelectIndex = -1
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: GetPersonalOrderModel.DataBean.ListBean) {

            val adapterPosition = holder.adapterPosition
            //线路名称
            holder.setText(R.id.tvStationName, item.startStationName)
            holder.setText(R.id.tvEndStationName, item.endStationName)
            holder.setText(R.id.tvTime, "发车时间: ${item.startTime} | 票价 :${item.discountPrice}")
            holder.setText(R.id.tvPrice, "张数 x${item.num}   共 ¥${item.totalPrice}")

            val view = holder.getView<CheckBox>(R.id.cb)

            // Every rebind re-applies the checked state, so reused views do not keep a stale tick.
            view.isChecked = mSelectIndex == adapterPosition

            // A checkbox click returns the order straight away without going through
            // `mSelectIndex`.
            view.setOnClickListener {
                view.isChecked = true
                goToAddFeedback(item.orderNo)
            }

        }

    }


}
