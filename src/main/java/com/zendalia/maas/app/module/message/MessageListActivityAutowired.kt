/*
 * Copies the "type" extra from the activity's intent into MessageListActivity.mType when inject is
 * called, keeping the field's current value if the intent has no extras or no such key. The cast
 * throws for any object that is not a MessageListActivity.
 */
package com.zendalia.maas.app.module.message

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to inject the "type" extra
class `MessageListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MessageListActivity
        substitute.mType = if (substitute.intent.extras == null) substitute.mType else substitute.intent.extras!!
            .getString("type", substitute.mType)
    }
}
