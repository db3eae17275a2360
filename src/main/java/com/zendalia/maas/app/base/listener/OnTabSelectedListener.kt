/*
 * Gives all three TabLayout tab callbacks empty default bodies, so implementers override only the
 * events they handle.
 */
package com.zendalia.maas.app.base.listener

import com.google.android.material.tabs.TabLayout

interface OnTabSelectedListener : TabLayout.OnTabSelectedListener {

    //tab切换
    override fun onTabSelected(tab: TabLayout.Tab) {}

    //tab未被选择
    override fun onTabUnselected(tab: TabLayout.Tab) {}

    //重新选择了已经选择的Tab
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
