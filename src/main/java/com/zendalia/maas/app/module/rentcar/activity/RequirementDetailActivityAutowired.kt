/*
 * Copies the "id" intent extra into RequirementDetailActivity.mId when ARouter injects the
 * activity.
 */
package com.zendalia.maas.app.module.rentcar.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RequirementDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as RequirementDetailActivity
        // When the intent has no extras, or no "id" key, mId keeps its current value instead of
        // becoming null.
        substitute.mId =
            if (null == substitute.intent.extras) substitute.mId else substitute.intent.extras!!.getString(
                "id", substitute.mId
            )
    }

}
