/*
 * Connects a room page to VideoRoomService and relays the service's room events. Binding starts
 * from onInitData, which RoomsFragment calls from onViewCreated. Once the binder arrives, the
 * fragment registers itself as the service listener. It registers again from onActivated, because
 * start() may run before or after the connection. onDestroyView removes the listener and unbinds,
 * and each RoomCallback event is passed to VideoRoomCallbacks together with this fragment.
 */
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

abstract class AudienceRoomFragment : RoomsFragment(), VideoRoomService.RoomCallback {
    /**
     * Kept so unbindRoomService can hand the same connection object back to unbindService; null
     * means the page is not bound.
     */
    private var serviceConnection: ServiceConnection? = null

    /**
     * Set only in onServiceConnected and cleared on unbind; while it is null, registerRoomListener
     * and onRoomLeave do nothing.
     */
    private var roomBinder: VideoRoomService.LocalBinder? = null
    private fun bindRoomService() {
        if (!isViewAlive) {
            return
        }
        val intent = Intent(requireContext(), VideoRoomService::class.java)
        // Starting the service as well as binding it keeps the service running after this page
        // unbinds, under Android's started-service rules.
        requireContext().startService(intent)
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
                roomBinder = iBinder as VideoRoomService.LocalBinder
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

    private fun unbindRoomService() {
        // The listener is removed before unbinding so the service stops calling into a page whose
        // view is gone.
        roomBinder?.service?.removeListener(this)
        if (serviceConnection != null) {
            // unbindService throws if the connection is not registered, for example when the bind
            // never took effect, so the error is only printed.
            try {
                requireContext().unbindService(serviceConnection!!)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // Both fields are cleared even if unbinding failed, so a later bind starts from an empty
        // state.
        serviceConnection = null
        roomBinder = null
    }

    override fun onInitData() {
        super.onInitData()
        bindRoomService()
    }

    override fun onRoomLeave(forceLeave: Boolean) {
        if (roomBinder != null) {
            // Leaving goes through the service, so a leave request made before the binder arrives
            // is dropped.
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
        unbindRoomService()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivated() {
        registerRoomListener()
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun onAudienceEnter(userInfo: RoomModels.UserInfo?) {
        VideoRoomCallbacks.onAudienceEnter(this,userInfo)
    }

    // 关闭房间
    override fun onEndLive(message: String?, roomId: Int) {
        VideoRoomCallbacks.onEndLive(this,message, roomId)
    }

    override fun onError(error: Int, errMsg: String?) {
        VideoRoomCallbacks.onError(this,error,errMsg)
    }

    override fun onExamineAlertMessage(command: String?, roomType: Int, message: String?) {
        VideoRoomCallbacks.onExamineAlertMessage(this,command, roomType, message)
    }

    //房间通知消息
    override fun onRecvRoomCustomMsg(command: String?, message: String?, sender: RoomModels.UserInfo?) {
        VideoRoomCallbacks.onRecvRoomCustomMsg(this,command, message, sender)
    }

    override fun onRoomDestroy(roomId: String?) {
        VideoRoomCallbacks.onRoomDestroy(this,roomId)
    }

    override fun onRoomEntered() {
        VideoRoomCallbacks.onRoomEntered(this)
    }

    override fun onScreenMessage(message: MultiModel?) {
        VideoRoomCallbacks.onScreenMessage(this,message)
    }

    override fun onThirdCreateSuccess(roomId: Int) {
        VideoRoomCallbacks.onThirdCreateSuccess(this,roomId)
    }
}
