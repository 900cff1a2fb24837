/*
 * Receives the updated user model each time ProfileChangeNotifier broadcasts a profile edit.
 */
package com.albevo.sdk.app.ui.profile.edit

import com.albevo.sdk.business.business.main.model.UserInfoModel

interface ProfileChangeListener {
	/**
	 * 监听个人信息变化
	 */
	fun onProfileChange(userInfoModel: UserInfoModel)
}
