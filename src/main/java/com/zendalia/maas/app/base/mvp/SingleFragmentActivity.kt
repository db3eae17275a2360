/*
 * Base activity that shows exactly one fragment inside a ViewPager; subclasses supply that
 * fragment through getFragment, which is called in onCreate.
 */
package com.zendalia.maas.app.base.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.adapter.PagerAdapter

abstract class SingleFragmentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_single_fragment)
        findViewById<ViewPager>(R.id.vp).adapter =
                PagerAdapter(supportFragmentManager, listOf(getFragment()))
    }

    abstract fun getFragment(): Fragment

    fun replaceFragment(fragment: Fragment) {
        // Installs a new single-page adapter instead of editing the old one, so the pager shows
        // only the given fragment. It depends on onCreate having already set the layout that
        // contains the pager.
        findViewById<ViewPager>(R.id.vp).adapter =
                PagerAdapter(supportFragmentManager, listOf(fragment))
    }
}
