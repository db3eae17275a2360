/*
 * Copies the "type" intent extra onto a UserAgreementActivity when the router injects fields into
 * it.
 */
package com.zendalia.maas.app.module.me.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserAgreementActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if `inject` is handed any other object.
        val substitute = target as UserAgreementActivity
        // The current field value is the fallback, so a missing extra leaves `type` at 0.
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type)
    }
}
