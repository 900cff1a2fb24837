/*
 * Finishes a seat request that SeatRequestPermissionCallback started. On success it sends two
 * tracking events and stamps the on-mic start time. It then hands the seat to the fragment's
 * SeatStateController and matches the bottom bar, music panel and music controller to the seat's
 * mute flag. Both outcomes clear the fragment's seatOperationBusy flag. All state is reached
 * through the permission callback's fragment and seat fields.
 */
package com.albevo.sdk.app.ui.room;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.live.trtc.widget.RoomBottomBar;
import com.lanrenex.base.livemirror.LiveMirror;

class RequestSeatCallback implements SeatController.SimpleCallback {

    final SeatRequestPermissionCallback permissionCallback;

    RequestSeatCallback(SeatRequestPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void callback() {
        int roomId = permissionCallback.fragment.roomId;
        int liveId = permissionCallback.fragment.roomInfo.getLiveNum();
        String announcement = permissionCallback.fragment.roomInfo.getLiveName();
        TrackReporter.trackMicInter(roomId, liveId, announcement, permissionCallback.fragment.getString(R.string.track_request_seat), permissionCallback.fragment.currentUserModel.getUserID(), "");
        // Kept in a static so later mic-quit tracking can subtract it from the current time to get
        // the time spent on the mic.
        VoiceRoomFragment.lastInMicTime = System.currentTimeMillis();
        TrackReporter.trackElementWithCode(permissionCallback.fragment.pageTrackName, permissionCallback.fragment.getString(R.string.track_request_seat), permissionCallback.fragment.roomInfo.getLiveNum(), "");
        permissionCallback.fragment.seatStateController.requestSeat(permissionCallback.model, permissionCallback.fragment.currentUserModel);
        // If any of the three views is missing, the whole mic-state block is skipped, including
        // the LiveMusicController call inside it.
        if (permissionCallback.fragment.roomMvpView != null && permissionCallback.fragment.roomMvpView.getBottomBar() != null && permissionCallback.fragment.roomMvpView.getMusicPanel() != null) {
            if (permissionCallback.model.isMute()) {
                permissionCallback.fragment.roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.DISABLE_MIC);
                permissionCallback.fragment.roomMvpView.getMusicPanel().setMicEnable(false);
                LiveMusicController.getInstance().setMicEnabled(false);
            } else {
                permissionCallback.fragment.roomMvpView.getBottomBar().setMicState(RoomBottomBar.MicState.IN_MIC);
                permissionCallback.fragment.roomMvpView.getMusicPanel().setMicEnable(true);
                LiveMusicController.getInstance().setMicEnabled(true);
            }
        }
        LiveMirror.getInstance().post("roomsEnableScroll", Boolean.FALSE);
        // Clears the flag that SeatRequestPermissionCallback.onGranted set before sending
        // request_seat, so the next seat move can start.
        permissionCallback.fragment.seatOperationBusy = false;
    }

    @Override
    public void onFailure() {
        // The flag must be cleared on failure too. Otherwise request_seat, leave_seat and
        // server-assigned seat requests would all keep returning early.
        permissionCallback.fragment.seatOperationBusy = false;
    }
}
