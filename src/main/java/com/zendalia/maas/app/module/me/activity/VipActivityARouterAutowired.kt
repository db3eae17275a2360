/*
 * Fills VipActivity.tabSelectIndex from the launching intent's "tabIndex" extra. When the extra is
 * absent, the current value is kept, so the activity opens on the requested tier tab.
 */
package com.zendalia.maas.app.module.me.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VipActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as VipActivity
        //跳转时选中的标签页
        target.tabSelectIndex = target.intent.getIntExtra(
            "tabIndex",
            target.tabSelectIndex
        )
    }
}
