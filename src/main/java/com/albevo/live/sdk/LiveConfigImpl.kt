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
    override fun setFlagD(enabled: Boolean) {
        configPersistent.setFirstEnterRoom(enabled)
    }

    override fun setFlagC(enabled: Boolean) {
        configPersistent.setPkEndAdvanceNotice(enabled)
    }

    override fun putString(userId: String, currentAccessContent: String) {
        configPersistent.setUserCurrentAccessNum(userId, currentAccessContent)
    }

    override fun getStringB(userId: String): String {
        return configPersistent.getUserCurrentAccessNum(userId)
    }

    override fun putNamedFlag(uid: String, enabled: Boolean) {
        configPersistent.setVoiceEnabled(uid, enabled)
    }

    override fun getFlagNamedC(uid: String, defaultValue: Boolean): Boolean {
        // Both the uid and the boolean are passed straight through to ConfigSp.
        return configPersistent.isVoiceEnabled(
            uid,
            defaultValue
        )
    }

    override fun isFlagE(): Boolean {
        return configPersistent.isPkEndAdvanceNotice
    }

    override fun getFlagA(): Boolean {
        return configPersistent.isUgcGuideLiveNotice
    }

    override fun removeKey(token: String) {
        // H5ConfigSp is looked up again on every call rather than kept in a field; this stores the
        // given token as the visitor token.
        ModuleManager.getInstance()
            .get(H5ConfigSp::class.java).h5VisitorToken = token
    }

    override fun getStringA(): String {
        // Returns whatever visitor token was last written through removeKey.
        return ModuleManager.getInstance()
            .get(H5ConfigSp::class.java).h5VisitorToken
    }

    override fun getIntNamed(userId: String): Int {
        // The filter type is kept per user id, and putIntA writes the same per-user value.
        return configPersistent.getUserMatchFilterType(userId)
    }

    override fun putIntA(userId: String, userMatchFilterTypeType: Int) {
        configPersistent.setUserMatchFilterType(userId, userMatchFilterTypeType)
    }

    override fun isFlagF(): Boolean {
        return configPersistent.isFirstEnterRoom
    }

    override fun isIntFlag(roomType: Int): Boolean {
        return configPersistent.isUgcGuideRoomNotice(roomType)
    }

    override fun setIntC(pkApplyType: Int) {
        configPersistent.pkApplyType = pkApplyType
    }

    override fun getIntB(): Int {
        return configPersistent.invitationDisplayedLastDay
    }

    override fun setIntA(displayedNum: Int) {
        configPersistent.setInvitationDisplayedNum(displayedNum)
    }

    override fun getIntA(): Int {
        return configPersistent.pkApplyType
    }

    override fun setIntB(lastDay: Int) {
        configPersistent.setInvitationDisplayedLastDay(lastDay)
    }

    override fun putFlagB(enabled: Boolean) {
        configPersistent.setUgcGuideLiveNotice(enabled)
    }

    override fun getIntC(): Int {
        return configPersistent.invitationDisplayedNum
    }

    override fun putNamedFlagB(uid: String, protectDialogTeenager: Boolean) {
        configPersistent.setProtectDialogTeenager(uid, protectDialogTeenager)
    }

    override fun isFlagG(): Boolean {
        return configPersistent.isTreasureBoxNotificationEnabled
    }

    override fun getFlagNamedB(uid: String, defaultValue: Boolean): Boolean {
        return configPersistent.isProtectDialogTeenager(
            uid,
            defaultValue
        )
    }

    override fun getFlagNamed(uid: String, defaultValue: Boolean): Boolean {
        return configPersistent.isMicEnabled(
            uid,
            defaultValue
        )
    }

    override fun putIntFlag(roomType: Int, hide: Boolean) {
        // Both arguments go to the store unchanged; isIntFlag reads the entry back by the int
        // argument.
        configPersistent.setUgcGuideRoomNotice(roomType, hide)
    }

    override fun putFlagA(enabled: Boolean) {
        configPersistent.isUgcStartLiveNotice = enabled
    }

    override fun setFlagH(enabled: Boolean) {
        configPersistent.isTreasureBoxNotificationEnabled = enabled
    }

    override fun isFlagI(): Boolean {
        return configPersistent.isUgcStartLiveNotice
    }

    override fun putLong(uid: String, value: Long) {
        configPersistent.setProtectDialogTime(uid, value)
    }

    override fun getLong(
        key: String,
        defaultValue: Long
    ): Long {
        // The caller's default value is handed straight to the store together with the key.
        return configPersistent.getProtectDialogTime(
            key,
            defaultValue
        )
    }

    override fun putNamedFlagC(uid: String, enabled: Boolean) {
        configPersistent.setMicEnabled(uid, enabled)
    }

}
