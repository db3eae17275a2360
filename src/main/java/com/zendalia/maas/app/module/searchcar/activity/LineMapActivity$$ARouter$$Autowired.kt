/*
 * Copies the "result" string extra from the activity's intent into LineMapActivity.mResult and
 * keeps the field's current value when the intent has no extras.
 */
package com.zendalia.maas.app.module.searchcar.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LineMapActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LineMapActivity

        // Because getString is given mResult as its default, the field also keeps its value when
        // extras exist but lack the "result" key.
        substitute.mResult = if (substitute.intent.extras == null) substitute.mResult else (substitute.intent.extras!!.getString("result", substitute.mResult))
    }
}
