package com.zendalia.maas.app.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages a fixed list of fragments, with optional page titles for a TabLayout.
 * The pages rely on setUserVisibleHint, so the adapter keeps the legacy behaviour that calls it.
 */
@Suppress("DEPRECATION")
class PagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String> = emptyList()
) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /**
     * Returns the listed instance. FragmentPagerAdapter asks for it only when that page's fragment
     * is not already in the manager.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Positions past the end of titles get a null title instead of an exception.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
