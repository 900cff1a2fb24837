/*
 * Declares reads and writes for app settings: pk apply type, match filters, invitation counters,
 * UGC notice flags, mic and voice switches, teenager protection prompts, an H5 visitor token and a
 * first-room-entry flag. Every setting has exactly one setter and one reader. Some settings are
 * global, some are keyed by a uid or userId, and the UGC room notice is keyed by roomType.
 */
package com.albevo.sdk.business.db

interface PersistentStore {
    fun getPkApplyType(): Int
    fun setUserMatchFilterType(userId: String, filterType: Int)
    fun getInvitationDisplayedLastDay(): Int
    fun setUgcStartLiveNotice(enabled: Boolean)
    fun setUgcGuideLiveNotice(enabled: Boolean)
    fun isUgcGuideLiveNotice(): Boolean
    fun setPkEndAdvanceNotice(enabled: Boolean)
    fun setUgcGuideRoomNotice(roomType: Int, hide: Boolean)
    fun setVoiceEnabled(uid: String, enabled: Boolean)
    fun setFirstEnterRoom(enabled: Boolean)
    fun setProtectDialogTeenager(uid: String, protectDialogTeenager: Boolean)
    fun isPkEndAdvanceNotice(): Boolean
    fun setH5VisitorToken(token: String)
    fun getH5VisitorToken(): String
    fun isFirstEnterRoom(): Boolean
    fun setUserCurrentAccessNum(userId: String, currentAccessContent: String)
    fun getUserCurrentAccessNum(userId: String): String
    fun isTreasureBoxNotificationEnabled(): Boolean
    /**
     * Like isVoiceEnabled, isProtectDialogTeenager and getProtectDialogTime, this uid-keyed reader
     * takes a fallback from the caller, while the other readers take none.
     */
    fun isMicEnabled(uid: String, defaultValue: Boolean): Boolean
    fun setTreasureBoxNotificationEnabled(enabled: Boolean)
    /**
     * The invitation count and the last day are written by separate calls, and no single method
     * updates both.
     */
    fun setInvitationDisplayedNum(displayedNum: Int)
    fun setInvitationDisplayedLastDay(lastDay: Int)
    fun getInvitationDisplayedNum(): Int
    fun isUgcGuideRoomNotice(roomType: Int): Boolean
    fun setMicEnabled(uid: String, enabled: Boolean)
    fun isUgcStartLiveNotice(): Boolean
    fun setProtectDialogTime(uid: String, time: Long)
    fun isProtectDialogTeenager(uid: String, defaultValue: Boolean): Boolean
    fun isVoiceEnabled(uid: String, defaultValue: Boolean): Boolean
    fun getProtectDialogTime(uid: String, defaultValue: Long): Long
    fun getUserMatchFilterType(userId: String): Int
    fun setPkApplyType(pkApplyType: Int)
}
