/*
 * Copies the "to" string extra from the launching intent into the SearchLineRecommendActivity
 * passed to inject, after storing ARouter's SerializationService in a field.
 */
package com.zendalia.maas.app.module.searchcar.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchLineRecommendActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as SearchLineRecommendActivity
    // getString falls back to the current value when "to" is absent or null, so the field stays
    // non-null.
    substitute.to = if (substitute.intent.extras == null) substitute.to  else substitute.intent.extras!!.getString("to", substitute.to)
  }
}
