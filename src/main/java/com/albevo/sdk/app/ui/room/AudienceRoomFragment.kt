package com.albevo.sdk.app.ui.room

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.widgets.recycler.item.MultiModel

/**
 * Audience room page that starts and binds VideoRoomService, and becomes the service's room
 * listener once the binder arrives.
 */
abstract class AudienceRoomFragment : RoomsFragment(), VideoRoomService.RoomCallback {
    private var serviceConnection: ServiceConnection? = null

    private var roomBinder: VideoRoomService.LocalBinder? = null
    /**
     * Starting the service before binding keeps it alive after unbind, so leaving this page does
     * not end the room.
     */
    private fun bindRoomService() {
        if (!isViewAlive) {
            return
        }
        val intent = Intent(requireContext(), VideoRoomService::class.java)
        requireContext().startService(intent)
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
                // The cast only holds while the service runs in this process and returns its
                // LocalBinder.
                roomBinder = iBinder as VideoRoomService.LocalBinder
                // The binder can arrive after onActivated already ran, so the listener is
                // registered here as well.
                registerRoomListener()
            }

            override fun onServiceDisconnected(arg0: ComponentName) {}
        }
        requireContext().bindService(
            intent,
            serviceConnection!!,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Safe to call more than once: the connection is nulled after the first unbind, and a failed
     * unbind is only logged.
     */
    private fun unbindRoomService() {
        roomBinder?.service?.removeListener(this)
        if (serviceConnection != null) {
            try {
                requireContext().unbindService(serviceConnection!!)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        serviceConnection = null
        roomBinder = null
    }

    override fun onInitData() {
        super.onInitData()
        // Binding waits for data init, when the view is alive; bindRoomService returns early
        // otherwise.
        bindRoomService()
    }

    override fun onRoomLeave(forceLeave: Boolean) {
        if (roomBinder != null) {
            // Asks the service to leave; does nothing until the binder has connected.
            roomBinder!!.service?.leaveRoom()
        }
    }

    protected fun registerRoomListener() {
        if (roomBinder != null) {
            roomBinder!!.service?.setListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinds with the view, not in onDestroy, matching the view-alive check in
        // bindRoomService.
        unbindRoomService()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivated() {
        // Also called from onServiceConnected; whichever of the two runs later sets the listener.
        registerRoomListener()
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onAudienceEnter(userInfo: RoomModels.UserInfo?) {
        VideoRoomCallbacks.onRoomInfo(this,userInfo)
    }

    // 关闭房间
    override fun onEndLive(liveNum: String?, liveType: Int) {
        VideoRoomCallbacks.onSeatTextNotify(this,liveNum, liveType)
    }

    override fun onError(status: Int, liveNum: String?) {
        VideoRoomCallbacks.onSeatStatus(this,status,liveNum)
    }

    override fun onExamineAlertMessage(tip: String?, status: Int, roomId: String?) {
        VideoRoomCallbacks.onGiftReceived(this,tip, status, roomId)
    }

    //房间通知消息
    override fun onRecvRoomCustomMsg(msgType: String?, momentsMsg: String?, source: RoomModels.UserInfo?) {
        VideoRoomCallbacks.onUserJoined(this,msgType, momentsMsg, source)
    }

    override fun onRoomDestroy(msgId: String?) {
        VideoRoomCallbacks.onNoticeReceived(this,msgId)
    }

    override fun onRoomEntered() {
        VideoRoomCallbacks.onRoomClosed(this)
    }

    override fun onScreenMessage(message: MultiModel?) {
        VideoRoomCallbacks.onSeatChanged(this,message)
    }

    override fun onThirdCreateSuccess(status: Int) {
        VideoRoomCallbacks.onMicChanged(this,status)
    }
}
