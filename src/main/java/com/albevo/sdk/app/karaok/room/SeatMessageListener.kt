/*
 * Reacts to seat change messages in the karaoke room. Each message is parsed into a SeatModelV2
 * and ends by refreshing the mic view with the converted seat, unless the fragment is not ready or
 * the payload lacks a model or user info. When the message puts the current user on a seat without
 * marking it as self, a tip dialog offers two choices. Starting to talk requests audio permission
 * and switches to anchor mode, while leaving sends a leave-seat request for the same seat.
 */
package com.albevo.sdk.app.karaok.room

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.SeatModelV2
import com.albevo.sdk.app.karaok.protocol.Userinfo
import com.albevo.sdk.app.karaok.room.track.trackInMicJoin
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.app.live.permission.PermissionUtils
import com.albevo.live.trtc.widget.RoomBottomBar
import com.albevo.sdk.basic.live.dispatcher.MsgObserver
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.albevo.sdk.business.db.DBContext
import com.albevo.sdk.basic.utils.StringUtils

/**
 * 上下麦
 */
class SeatMessageListener(private val fragment: KaraokRoomFragment) : MsgObserver<String> {

    override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
        // Messages that arrive before the fragment is ready or after it is gone are dropped.
        if (!fragment.isAlive() || !fragment.isFragmentReady()) {
            return
        }
        val model = JsonUtils.fromJson(msg, SeatModelV2::class.java)
            ?: return

        val userinfo = model.userinfo ?: return
        // Three cases: own uid with isSelf true only refreshes; own uid without isSelf true also
        // shows the dialog; any other uid only refreshes.
        if (StringUtils.isEqual(userinfo.uid, fragment.selfModel.userID)
            && model.userinfo?.isSelf == true
        ) {
            // 自己已在麦上，只刷新麦位
        } else if (StringUtils.isEqual(userinfo.uid, fragment.selfModel.userID) && model.userinfo?.isSelf != true) {
            fragment.trackInMicJoin(userinfo.uid)
            // Recorded before the liveness check below, so the seat time is kept even when no
            // dialog can be shown.
            fragment.lastSeatTime = System.currentTimeMillis()
            // Checked again right before requireContext, which throws on a fragment that is not
            // attached.
            if (!fragment.isAlive()) {
                return
            }
            LiveTipDialog.Builder(fragment.requireContext())
                .setMessageRes(R.string.in_mic_tip)
                .setShowClose(false)
                .setHeight(if (fragment.isResumed) 0f else 152f)
                .setConfirmButton(R.string.in_mic_chat) {
                    onMicToggleClick(fragment, model, it)
                }
                .setCancelButton(R.string.in_mic_out) {
                    onLeaveSeatClick(fragment, model, userinfo, it)
                }
                .setOnKeyListener { di, key, event ->
                    onDialogKey(di, key, event)
                }
                .build()
        }
        // Runs for every message that passed the checks, including the one that opens the dialog.
        fragment.getVoiceMicView()?.updateSeat(model.convert())
    }

    companion object {

        private fun onMicToggleClick(
            fragment: KaraokRoomFragment,
            seatModelInMic: SeatModelV2,
            v: View?
        ) {
            // If the shared seat state has no seat for the current user, the tap does nothing and
            // no permission is asked for.
            val self =
                VoiceRoomModelSingle.IT.get().seatState?.findSeatByUserId(fragment.selfModel.userID)
                    ?: return
            PermissionUtils
                .create("android.permission.RECORD_AUDIO")
                .setGrantCallback(object : PermissionUtils.PermissionCallback {
                    override fun onDenied() {
                        fragment.getBottomFragment()?.bottomBar?.setMicState(RoomBottomBar.MicState.OFF_MIC)
                        fragment.showToastRes(R.string.miss_audio_permission)
                    }

                    override fun onGranted() {
                        fragment.getKaraokeController()?.switchToAnchor()
                        // Mic state follows the mute flag of the message's seat: muted shows the
                        // disabled mic; otherwise the mic is stored as enabled and the bar shows
                        // on-mic, and local audio is muted to match either way.
                        if (seatModelInMic.isMute) {
                            fragment.getBottomFragment()?.bottomBar?.setMicState(RoomBottomBar.MicState.DISABLE_MIC)
                        } else {
                            DBContext.persistent.setMicEnabled(
                                fragment.selfModel.userID, true
                            )
                            fragment.getBottomFragment()?.bottomBar?.setMicState(RoomBottomBar.MicState.IN_MIC)
                        }
                        fragment.getKaraokeController()
                            ?.muteLocalAudio(seatModelInMic.isMute)
                    }
                })
                .request()
        }

        private fun onLeaveSeatClick(
            fragment: KaraokRoomFragment,
            seatModelInMic: SeatModelV2,
            userInfo: Userinfo,
            v: View?
        ) {
            // Uses the seat index and uid from the message, with an empty success callback, so no
            // UI changes here.
            fragment.getSeatController()?.operateSeatUser(
                "leave_seat",
                fragment.roomConfig.roomId,
                seatModelInMic.index,
                userInfo.uid,
                { }
            )
        }

        private fun onDialogKey(di: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
            // Returns true only for the back key's release, consuming it; the back key's press and
            // all other keys are not consumed.
            return keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }

    }

}
