/*
 * Sets an OrderActivity's requested tab from the launching intent when ARouter injects it.
 */
package com.zendalia.maas.app.module.order.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderActivity$$ARouter$$Autowired` : ISyringe  {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as OrderActivity
        // A missing "tabIndex" extra keeps the current value, which is -1 by default.
        target.mSelectTab = target.intent.getIntExtra("tabIndex", target.mSelectTab)
    }

}
