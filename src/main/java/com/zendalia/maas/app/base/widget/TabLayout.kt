/*
 * Wraps the Material tab bar so that each tab gets an inflated custom view with a name and an
 * icon, and keeps those views styled to match the selection. After the tabs are added, the first
 * one starts with its icon shown and its name bold. A listener registered in addTabs then restyles
 * every custom view each time a tab is selected.
 */
package com.zendalia.maas.app.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.addTabs
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.setVisibleOrInvisible
import com.zendalia.maas.app.base.listener.OnTabSelectedListener

class TabLayout : com.google.android.material.tabs.TabLayout {

    /**
     * Set from every constructor through init, so it is ready before addTabs inflates anything.
     */
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        this.mContext = context
    }


    fun addTabs(tabs: List<String>) {
        addTabs(*tabs.toTypedArray())
        // Tab i is expected to exist at the same index as tabs[i]; if getTabAt returns null, that
        // tab keeps its default view.
        tabs.toTypedArray().forEachIndexed { index, s ->
            val customView =
                LayoutInflater.from(mContext).inflate(R.layout.activity_home_tab_item, null)
            val tvName = customView.findViewById<TextView>(R.id.tv_name)
            val ivIcon = customView.findViewById<ImageView>(R.id.iv_icon)
            // Initially unselected tabs use GONE, but later selections switch to
            // VISIBLE/INVISIBLE, which keeps the icon's space.
            ivIcon.setVisibleOrGone(index == 0)
            tvName.setBold(index == 0)
            tvName.text = s
            getTabAt(index)?.run {
                this.customView = customView
            }
        }
        // Each call to addTabs registers another listener; none is removed here.
        addOnTabSelectedListener(object : com.zendalia.maas.app.base.listener.OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                super.onTabSelected(tab)
                // Matching is by text, so two tabs with equal names are highlighted together. A
                // tab whose custom view is missing is skipped through the null-safe calls.
                for (i in tabs.indices) {
                    val tvTtile = getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_name)
                    val ivIcon =
                        getTabAt(i)?.customView?.findViewById<ImageView>(R.id.iv_icon)
                    ivIcon?.setVisibleOrInvisible(tvTtile?.text == tab.text)
                    tvTtile?.setBold(tvTtile?.text == tab.text)
                }
            }
        })
    }
}
