/*
 * Shows a fixed menu of six feedback categories and opens the feedback form for the chosen one.
 * initViews builds the category list in code, without any network call, and hands it to the
 * adapter. A tap on a row opens the add-feedback screen and passes that row's title as the
 * category. initListener only records a browse statistic through UserStatisticsUtils.
 */
package com.zendalia.maas.app.module.me.activity

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.extensions.setVisibleOrInvisible
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.utils.UserStatisticsUtils

/**
 * 意见反馈
 * */
@Route(path = "/message/Feedback")
class FeedbackActivity : BaseActivity() {
    override val layoutId = R.layout.activity_feedback

    private val mAdapter = ItemAdapter()

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
        val rv: RecyclerView = findViewById(R.id.rv)
        rv.adapter = mAdapter
        // The order of these adds sets the display order and decides which row counts as last for
        // the divider.
        val list = mutableListOf<Item>().apply {
            add(Item(R.drawable.ic_line_guide, "线路规划", "反馈线路的规划、站点的合理性、发车时间等线路"))
            add(Item(R.drawable.ic_order_feedback, "订单反馈", "反馈公交及定制班车购票、退票、验票等订单"))
            add(Item(R.drawable.ic_bus_device, "车辆设施", "反馈车内的设施完善程度、乘坐车的舒适度相关的问题"))
            add(Item(R.drawable.ic_bus_service, "司机服务", "反馈在乘车过程中车上工作人员服务等相关的问题"))
            add(Item(R.drawable.ic_product_advice, "产品建议", "反馈使用小程序的过程中体验问题及建议等相关的问题"))
            add(Item(R.drawable.ic_others, "其他", "在乘车和使用软件过程中有投诉、举报及其他"))
        }

        mAdapter.setNewInstance(list)

        // Only the title is passed, as the "title" string extra, and no result is expected back.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val title = mAdapter.getItem(position).title
            ARouter.getInstance().build("/message/AddFeedback").withString("title", title).navigation()
        }
    }

    override fun initListener() {
        UserStatisticsUtils.saveUserBrowse(3)
    }

    /**
     * icon is a drawable resource id that Glide loads; title is also the value passed to the form.
     */
    data class Item(var icon: Int, var title: String, var content: String)

    inner class ItemAdapter : BaseQuickAdapter<Item, BaseViewHolder>
        (R.layout.activity_feedback_rv_item) {
        override fun convert(holder: BaseViewHolder, item: Item) {
            // Compared with the adapter's size to find the last row: with six items, position 5
            // gives 5 + 1 == 6, so that row's divider is not shown.
            val position = holder.adapterPosition
            val ivIcon = holder.getView<ImageView>(R.id.iv)
            val line = holder.getView<View>(R.id.line)
            // Uses the application context, so the load is not tied to this activity's lifecycle.
            Glide.with(App.mContext)
                .load(item.icon)
                .into(ivIcon)
            holder.setText(R.id.tvTitle, item.title)
            holder.setText(R.id.tvDn, item.content)

            // 最后一项不显示分割线
            line.setVisibleOrInvisible(position + 1 != mAdapter.data.size)
        }

    }
}
