/*
 * Copies the "id" string extra from the CompanyActivity's intent into its mId field. The current
 * value is kept when there are no extras or no such key.
 */
package com.zendalia.maas.app.module.rentcar.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by the class name
class `CompanyActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if target is not a CompanyActivity.
    val substitute = target as CompanyActivity
    substitute.mId =
        if (substitute.intent.extras == null) substitute.mId else substitute.intent.extras!!.getString("id",
        substitute.mId)
  }
}
