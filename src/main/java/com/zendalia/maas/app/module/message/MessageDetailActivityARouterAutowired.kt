/*
 * Reads the title, content, time, id and type string extras from the launch intent into
 * MessageDetailActivity's fields. A missing key, a null value or a null extras bundle keeps the
 * field's current value, which by default is the empty string.
 */
package com.zendalia.maas.app.module.message

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MessageDetailActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(target: Any) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as MessageDetailActivity
		// getString with a default covers an absent key, and the elvis covers a null extras
		// bundle.
		substitute.mTitle = substitute.intent.extras?.getString("title", substitute.mTitle) ?: substitute.mTitle
		substitute.mContent = substitute.intent.extras?.getString("content", substitute.mContent) ?: substitute.mContent
		substitute.mTime = substitute.intent.extras?.getString("time", substitute.mTime) ?: substitute.mTime
		substitute.mId = substitute.intent.extras?.getString("id", substitute.mId) ?: substitute.mId
		substitute.mType = substitute.intent.extras?.getString("type", substitute.mType) ?: substitute.mType
	}
}
