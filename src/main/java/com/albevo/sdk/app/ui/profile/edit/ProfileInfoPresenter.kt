/*
 * Updates birthday, city, gender and avatar for the current session, running each server call on
 * the presenter's work pool and reporting back through ProfileEditView. Birthday, city and gender
 * each send a small map to editUserInfo. Text failures reach the view as the error's localized
 * message, or its toString when that is null. The avatar takes two background steps: uploadAvatar
 * sends the local file through MessageApi, then UploadCallback posts uploadAvatarUrl to the main
 * thread with the returned string, which is saved as the avatar path.
 */
package com.albevo.sdk.app.ui.profile.edit

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.MainHandler
import com.albevo.sdk.business.filecloud.HttpFileManager
import app.net.task.Task
import app.live.base.AppContext
import app.msg.impl.MessageApi

/**
 * 编辑个人信息
 *
 */
class ProfileInfoPresenter constructor(private val view: ProfileEditView) : MvpPresenter() {

	/**
	 * 更新生日
	 */
	fun updateBirthday(birthday: String, age: Int) {
		workPool.submit {
				val maps = HashMap<String, Any>()
				maps["birthday"] = birthday
				// Only the birthday string is sent; age is passed straight back to the view on
				// success and never reaches the server.
				AppContext.getInstance().session.liveRoomDataSource.editUserInfo(maps)
			}
			.onSuccess {
				view.updateBirthdaySuccess(birthday, age)
			}
			.onError { error ->
				return@onError false.also { view.updateBirthdayError(error.localizedMessage ?: error.toString()) }
			}.apply()
	}

	/**
	 * 更新城市
	 */
	fun updateCity(province: String, city: String) {
		workPool.submit {
				val maps = HashMap<String, Any>()
				maps["province"] = province
				maps["city"] = city
				// Province and city go in one request, but on success the view is told only the
				// city.
				AppContext.getInstance().session.liveRoomDataSource.editUserInfo(maps)
			}
			.onSuccess {
				view.updateCitySuccess(city)
			}
			.onError { error ->
				return@onError false.also { view.updateCityError(error.localizedMessage ?: error.toString()) }
			}.apply()
	}

	/**
	 * 更新性别
	 */
	fun updateSex(sex: Int) {
		workPool.submit {
				val maps = HashMap<String, Any>()
				maps["gender"] = sex
				AppContext.getInstance().session.liveRoomDataSource.editUserInfo(maps)
			}
			.onSuccess {
				view.updateSexSuccess(sex)
			}
			.onError { error ->
				return@onError false.also { view.updateSexError(error.localizedMessage ?: error.toString()) }
			}.apply()
	}

	/**
	 * 真正的更新头像流程
	 */
	private fun uploadAvatarUrl(avatarUrl: String) {
		workPool.submit {
				// onUploadedAvatar receives the value editAvatarPath returns, not the string
				// passed in.
				AppContext.getInstance().session.mainRepository.editAvatarPath(avatarUrl)
			}
			.onSuccess {
				view.onUploadedAvatar(it)
			}
			.onError { throwable ->
				return@onError false.also { view.onUploadAvatarError(throwable) }
			}.apply()
	}

	/**
	 * 更新头像
	 *
	 * @param imgPath 待更新头像本地路径
	 */
	fun uploadAvatar(imgPath: String) {
		// Called before the task is submitted, so the view can show its uploading state while the
		// file goes up.
		view.onUploadingAvatar()
		workPool.submit(object : Task<Void> {
				override fun call(): Void? {
					val messageApi: MessageApi = AppContext.getInstance().session.messageApi
					uploadCallback = UploadCallback(this@ProfileInfoPresenter)
					messageApi.uploadFile(imgPath, uploadCallback)
					return null
				}
			}).onError { throwable ->
				throwable.printStackTrace()
				return@onError false.also { view.onUploadAvatarError(throwable) }
			}.apply()
	}

	/**
	 * Holds the callback of the most recent uploadAvatar call; each call overwrites it.
	 */
	private var uploadCallback: HttpFileManager.UploadKeyCallback? = null

	private class UploadCallback(private val presenter: ProfileInfoPresenter) :
		HttpFileManager.UploadKeyCallback {
		/**
		 * Progress and key events are ignored; only the final success or failure reaches the view.
		 */
		override fun onProgress(uploaded: Long, total: Long, percent: Int) {
		}

		override fun onKeyReady(objectKey: String) {
		}

		override fun onSuccess(data: Any) {
			// The upload result must be a String to be used as the avatar value; any other type is
			// reported as an upload error instead.
			if (data is String) {
				MainHandler.handler.post {
					presenter.uploadAvatarUrl(data)
				}
			} else {
				presenter.view.onUploadAvatarError(
					IllegalStateException("HttpFileManager should callback a string")
				)
			}
		}

		override fun onFailure(clientError: String, serverError: String) {
			// Client and server texts are joined with a space into one message; for example,
			// "timeout" and "503" give "timeout 503".
			val e = Exception("$clientError $serverError")
			MainHandler.handler.post {
				presenter.view.onUploadAvatarError(e)
			}
		}
	}
}
