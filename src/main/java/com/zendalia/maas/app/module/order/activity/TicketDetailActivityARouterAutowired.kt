/*
 * Assigns TicketDetailActivity.mDetail from the launching intent's serializable "detail" extra.
 */
package com.zendalia.maas.app.module.order.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zendalia.maas.app.base.model.GetSubscribeListModel

// ARouter looks this class up by name when injecting TicketDetailActivity
class `TicketDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService:SerializationService? = null
    
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TicketDetailActivity
    // The cast to a non-null type throws if the extra is missing or is not a ListBean, so the
    // caller must always pass it.
    substitute.mDetail = substitute.intent.getSerializableExtra("detail") as GetSubscribeListModel.DataBean.ListBean
  }
}
