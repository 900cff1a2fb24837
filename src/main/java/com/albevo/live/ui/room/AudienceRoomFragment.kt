/*
 * Base for a room screen watched as audience. On creation it announces entry on the event bus,
 * starts an IM login and leaves the room when a different entry value is posted. When its view is
 * created it stops shared audio playback, opens the monitor route, and starts and binds
 * VideoRoomService, registering itself as the service's room listener once connected. onHide asks
 * the service to leave the room, onShow registers the listener again, and onDestroyView removes
 * child fragments before unbinding.
 */
package com.albevo.live.ui.room

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.lifecycle.Observer
import com.albevo.live.R
import com.lanrenex.base.compass.Compass
import lib.base.core.bus.LiveBus
import lib.base.core.router.RouterBuilder
import com.albevo.sdk.basic.utils.StringUtils
import lib.player.app.media.KYPlayer
import lib.player.app.media.minimize.RoomMinimizer
import lib.player.app.ui.context.AppContextHolder
import lib.player.live.data.config.LiveConfigModel
import lib.player.live.im.login.ImLoginResult

abstract class AudienceRoomFragment : RoomsFragment(), VideoRoomService.RoomListener {

    /**
     * Kept so unbindRoomService can hand the same connection object back; null means no bind is
     * outstanding.
     */
    private var serviceConnection: ServiceConnection? = null
    private var serviceBinder: VideoRoomService.LocalBinder? = null

    /**
     * Registers this fragment as the room listener of the bound service, and does nothing until
     * onServiceConnected has stored the binder.
     */
    private fun detachFromService() {
        serviceBinder?.service?.setListener(this)
    }

    private fun bindRoomService() {
        if (!isAvailable()) {
            return
        }
        // 拉起服务
        val intent = Intent(requireContext(), VideoRoomService::class.java)
        // Started before binding so the service keeps running after unbindService; the bind below
        // uses BIND_AUTO_CREATE in case it is not running yet.
        requireContext().startService(intent)
        // 绑定服务
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The cast assumes the service runs in this process and returns its LocalBinder.
                serviceBinder = service as VideoRoomService.LocalBinder
                detachFromService()
            }

            override fun onServiceDisconnected(name: ComponentName) {

            }
        }
        requireContext().bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
    }

    private fun unbindRoomService() {
        // The listener is removed before unbinding so the service stops calling back into a
        // fragment whose view is gone.
        serviceBinder?.service?.removeListener(this)
        if (serviceConnection != null) {
            try {
                // Failures such as unbinding a connection that is not registered are caught and
                // only printed, so teardown continues and both fields are still cleared.
                requireContext().unbindService(serviceConnection!!)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        serviceConnection = null
        serviceBinder = null
    }

    override fun onHide() {
        // A hidden room leaves the room on the service but stays bound; onShow later registers the
        // listener again.
        serviceBinder?.service?.leaveRoom()
    }

    override fun onShow() {
        detachFromService()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer registered at the end of this method ignores this value of 3 and reacts to
        // any other value.
        LiveBus.getDefault().post("liveRoomInto", 3)

        //每次进入im 都要登录
        LiveBus.getDefault().observe(this, "imLoginResult", ImLoginResult::class.java, object : Observer<ImLoginResult> {
            override fun onChanged(imLoginResult: ImLoginResult?) {
                LiveBus.getDefault().removeObserver("imLoginResult", this)
                if (imLoginResult == null) {
                    showToast(getString(R.string.live_im_login_error))
                } else if (imLoginResult.code != 0) {
                    showToast(imLoginResult.message)
                }
            }
        })

        RouterBuilder(AppContextHolder.getContext(), "/imLoginIn")
            .param("sign", LiveConfigModel.getInstance().sign)
            .navigate()

        // Any posted value other than 3 leaves this room through finishOrNext.
        LiveBus.getDefault().observe(this, "liveRoomInto", Int::class.java) { i ->
            if (i != 3) {
                finishOrNext()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted on final destroy of the fragment, not when only its view is destroyed.
        LiveBus.getDefault().post("disMissMinimizeRoom", "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val transaction = childFragmentManager.beginTransaction()
        for (f in childFragmentManager.fragments) {
            transaction.remove(f)
        }
        // Runs synchronously and does not throw if state is already saved, so the children are
        // gone before the service is unbound.
        transaction.commitNowAllowingStateLoss()
        unbindRoomService()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 进入直播间，免置活动音频
        val player = KYPlayer.getInstance()
        if (player.isPlaying) {
            KYPlayer.getInstance().stop()
        }
        if (StringUtils.isEmpty(RoomMinimizer.getMinimizedRoom())) {
            RoomMinimizer.clear()
        }
        Compass.navigate(this, "/monitorLive")

        // Bound after the view exists and unbound in onDestroyView, so the binding spans the
        // view's lifetime.
        bindRoomService()
    }

    override fun onRoomStart() {

    }

    override fun onRoomStop() {

    }
}
