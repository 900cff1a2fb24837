/*
 * Sends nickname and signature edits as one-key maps to the user service's editProfile on the work
 * pool. The outcome is reported to UpdateTextView, and on success the view gets back the submitted
 * text rather than any server value.
 */
package com.albevo.sdk.app.ui.profile.edit

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import app.live.base.AppContext

class UpdateTextPresenter constructor(private val view: UpdateTextView) : MvpPresenter() {

	/**
	 * 更新昵称
	 */
	fun updateName(name: String) {
		workPool.submit {
				val maps = HashMap<String, Any>()
				maps["nickname"] = name
				AppContext.getInstance().session.userService.editProfile(maps)
			}
			.onSuccess {
				view.updateNameSuccess(name)
			}
			.onError { error ->
				false.also { view.updateNameError(error.localizedMessage) }
			}
			.apply()
	}

	/**
	 * 更新签名
	 */
	fun updateSignature(sign: String) {
		// The explicit Any? type and trailing null make the task's result null instead of what
		// editProfile returns; success still reports the submitted signature.
		workPool.submit<Any?> {
				val maps = HashMap<String, Any>()
				maps["signature"] = sign
				AppContext.getInstance().session.userService.editProfile(maps)
				null
			}
			.onSuccess {
				view.updateSignatureSuccess(sign)
			}
			.onError { error ->
				false.also { view.updateSignatureError(error.localizedMessage) }
			}
			.apply()
	}
}
