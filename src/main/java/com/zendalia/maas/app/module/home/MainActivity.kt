package com.zendalia.maas.app.module.home

import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.adapter.PagerAdapter
import com.zendalia.maas.app.base.event.Event
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.module.home.dialog.AgreementDialog
import com.zendalia.maas.app.module.home.fragment.CheckTicketFinanceFragment
import com.zendalia.maas.app.module.home.fragment.MeFinanceFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus

/**
 * The launcher: the home tabs over a ViewPager, and the privacy notice until the user agrees.
 */
class MainActivity : BaseActivity() {
    override val layoutId: Int = R.layout.activity_main

    private val tabs = listOf<Pair<String, () -> Fragment>>(
        "乘车码" to { CheckTicketFinanceFragment() },
        "我的" to { MeFinanceFragment() }
    )

    override fun initViews() {
        val names = tabs.map { it.first }
        vp.adapter = PagerAdapter(supportFragmentManager, tabs.map { it.second() }, names)
        tabLayout.addTabs(names)
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(vp))
        vp.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        if (!SPUtils.getInstance(PRIVACY).getBoolean(AGREED_PRIVACY)) {
            showAgreement()
        }
    }

    override fun initListener() {
    }

    private fun showAgreement() {
        val dialog = AgreementDialog(this)
        dialog.setOnOKClickListener {
            SPUtils.getInstance(PRIVACY).put(AGREED_PRIVACY, true)
            EventBus.getDefault().post(EventMessageWrap.getInstance(Event.AGREE_PRIVACY))
        }
        dialog.setOnNotOKClickListener { finish() }
        XPopup.Builder(this).asCustom(dialog).show()
    }

    companion object {
        const val AGREED_PRIVACY = "agreedPrivacy"
        /** The consent's own store: logout clears the default one whole. */
        const val PRIVACY = "privacy"
    }
}
