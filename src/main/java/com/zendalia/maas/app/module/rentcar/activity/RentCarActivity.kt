/*
 * Hosts three tabbed pages, namely car search, company search and a requirement form, in a
 * ViewPager bound to tabLayout. initViewPager gives each tab a custom view holding a name and a
 * dot. The selection listener finds the selected tab by comparing tab text, then bolds its name
 * and shows its dot. onResume moves a user who is not logged in off the third page and back to the
 * first.
 */
package com.zendalia.maas.app.module.rentcar.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.adapter.PagerAdapter
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.setVisibleOrInvisible
import com.zendalia.maas.app.base.listener.OnTabSelectedListener
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.module.rentcar.fragment.SearchCarFragment
import com.zendalia.maas.app.module.rentcar.fragment.SearchCompanyFragment
import com.zendalia.maas.app.module.rentcar.fragment.SendRequireFragment
import kotlinx.android.synthetic.main.activity_rent_car.*

class RentCarActivity : BaseActivity() {
    override val layoutId = R.layout.activity_rent_car

    override fun initViews() {
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f).init()
        tabLayout.addTabs(listOf("找车", "找公司", "发需求"))
        initViewPager()
    }

    private fun initViewPager() {
        //初始化页面列表
        val fragmentList: List<Fragment> =
            listOf(SearchCarFragment(), SearchCompanyFragment(), SendRequireFragment.newInstance(0))

        //初始化标题列表
        var titles = listOf<String>("找车", "找公司", "发需求")

        //初始化适配器
        vp.adapter = PagerAdapter(supportFragmentManager, fragmentList, titles)
        tabLayout.setupWithViewPager(vp)

        //设置tabLayoutItem布局
        for (i in fragmentList.indices) {
            // At first only index 0 gets a visible dot and a bold name, which matches
            // vp.setCurrentItem(0) below.
            val tabItemView: View =
                LayoutInflater.from(App.mContext).inflate(R.layout.activity_home_tab_item, null)
            val tvName = tabItemView.findViewById<TextView>(R.id.tvName)
            val ivDot = tabItemView.findViewById<ImageView>(R.id.ivDot)
            ivDot.setVisibleOrGone(i == 0)
            tvName.setBold(i == 0)
            val string = titles[i]
            tvName.text = string
            var tabAt = tabLayout.getTabAt(i)
            // If there is no tab at this index, the view inflated for it is left unused.
            if (tabAt == null) {
                continue
            }
            tabLayout?.getTabAt(i)?.customView = tabItemView
        }

        tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                super.onTabSelected(tab)
                // Selecting the "发需求" tab calls doIsLogin with an empty block; the page change
                // itself is not stopped here.
                if (tab.text == "发需求") {
                    doIsLogin {
                    }
                }
                // Tabs are matched on text because the custom views have no other link to a Tab.
                // Here unselected dots become invisible, while the first setup used gone.
                for (i in titles.indices) {

                    val tabView = tabLayout?.getTabAt(i)
                    var tvName = tabView?.customView?.findViewById<TextView>(R.id.tvName)
                    var ivDot = tabView?.customView?.findViewById<ImageView>(R.id.ivDot)

                    if (ivDot != null) {
                        ivDot.setVisibleOrInvisible(tvName?.text == tab.text)
                    }
                    if (tvName != null) {
                        tvName.setBold(tvName.text == tab.text)
                    }
                }
            }
        })

        vp.setCurrentItem(0)
    }

    override fun onResume() {
        super.onResume()
        // Index 2 is the third page; if the user is not logged in when the screen resumes, the
        // pager returns to page 0.
        if (!isLogin()) {
            if (vp.currentItem == 2)
                vp.setCurrentItem(0)
        }
    }

    override fun initListener() {
    }
}
