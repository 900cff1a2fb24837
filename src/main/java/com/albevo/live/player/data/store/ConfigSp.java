/*
 * Key-value store for app and user settings under the preference name "config", built on
 * AbsSpPersistent's typed get and put helpers. Each getter pairs with a setter on the same key and
 * supplies the default returned when nothing is stored. Some keys are fixed constants, while
 * others are built by joining a prefix with a caller's key or with the current account's uid, so
 * one method serves many separate entries. The network probes configuration is the one object kept
 * as JSON text and parsed back on read.
 */
package com.albevo.live.player.data.store;

import androidx.annotation.Nullable;

import com.albevo.live.business.model.NetWorkProbesModel;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.lanrenex.toolkits.android.AbsSpPersistent;

import com.albevo.sdk.basic.utils.StringUtils;

public class ConfigSp extends AbsSpPersistent {

	private final boolean checked;

	/**
	 * 用户当前访问数
	 */
	public String getUserCurrentAccessNum(String key) {
		// Entries are per key: the stored name is the constant, an underscore, then the key, e.g.
		// key "7" reads "user_current_access_num_7"; an unset entry yields "".
		return getString(KEY_USER_CURRENT_ACCESS_NUM + "_" + key, "");
	}

	public void setUserCurrentAccessNum(String key, String value) {
		putString(KEY_USER_CURRENT_ACCESS_NUM + "_" + key, value);
	}

	public int getUserMatchFilterType(String key) {
		// Same per-key naming with an underscore; an entry never written reads as 2, not 0.
		return getInt(KEY_USER_MATCH_FILTER_TYPE + "_" + key, 2);
	}

	private static final String KEY_USER_MATCH_FILTER_TYPE = "user_match_filter_type";


	public void setUserMatchFilterType(String key, int value) {
		putInt(KEY_USER_MATCH_FILTER_TYPE + "_" + key, value);
	}


	private static final String KEY_PK_APPLY_TYPE = "pk_apply_type";

	public void setPkApplyType(int type) {
		putInt(KEY_PK_APPLY_TYPE, type);
	}

	public int getPkApplyType() {
		// Returns 0 when no type has been stored.
		return getInt(KEY_PK_APPLY_TYPE, 0);
	}


	private static final String KEY_IS_PK_END_ADVANCE_NOTICE = "is_pk_end_advance_notice";

	public void setPkEndAdvanceNotice(boolean hide) {
		saveBoolean(KEY_IS_PK_END_ADVANCE_NOTICE, hide);
	}

	public boolean isPkEndAdvanceNotice() {
		return getBoolean(KEY_IS_PK_END_ADVANCE_NOTICE, false);
	}

	public boolean isUgcStartLiveNotice() {
		return getBoolean(KEY_IS_UGC_START_LIVE_NOTICE, false);
	}

	public void setUgcStartLiveNotice(boolean hide) {
		saveBoolean(KEY_IS_UGC_START_LIVE_NOTICE, hide);
	}

	public boolean isUgcGuideLiveNotice() {
		return getBoolean(KEY_IS_UGC_GUIDE_LIVE_NOTICE, false);
	}

	public boolean isUgcGuideRoomNotice(int roomType) {
		// The room type is appended with no separator, so room type 3 reads
		// "is_ugc_guide_room_notice3"; each room type keeps its own flag, false until set.
		return getBoolean(KEY_IS_UGC_GUIDE_ROOM_NOTICE + roomType, false);
	}

	public void setUgcGuideLiveNotice(boolean hide) {
		saveBoolean(KEY_IS_UGC_GUIDE_LIVE_NOTICE, hide);
	}

	public void setUgcGuideRoomNotice(int roomType, boolean hide) {
		saveBoolean(KEY_IS_UGC_GUIDE_ROOM_NOTICE + roomType, hide);
	}

	private static final String KEY_USER_CURRENT_ACCESS_NUM = "user_current_access_num";

	private static final String KEY_IS_UGC_START_LIVE_NOTICE = "is_ugc_start_live_notice";

	private static final String KEY_IS_UGC_GUIDE_LIVE_NOTICE = "is_ugc_guide_live_notice";

	private static final String KEY_IS_UGC_GUIDE_ROOM_NOTICE = "is_ugc_guide_room_notice";

	private static final String KEY_CONFIG = "config";

	private static final String KEY_RED_DOT_TIME = "redDotTime";

	private static final String KEY_VIDEO_ONE_SHOT = "videoOneShot";

	private static final String KEY_GALLERY_ONE_SHOT = "galleryOneShot";

	private static final String KEY_OAID = "oaid";

	private static final String KEY_RECORD_COIN = "recordCoin";

	private static final String KEY_SHOW_VIDEO_RED_PACKET_TIP = "showVideoRedPacketTip";

	private static final String KEY_MEDAL_CENTER_ENTERED = "medalCenterEntered";

	private static final String KEY_GOLD_EGG_OPENED = "goldEggOpened";

	private static final String KEY_LAST_SIGN_DAY = "last_sign_day";

	private static final String KEY_MN_LAST_TOAST = "mn_last_toast";

