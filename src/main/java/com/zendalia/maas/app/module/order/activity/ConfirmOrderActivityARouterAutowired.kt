/*
 * Copies intent extras into ConfirmOrderActivity's fields when ARouter injects into it; initViews
 * reads those fields, so injection has to happen first. A missing extra leaves the field's
 * default, except "detail", as noted below.
 */
package com.zendalia.maas.app.module.order.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zendalia.maas.app.base.model.GetCustomCarCreateOrderModel
import com.zendalia.maas.app.base.model.OrderPrepareModel

class `ConfirmOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ConfirmOrderActivity
        // A missing "type" keeps mType's current value, 0.
        substitute.mType = substitute.intent.getIntExtra("type", substitute.mType)
        // A missing "detail" extra gives null and the cast then throws, so every route here passes
        // it; only type 0 passes "orderPrepare", so without it the empty default stays.
        substitute.mDetail = substitute.intent.getSerializableExtra("detail") as GetCustomCarCreateOrderModel.DataBean
        // as? gives null for an absent extra or one of another type, so the elvis keeps the empty
        // default.
        substitute.mOrderPrepare = substitute.intent.getSerializableExtra("orderPrepare") as? OrderPrepareModel ?: substitute.mOrderPrepare
        // An intent with no extras bundle keeps the defaults, and getString's default covers a
        // missing key inside a bundle; the next three lines work the same way.
        substitute.mStartStationName = if (null == substitute.intent.extras) substitute.mStartStationName else substitute.intent.extras!!.getString("startStationName", substitute.mStartStationName)
        substitute.mEndStationName = if (null == substitute.intent.extras) substitute.mEndStationName else substitute.intent.extras!!.getString("endStationName", substitute.mEndStationName)
        substitute.mStart = if (null == substitute.intent.extras) substitute.mStart else substitute.intent.extras!!.getString("start", substitute.mStart)
        substitute.mEnd = if (null == substitute.intent.extras) substitute.mEnd else substitute.intent.extras!!.getString("end", substitute.mEnd)
    }
}
