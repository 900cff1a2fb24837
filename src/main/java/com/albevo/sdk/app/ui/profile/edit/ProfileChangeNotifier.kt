/*
 * Process-wide registry that passes a changed user model to every registered listener, in the
 * order they were added.
 */
package com.albevo.sdk.app.ui.profile.edit

import com.albevo.sdk.business.business.main.model.UserInfoModel

object ProfileChangeNotifier {
	private val listeners: MutableList<ProfileChangeListener> = ArrayList()

	fun addListener(updateProfileListener: ProfileChangeListener) {
		// Adding the same listener twice keeps a single entry, so it is notified only once per
		// change.
		if (!listeners.contains(updateProfileListener)) {
			listeners.add(updateProfileListener)
		}
	}

	fun notifyProfileChanged(profileModel: UserInfoModel) {
		listeners.forEach { it.onProfileChange(profileModel) }
	}

	fun removeListener(updateProfileListener: ProfileChangeListener) {
		if (listeners.contains(updateProfileListener)) {
			listeners.remove(updateProfileListener)
		}
	}
}
