/*
 * Handles the microphone permission result when a user who has no seat tries to pick a song.
 * Denial turns the bottom bar's mic off and shows a toast. A grant shows a dialog asking the user
 * to apply for a seat and logs which song-selection button was used. Confirming requests an idle
 * seat through the seat controller and moves the view to that seat on success, and each dialog
 * button logs its own tracking event.
 */
package com.albevo.sdk.app.karaok.room

import android.view.View
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.app.live.permission.PermissionUtils
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.live.trtc.widget.RoomBottomBar
import com.albevo.sdk.business.business.live.model.SeatModel

/**
 * 自定义麦权限
 */
class MicPermissionCallback(
    private val fragment: KaraokRoomFragment,
    private val songType: Int?,
) : PermissionUtils.PermissionCallback {

    override fun onDenied() {
        fragment.getBottomFragment()?.bottomBar?.setMicState(RoomBottomBar.MicState.OFF_MIC)
        fragment.showToastRes(R.string.miss_audio_permission)
    }

    override fun onGranted() {
        LiveTipDialog.Builder(fragment.requireContext())
            .setMessage(fragment.getString(R.string.live_str_ktv_choose_song_need_up_mic))
            .setConfirmButton(R.string.live_str_apply_mic) {
                onRequestSeatClick(fragment, it)
            }
            .setCancelButton(R.string.live_str_cancel) {
                onCancelSeatClick(fragment, it)
            }
            .build()

        TrackReporter.trackKylElementClick(
            fragment.getString(R.string.live_track_ktv_live_room),
            0,
            fragment.getString(
                if (songType == 1) {
                    R.string.live_track_start_song_selected_button
                } else {
                    R.string.live_track_song_selected_button
                }
            ),
            fragment.getString(R.string.live_track_is_on_mic, "否")
        )
    }

    companion object {

        private fun takeSeat(fragment: KaraokRoomFragment, model: SeatModel) {
            fragment.showSeatByIndex(model.index)
        }

        private fun onRequestSeatClick(fragment: KaraokRoomFragment, view: View) {
            // If no idle seat exists at the moment of the tap, a toast explains and no request is
            // sent.
            val model = fragment.getIdleSeat()
            if (model == null) {
                fragment.showToastRes(R.string.no_idle_seat)
                return
            }
            fragment.getSeatController()?.operateSeatUser(
                "request_seat",
                fragment.roomConfig.roomId,
                model.index,
                fragment.selfModel.userID,
                { takeSeat(fragment, model) }
            )

            // Tracked as soon as the request is sent, whatever its outcome.
            TrackReporter.trackKylElementClick(
                fragment.getString(R.string.live_track_ktv_live_room),
                0,
                fragment.getString(R.string.live_track_ktv_onmic_dialog_confrim),
                ""
            )
        }

        private fun onCancelSeatClick(fragment: KaraokRoomFragment, view: View) {
            TrackReporter.trackKylElementClick(
                fragment.getString(R.string.live_track_ktv_live_room),
                0,
                fragment.getString(R.string.live_track_ktv_onmic_dialog_cancel),
                ""
            )
        }

    }

}