	private static final String KEY_PUBLISH_TAB_LOTTIE = "publishTabLottie";

	private static final String KEY_ENABLE_FLOAT_WINDOW = "enableFloatWindow";

	private static final String KEY_ENABLE_SELF_PLAYER = "enableSelfPlayer";

	private static final String KEY_ENABLE_TREASURE_BOX_NOTIFICATION = "enableTreasureBoxNotification";

	private static final String KEY_INVITATION_DISPLAYED_NUM = "invitationDisplayedNum";

	private static final String KEY_INVITATION_DISPLAYED_LAST_DAY = "invitationDisplayedLastDay";

	private static final String KEY_UM_OAID = "um_oaid";

	private static final String KEY_KEEP_LIVE_MESSAGE = "keep_live_message";

	private static final String KEY_NEW_DETAIL_PAGE_BARRAGE_TYPE = "new_detail_page_barrage_type";

	private static final String KEY_AUTO_PLAY = "auto_play";

	private static final String KEY_NET_WORK_PROBES_CONFIG = "net_work_probes_config";

	private static final String KEY_LOCK_PAGE_OPEN = "lock_page_open";

	private static final String KEY_IS_FIRST_ENTER_ROOM = "is_first_enter_room";


	public ConfigSp() {
		checked = false;
	}

	/**
	 * The name returned here is what AbsSpPersistent is handed for this class's entries; changing
	 * it would leave values saved under "config" out of reach of these methods.
	 */
	@Override
	protected String getPreferenceName() {
		return KEY_CONFIG;
	}


	/**
	 * The caller's key follows "voice" with no separator, e.g. key "42" becomes "voice42"; the mic
	 * methods do the same with "mic", and the caller's def is returned for an entry never saved.
	 */
	public void setVoiceEnabled(String key, boolean state) {
		saveBoolean("voice" + key, state);
	}

	public boolean isVoiceEnabled(String key, boolean def) {
		return getBoolean("voice" + key, def);
	}

	public void setMicEnabled(String key, boolean state) {
		saveBoolean("mic" + key, state);
	}

	public boolean isMicEnabled(String key, boolean def) {
		return getBoolean("mic" + key, def);
	}

	/**
	 * Teen status and the protect-dialog time are stored as a boolean and a long under different
	 * names, "protectDialog_is_teenager" plus key and "protectDialog" plus key.
	 */
	public void setProtectDialogTeenager(String key, boolean state) {
		saveBoolean("protectDialog_is_teenager" + key, state);
	}

	public boolean isProtectDialogTeenager(String key, boolean def) {
		return getBoolean("protectDialog_is_teenager" + key, def);
	}

	public void setProtectDialogTime(String key, long date) {
		putLong("protectDialog" + key, date);
	}

	public long getProtectDialogTime(String key, long defValue) {
		return getLong("protectDialog" + key, defValue);
	}

	public void setOaid(String oaid) {
		putString(KEY_OAID, oaid);
	}

	public String getOaid() {
		return getString(KEY_OAID, "");
	}

	public void setUmOaid(String oaid) {
		putString(KEY_UM_OAID, oaid);
	}

	public String getUmOaid() {
		return getString(KEY_UM_OAID, "");
	}

	public void setRedDotTime(long date) {
		putLong(KEY_RED_DOT_TIME, date);
	}

	public long getRedDotTime() {
		return getLong(KEY_RED_DOT_TIME, 0L);
	}

	/**
	 * This setter and its siblings for the gallery, red packet tip, medal center and gold egg can
	 * only write true; no method here sets them back, so once set they read true from then on.
	 */
	public void setVideoOneShot() {
		saveBoolean(KEY_VIDEO_ONE_SHOT, true);
	}

	public boolean isVideoOneShot() {
		return getBoolean(KEY_VIDEO_ONE_SHOT, false);
	}

	public void setGalleryOneShot() {
		saveBoolean(KEY_GALLERY_ONE_SHOT, true);
	}

	public boolean isGalleryOneShot() {
		return getBoolean(KEY_GALLERY_ONE_SHOT, false);
	}

	public String getRecordCoin() {
		return getString(KEY_RECORD_COIN, "");
	}

	public void setRecordCoin(String value) {
		putString(KEY_RECORD_COIN, value);
	}

	public void setShowVideoRedPacketTip() {
		saveBoolean(KEY_SHOW_VIDEO_RED_PACKET_TIP, true);
	}

	public boolean isShowVideoRedPacketTip() {
		return getBoolean(KEY_SHOW_VIDEO_RED_PACKET_TIP, false);
	}

	public void setMedalCenterEntered() {
		saveBoolean(KEY_MEDAL_CENTER_ENTERED, true);
	}

	public boolean isMedalCenterEntered() {
		return getBoolean(KEY_MEDAL_CENTER_ENTERED, false);
	}

	public void setGoldEggOpened() {
		saveBoolean(KEY_GOLD_EGG_OPENED, true);
	}

