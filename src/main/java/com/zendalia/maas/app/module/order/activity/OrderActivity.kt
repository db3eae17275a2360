/*
 * Shows the user's orders as five fragments in a non-swipeable pager, one fragment per tab. Each
 * tab uses a custom view whose bold text and triangle mark the selected tab. The starting tab
 * comes from the injected mSelectTab, which is applied after the pager defaults to the first page.
 * While the screen is alive it subscribes to WebSocketManager: a push of "1" shows a toast and
 * posts an EventBus message. The event messages "验票成功" and "支付成功" move the pager to index 3 and
 * index 2.
 */
package com.zendalia.maas.app.module.order.activity

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.adapter.PagerAdapter
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.setVisibleOrInvisible
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.listener.OnTabSelectedListener
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.websocket.WebSocketManager
import com.zendalia.maas.app.module.order.fragment.OrderReservationFragment
import com.zendalia.maas.app.module.order.fragment.OrderUnPayFragment
import com.zendalia.maas.app.module.order.fragment.OrderUnUseFragment
import com.zendalia.maas.app.module.order.fragment.OrderUsedFragment
import com.zendalia.maas.app.module.order.fragment.ReturnTicketFragment
import kotlinx.android.synthetic.main.activity_order.*
import org.greenrobot.eventbus.EventBus

/**
 * description: 我的订单
 */
@Route(path = "/order/MyOrder")
class OrderActivity : BaseActivity(), WebSocketManager.ISubscriber {
    override var isRegisterEventBus: Boolean = true
    override val layoutId: Int
        get() = R.layout.activity_order

    /**
     * Set from the "tabIndex" extra; the default of -1 means no tab was requested, so the first
     * tab stays selected.
     */
    @JvmField
    var mSelectTab: Int = -1

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
            .init()
        val mTitles = listOf("预约", "待支付", "未使用", "已使用", "退票")
        tabLayout.addTabs(mTitles)
        initViewPager()
        // This check comes after initViewPager, which resets the pager to 0, so a requested index
        // such as 3 overrides that default.
        if (mSelectTab >= 0)
            vp.currentItem = mSelectTab
    }

    override fun initListener() {
        // Paired with the unsubscribe call in onDestroy.
        WebSocketManager.getInstance().subscribe(this)
    }

    private fun initViewPager() {
        vp.setCanSwipe(false)
        // The order of this list fixes each fragment's tab index, which onGetEventMessage relies
        // on: index 2 is OrderUnUseFragment and index 3 is OrderUsedFragment.
        val mFragments = listOf(
            OrderReservationFragment(),
            OrderUnPayFragment(),
            OrderUnUseFragment(),
            OrderUsedFragment(),
            ReturnTicketFragment()
        )
        val mTitles = listOf("预约", "待支付", "未使用", "已使用", "退票")
        vp.adapter = PagerAdapter(supportFragmentManager, mFragments, mTitles)
        // setupWithViewPager builds the tabs from the adapter, so the custom views below are
        // attached to those tabs and must be set after this call.
        tabLayout.setupWithViewPager(vp)

        //默认选中
        for (nextInt in mFragments.indices) {
            val tabView = LayoutInflater.from(App.mContext)
                .inflate(R.layout.activity_home_tab_item, null)
            val tvTab = tabView.findViewById<TextView>(R.id.tvTab)
            val ivTriangle = tabView.findViewById<ImageView>(R.id.ivTriangle)
            // Only index 0 starts bold with its triangle shown; the other tabs start with the
            // triangle gone.
            ivTriangle.setVisibleOrGone(nextInt == 0)
            tvTab.setBold(nextInt == 0)
            tvTab.text = mTitles[nextInt]
            tabLayout.getTabAt(nextInt)?.customView = tabView
        }

        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            // The selected tab is found by matching tab text, so the titles must stay distinct.
            // The matching tab gets bold text and a visible triangle, and every other tab gets
            // normal text and an invisible one.
            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
                for (index in mTitles.indices) {
                    val item =
                        tabLayout.getTabAt(index)?.customView?.findViewById<TextView>(R.id.tvTab)
                    val ivTriangle =
                        tabLayout.getTabAt(index)?.customView?.findViewById<ImageView>(R.id.ivTriangle)
                    ivTriangle?.setVisibleOrInvisible(item?.text == tab.text)
                    item?.setBold(item.text == tab.text)
                }
            }
        })
        vp.currentItem = 0
    }

    override fun onGetEventMessage(message: EventMessageWrap) {
        super.onGetEventMessage(message)
        logD("OK", "onGetEventMessage:" + message.message)
        // These are two separate checks; any other message text leaves the page unchanged.
        if (message.message == "验票成功") vp.currentItem = 3
        if (message.message == "支付成功") vp.currentItem = 2
    }

    override fun onPush(message: String) {
        logD("websocket$message")
        if (message.isNotEmpty()) {
            // Only the exact payload "1" counts as a passed ticket check; empty or other messages
            // are only logged.
            if (message == "1") {
                // 验票通过
                toast("验票成功!")
                val eventMsgWrap = EventMessageWrap.getInstance<String>("验票成功")
                // Posts the same text that onGetEventMessage maps to tab index 3.
                EventBus.getDefault().post(eventMsgWrap)
            }
        }
    }

    override fun onDestroy() {
        // Unsubscribes before the base class teardown runs.
        WebSocketManager.getInstance().unsubscribe()
        super.onDestroy()
    }
}
