/*
 * Implements the PersistentStore settings interface by passing every call through to ConfigSp,
 * taken from ModuleManager, except the H5 visitor token, which goes to H5ConfigSp. The class keeps
 * no values of its own, so every read returns what the backing store holds. Flags are either
 * global (first room entry, PK notices, treasure box) or kept per user id (voice, mic, teenager
 * dialog, access value, match filter). LiveSdkInitializer installs an instance as
 * DBContext.persistent.
 */
package com.albevo.live.sdk

import com.albevo.live.player.data.store.ConfigSp
import com.albevo.live.player.data.store.H5ConfigSp
import com.albevo.sdk.business.db.PersistentStore
import com.lanrenex.toolkits.android.ModuleManager

class LiveConfigImpl : PersistentStore {
    /**
     * ConfigSp is looked up once, when the object is built, so it must already be registered with
     * ModuleManager at that point.
     */
    private val configPersistent = ModuleManager.getInstance().get(ConfigSp::class.java)
    /**
     * Paired with isFirstEnterRoom, which reads back the same global flag.
     */
    override fun setFirstEnterRoom(enabled: Boolean) {
        configPersistent.setFirstEnterRoom(enabled)
    }

    override fun setPkEndAdvanceNotice(enabled: Boolean) {
        configPersistent.setPkEndAdvanceNotice(enabled)
    }

    /**
     * The stored value is a String even though the name says "Num"; getUserCurrentAccessNum reads
     * it back by the same user id.
     */
    override fun setUserCurrentAccessNum(userId: String, currentAccessContent: String) {
        configPersistent.setUserCurrentAccessNum(userId, currentAccessContent)
    }

    override fun getUserCurrentAccessNum(userId: String): String {
        return configPersistent.getUserCurrentAccessNum(userId)
    }

    override fun setVoiceEnabled(uid: String, enabled: Boolean) {
        configPersistent.setVoiceEnabled(uid, enabled)
    }

    /**
     * defaultValue goes to the store unchanged; this class adds no fallback of its own.
     */
    override fun isVoiceEnabled(uid: String, defaultValue: Boolean): Boolean {
        return configPersistent.isVoiceEnabled(
            uid,
            defaultValue
        )
    }

    override fun isPkEndAdvanceNotice(): Boolean {
        return configPersistent.isPkEndAdvanceNotice
    }

    override fun isUgcGuideLiveNotice(): Boolean {
        return configPersistent.isUgcGuideLiveNotice
    }

    /**
     * H5ConfigSp is looked up on every call rather than cached, so it only has to be registered
     * before the token is first set or read.
     */
    override fun setH5VisitorToken(token: String) {
        ModuleManager.getInstance()
            .get(H5ConfigSp::class.java).h5VisitorToken = token
    }

    override fun getH5VisitorToken(): String {
        // Returns whatever visitor token was last written through setH5VisitorToken.
        return ModuleManager.getInstance()
            .get(H5ConfigSp::class.java).h5VisitorToken
    }

    override fun getUserMatchFilterType(userId: String): Int {
        // The filter type is kept per user id, and setUserMatchFilterType writes the same per-user value.
        return configPersistent.getUserMatchFilterType(userId)
    }

    override fun setUserMatchFilterType(userId: String, filterType: Int) {
        configPersistent.setUserMatchFilterType(userId, filterType)
    }

    override fun isFirstEnterRoom(): Boolean {
        return configPersistent.isFirstEnterRoom
    }

    override fun isUgcGuideRoomNotice(roomType: Int): Boolean {
        return configPersistent.isUgcGuideRoomNotice(roomType)
    }

    /**
     * Written as a property of ConfigSp; getPkApplyType reads the same property back.
     */
    override fun setPkApplyType(pkApplyType: Int) {
        configPersistent.pkApplyType = pkApplyType
    }

    /**
     * The displayed count and the last displayed day are separate entries, and nothing here keeps
     * them in step, so a caller that resets one must write the other itself.
     */
    override fun getInvitationDisplayedLastDay(): Int {
        return configPersistent.invitationDisplayedLastDay
    }

    override fun setInvitationDisplayedNum(displayedNum: Int) {
        configPersistent.setInvitationDisplayedNum(displayedNum)
    }

    override fun getPkApplyType(): Int {
        return configPersistent.pkApplyType
    }

    override fun setInvitationDisplayedLastDay(lastDay: Int) {
        configPersistent.setInvitationDisplayedLastDay(lastDay)
    }

    override fun setUgcGuideLiveNotice(enabled: Boolean) {
        configPersistent.setUgcGuideLiveNotice(enabled)
    }

    override fun getInvitationDisplayedNum(): Int {
        return configPersistent.invitationDisplayedNum
    }

    /**
     * Per-uid flag; isProtectDialogTeenager reads it back with a caller-supplied default, and the
     * time for the same dialog is kept apart through setProtectDialogTime.
     */
    override fun setProtectDialogTeenager(uid: String, protectDialogTeenager: Boolean) {
        configPersistent.setProtectDialogTeenager(uid, protectDialogTeenager)
    }

    override fun isTreasureBoxNotificationEnabled(): Boolean {
        return configPersistent.isTreasureBoxNotificationEnabled
    }

    override fun isProtectDialogTeenager(uid: String, defaultValue: Boolean): Boolean {
        return configPersistent.isProtectDialogTeenager(
            uid,
            defaultValue
        )
    }

    /**
     * Per-uid mic state, written by setMicEnabled; defaultValue is forwarded as it is.
     */
    override fun isMicEnabled(uid: String, defaultValue: Boolean): Boolean {
        return configPersistent.isMicEnabled(
            uid,
            defaultValue
        )
    }

    override fun setUgcGuideRoomNotice(roomType: Int, hide: Boolean) {
        // Both arguments go to the store unchanged; isUgcGuideRoomNotice reads the entry back by the int
        // argument.
        configPersistent.setUgcGuideRoomNotice(roomType, hide)
    }

    /**
     * Goes through the isUgcStartLiveNotice property, the same one isUgcStartLiveNotice returns.
     */
    override fun setUgcStartLiveNotice(enabled: Boolean) {
        configPersistent.isUgcStartLiveNotice = enabled
    }

    override fun setTreasureBoxNotificationEnabled(enabled: Boolean) {
        configPersistent.isTreasureBoxNotificationEnabled = enabled
    }

    override fun isUgcStartLiveNotice(): Boolean {
        return configPersistent.isUgcStartLiveNotice
    }

    override fun setProtectDialogTime(uid: String, time: Long) {
        configPersistent.setProtectDialogTime(uid, time)
    }

    /**
     * The time is a Long stored per uid, and the caller chooses the default.
     */
    override fun getProtectDialogTime(
        uid: String,
        defaultValue: Long
    ): Long {
        return configPersistent.getProtectDialogTime(
            uid,
            defaultValue
        )
    }

    override fun setMicEnabled(uid: String, enabled: Boolean) {
        configPersistent.setMicEnabled(uid, enabled)
    }

}
