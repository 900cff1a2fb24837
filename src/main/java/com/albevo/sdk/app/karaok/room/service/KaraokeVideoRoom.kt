/*
 * Wraps the shared LiveRoomManager in a lazily created singleton and passes its events on to one
 * KaraokeRoomEventListener. Setting a listener also registers this object as the manager's
 * delegate, and clearing it unregisters, so events go from the manager through here to the
 * listener only while one is set. Room calls (create, enter, exit, destroy, role switch, mute) go
 * straight to the manager. Warnings and debug logs stop here in the log, and room info changes are
 * dropped.
 */
package com.albevo.sdk.app.karaok.room.service

import android.content.Context
import app.live.room.LiveRoomCallbacks
import app.live.room.LiveRoomListener
import app.live.room.LiveRoomManager
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.utils.Logger
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * The KTV room engine: the voice engine's room (LiveRoomManager) under the names the KTV room
 * calls it by. One process-wide instance; the room's events go to the one listener set here.
 */
class KaraokeVideoRoom private constructor(context: Context) : LiveRoomListener {

    /**
     * Obtained with the context that create passes, which is always the application context.
     */
    private val room: LiveRoomManager = LiveRoomManager.sharedInstance(context)

    /**
     * Only setListener changes it, which keeps the delegate registration in step with the
     * listener.
     */
    var listener: KaraokeRoomEventListener? = null
        private set

    /** The playback mode of the room's song; -1 while the room plays none. */
    var playbackMode = -1

    /** A null listener also detaches this engine from the room's events. */
    fun setListener(listener: KaraokeRoomEventListener?) {
        this.listener = listener
        // The delegate is this object, not the listener, so warnings and logs can be handled here.
        room.setDelegate(if (listener == null) null else this)
    }

    /** Creates the room on the room service and enters it. */
    fun createAndEnterRoom(roomId: Int, roomParam: RoomModels.RoomParam?, callback: LiveRoomCallbacks.ResultCallback?) {
        room.createAndEnterRoom(roomId, roomParam, callback)
    }

    /** Enters an existing room. */
    fun enterRoom(roomId: Int, callback: LiveRoomCallbacks.ResultCallback?) {
        room.enterRoom(roomId, callback)
    }

    /** Exits the room. */
    fun exitRoom(callback: LiveRoomCallbacks.ResultCallback?, isAnchor: Boolean) {
        // The flag is passed through unchanged; the room page passes false.
        room.exitRoom(callback, isAnchor)
    }

    /** Exits and closes the room (its anchor leaves for good). */
    fun destroyRoom(callback: LiveRoomCallbacks.ResultCallback?) {
        room.destroyRoom(callback)
    }

    /** Stops publishing before another room is entered. */
    fun switchToAudience() {
        room.switchToAudience()
    }

    /** Publishes the user's voice again once the user holds a seat. */
    fun switchToAnchor() {
        room.switchToAnchor()
    }

    fun muteLocalAudio(mute: Boolean) {
        room.muteLocalAudio(mute)
    }

    /**
     * This and the forwarders below pass each event on unchanged; with no listener set, the event
     * is dropped.
     */
    override fun onRecvRoomTextMsg(message: String, userInfo: RoomModels.UserInfo) {
        listener?.onRecvRoomTextMsg(message, userInfo)
    }

    override fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: RoomModels.UserInfo) {
        listener?.onRecvRoomCustomMsg(cmd, message, userInfo)
    }

    override fun onRequestToken() {
        listener?.onRequestToken()
    }

    override fun onTokenPrivilegeWillExpire() {
        listener?.onTokenPrivilegeWillExpire()
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        listener?.onJoinChannelSuccess(channel, uid, elapsed)
    }

    override fun onJoinChannelFail(channel: String, uid: Int, errorCode: Int) {
        listener?.onJoinChannelFail(channel, uid, errorCode)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        listener?.onUserJoined(uid, elapsed)
    }

    override fun onRtcLeaveChannel() {
        listener?.onRtcLeaveChannel()
    }

    /**
     * Room info changes are not passed on; the listener contract has no method for them.
     */
    override fun onRoomInfoChange(roomInfo: RoomModels.TXRoomInfo2) {
    }

    override fun onRoomDestroy(roomId: String) {
        listener?.onRoomDestroy(roomId)
    }

    override fun onError(code: Int, message: String) {
        listener?.onError(code, message)
    }

    override fun onWarning(code: Int, message: String) {
        // Warnings are only logged and never reach the listener.
        Logger.log(TAG, "warning $code $message")
    }

    override fun onDebugLog(message: String) {
        // Debug lines go to the log under the same tag.
        Logger.log(TAG, message)
    }

    override fun onRecvNewMessage(msg: V2TIMMessage) {
        // IM messages are passed on as the SDK's own objects.
        listener?.onRecvNewMessage(msg)
    }

    companion object {
        private const val TAG = "KaraokeVideoRoom"

        /**
         * Volatile, so a thread that reads it outside the lock sees a fully built instance.
         */
        @Volatile
        private var instance: KaraokeVideoRoom? = null

        @JvmStatic
        fun create(context: Context): KaraokeVideoRoom {
            // The first read skips the lock, and the second read inside the lock keeps two racing
            // threads from building two instances. Contexts passed after the first call are
            // ignored.
            return instance ?: synchronized(this) {
                instance ?: KaraokeVideoRoom(context.applicationContext).also { instance = it }
            }
        }
    }
}
