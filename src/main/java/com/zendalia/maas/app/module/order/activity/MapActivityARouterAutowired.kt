/*
 * Copies intent extras into a MapActivity's fields when ARouter injects it: the two station names
 * and the order detail.
 */
package com.zendalia.maas.app.module.order.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel

class `MapActivity$$ARouter$$Autowired` : ISyringe  {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as MapActivity
        // If the extras bundle or the key is missing, the field keeps its current value, which is
        // an empty string by default.
        target.mStartStationName= target.intent.extras?.getString("startStationName", target.mStartStationName) ?: target.mStartStationName
        target.mEndStationName= target.intent.extras?.getString("endStationName", target.mEndStationName) ?: target.mEndStationName
        // The "detail" extra must be present and must be a DataBean, because the cast to the
        // non-null type throws otherwise.
        target.mDetail = target.intent.getSerializableExtra("detail") as GetCustomCarCreateOrderModel.DataBean
    }

}
