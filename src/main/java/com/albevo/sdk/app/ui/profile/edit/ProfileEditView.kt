/*
 * Callback contract that ProfileInfoPresenter uses to report each field update, with a success and
 * an error method per field. Avatar changes are also signalled when the upload starts, and avatar
 * errors arrive as a Throwable.
 */
package com.albevo.sdk.app.ui.profile.edit

interface ProfileEditView {
	/**
	 * 修改生日成功
	 */
	fun updateBirthdaySuccess(birthday: String, age: Int)

	/**
	 * 修改生日失败
	 */
	fun updateBirthdayError(error: String)

	/**
	 * 修改城市成功
	 */
	fun updateCitySuccess(city: String)

	/**
	 * 修改城市失败
	 */
	fun updateCityError(error: String)

	/**
	 * 修改性别成功
	 */
	fun updateSexSuccess(gender: Int)

	/**
	 * 修改性别失败
	 */
	fun updateSexError(error: String)

	/**
	 * 正在上传头像
	 */
	fun onUploadingAvatar()

	/**
	 * 更新头像成功
	 */
	fun onUploadedAvatar(avatarUrl: String)

	/**
	 * 上传头像失败
	 */
	fun onUploadAvatarError(throwable: Throwable)

}
