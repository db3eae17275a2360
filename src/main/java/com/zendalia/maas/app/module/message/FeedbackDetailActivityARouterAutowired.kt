/*
 * Copies the launch intent's "detail" and "id" extras into FeedbackDetailActivity's @JvmField
 * fields.
 */
package com.zendalia.maas.app.module.message

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zendalia.maas.app.base.model.GetFeedbackListModel

class `FeedbackDetailActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(target: Any) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		// The cast throws if inject is called with any other target type.
		val substitute = target as FeedbackDetailActivity
		// The result is cast as nullable, so a missing "detail" extra sets mDetail to null,
		// replacing its default instance.
		substitute.mDetail = substitute.intent.getSerializableExtra("detail") as GetFeedbackListModel.ModelBean.ListBean?
		substitute.mId = substitute.intent.extras?.getString("id", substitute.mId) ?: substitute.mId
	}
}
