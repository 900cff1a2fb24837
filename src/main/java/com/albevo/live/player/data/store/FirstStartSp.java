/*
 * Stores install-level flags and values under the preference name "is_first_install_sp": first
 * start, agreement, last push dialog time, last version code and a publish flag. The first-start
 * and agreement getters take their default from the caller, while the others fix theirs.
 */
package com.albevo.live.player.data.store;

import com.lanrenex.toolkits.android.AbsSpPersistent;

public class FirstStartSp extends AbsSpPersistent {
	@Override
	protected String getPreferenceName() {
		return SP_NAME_FIRST_INSTALL;
	}

	private static final String SP_NAME_FIRST_INSTALL = "is_first_install_sp";

	private static final String KEY_FIRST_START = "first_start";

	private static final String KEY_LAST_VERSION_CODE = "last_version_code";

	private static final String KEY_IS_AGREE = "is_agree";

	private static final String KEY_LAST_SHOW_PUSH_DIALOG_TIME = "last_show_push_dialog_time";

	private static final String KEY_PUBLISH_SUBJECT = "publish_subject";

	/**
	 * The caller's defValue is returned on every call until setFirstStart writes a value.
	 */
	public boolean isFirstStart(boolean defValue) {
		return getBoolean(KEY_FIRST_START, defValue);
	}

	public void setFirstStart(boolean state) {
		saveBoolean(KEY_FIRST_START, state);
	}

	public boolean isAgree(boolean defValue) {
		return getBoolean(KEY_IS_AGREE, defValue);
	}

	public void setAgree(boolean state) {
		saveBoolean(KEY_IS_AGREE, state);
	}

	public long getLastShowPushDialogTime() {
		// Returns 0 when no time has been saved, as the version code getter does for a code never
		// saved.
		return getLong(KEY_LAST_SHOW_PUSH_DIALOG_TIME, 0);
	}

	public void setLastShowPushDialogTime(long time) {
		putLong(KEY_LAST_SHOW_PUSH_DIALOG_TIME, time);
	}

	public int getLastVersionCode() {
		return getInt(KEY_LAST_VERSION_CODE, 0);
	}

	public void setLastVersionCode(int code) {
		putInt(KEY_LAST_VERSION_CODE, code);
	}

	public boolean isPublishSubject() {
		// Reads true until false is saved.
		return getBoolean(KEY_PUBLISH_SUBJECT, true);
	}

	public void setPublishSubject(boolean state) {
		saveBoolean(KEY_PUBLISH_SUBJECT, state);
	}
}
