/*
 * When ARouter injects InputCodeActivity, this copies the "phone" string and "isBindPhone" boolean
 * extras into its fields, and each field keeps its current value if its extra is missing.
 */
package com.zendalia.maas.app.module.me.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InputCodeActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService:SerializationService?=null

    override fun inject(target: Any) {
        serializationService= ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than InputCodeActivity throws ClassCastException here.
        val substitute=target as InputCodeActivity
        substitute.mPhone= substitute.intent.extras?.getString("phone", substitute.mPhone)?:substitute.mPhone
        substitute.mIsBindPhone= substitute.intent.getBooleanExtra("isBindPhone", substitute.mIsBindPhone)
    }

}