	/**
	 * Generic int access under whatever name the caller passes, in the same preference set as the
	 * named entries, so passing a constant's value such as "last_sign_day" reads and writes that
	 * same entry.
	 */
	public void setIntValue(String key, int value) {
		putInt(key, value);
	}

	public int getIntValue(String key, int defaultValue) {
		return getInt(key, defaultValue);
	}

	public boolean isGoldEggOpened() {
		return getBoolean(KEY_GOLD_EGG_OPENED, false);
	}

	public int getLastSignDay() {
		// Returns -1 when nothing is stored, as do the getters for the toast, the invitation day
		// and the barrage type.
		return getInt(KEY_LAST_SIGN_DAY, -1);
	}

	public void setLastSignDay(int value) {
		putInt(KEY_LAST_SIGN_DAY, value);
	}

	public int getMnLastToast() {
		return getInt(KEY_MN_LAST_TOAST, -1);
	}

	public void setMnLastToast(int value) {
		putInt(KEY_MN_LAST_TOAST, value);
	}

	public void setPublishTabLottie(String value) {
		putString(KEY_PUBLISH_TAB_LOTTIE, value);
	}

	public String getPublishTabLottie() {
		return getString(KEY_PUBLISH_TAB_LOTTIE, "");
	}

	public void setFloatWindowEnabled(boolean enabled) {
		saveBoolean(KEY_ENABLE_FLOAT_WINDOW, enabled);
	}

	public boolean isFloatWindowEnabled() {
		return getBoolean(KEY_ENABLE_FLOAT_WINDOW, false);
	}

	public void setSelfPlayerEnabled(boolean enabled) {
		saveBoolean(KEY_ENABLE_SELF_PLAYER, enabled);
	}

	public boolean isSelfPlayerEnabled() {
		return getBoolean(KEY_ENABLE_SELF_PLAYER, false);
	}

	public void setTreasureBoxNotificationEnabled(boolean enabled) {
		// The key starts with the uid AccountManager returns at call time, so each account keeps
		// its own flag; e.g. uid "1001" gives "1001_enableTreasureBoxNotification". The getter
		// reads true for an account that never set it.
		saveBoolean(AccountManager.getInstance().getUid() + "_" + KEY_ENABLE_TREASURE_BOX_NOTIFICATION, enabled);
	}

	public boolean isTreasureBoxNotificationEnabled() {
		return getBoolean(AccountManager.getInstance().getUid() + "_" + KEY_ENABLE_TREASURE_BOX_NOTIFICATION, true);
	}

	public int getInvitationDisplayedNum() {
		return getInt(KEY_INVITATION_DISPLAYED_NUM, 0);
	}

	public void setInvitationDisplayedNum(int value) {
		putInt(KEY_INVITATION_DISPLAYED_NUM, value);
	}

	public int getInvitationDisplayedLastDay() {
		return getInt(KEY_INVITATION_DISPLAYED_LAST_DAY, -1);
	}

	public void setInvitationDisplayedLastDay(int value) {
		putInt(KEY_INVITATION_DISPLAYED_LAST_DAY, value);
	}

	public void setNewDetailPageBarrageType(int value) {
		putInt(KEY_NEW_DETAIL_PAGE_BARRAGE_TYPE, value);
	}

	public void setAutoPlay(boolean value) {
		saveBoolean(KEY_AUTO_PLAY, value);
	}

	public void setNetWorkProbesConfig(NetWorkProbesModel value) {
		// The model is saved as JSON text from JsonUtils.toJson, and getNetWorkProbesConfig parses
		// it back with JsonUtils.fromJson.
		putString(KEY_NET_WORK_PROBES_CONFIG, JsonUtils.toJson(value));
	}

	@Nullable
	public NetWorkProbesModel getNetWorkProbesConfig() {
		String value = getString(KEY_NET_WORK_PROBES_CONFIG, "");
		// With nothing stored the method returns null rather than an empty model, hence @Nullable.
		if (StringUtils.isNotEmpty(value)) {
			return JsonUtils.fromJson(value, NetWorkProbesModel.class);
		}
		return null;
	}

	public int getNewDetailPageBarrageType() {
		return getInt(KEY_NEW_DETAIL_PAGE_BARRAGE_TYPE, -1);
	}

	public boolean isAutoPlay() {
		// Unlike most booleans here, auto play and lock page open read as true until false is
		// saved.
		return getBoolean(KEY_AUTO_PLAY, true);
	}

	public boolean isLockPageOpen() {
		return getBoolean(KEY_LOCK_PAGE_OPEN, true);
	}

	public void setLockPageOpen(boolean value) {
		saveBoolean(KEY_LOCK_PAGE_OPEN, value);
	}

	/**
	 * 首次进入房间
	 */
	public boolean isFirstEnterRoom() {
		// LiveRoomSp keeps a flag with this same key string but returns "live_room" as its
		// preference name, while this one sits under "config".
		return getBoolean(KEY_IS_FIRST_ENTER_ROOM, true);
	}

	public void setFirstEnterRoom(boolean isFirstEnterRoom) {
		saveBoolean(KEY_IS_FIRST_ENTER_ROOM, isFirstEnterRoom);
	}

}
