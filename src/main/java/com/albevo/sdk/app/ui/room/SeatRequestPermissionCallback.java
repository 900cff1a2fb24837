/*
 * Runs once the RECORD_AUDIO prompt for one seat is answered. A grant first rejects a user who
 * already holds a seat, then takes the fragment's seatOperationBusy flag and sends request_seat
 * for this seat, with RequestSeatCallback as the result handler. A denial only shows a toast.
 */
package com.albevo.sdk.app.ui.room;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.business.business.live.model.SeatModel;

class SeatRequestPermissionCallback implements PermissionUtils.PermissionCallback {

    final VoiceRoomFragment fragment;
    final SeatModel model;

    SeatRequestPermissionCallback(VoiceRoomFragment fragment, SeatModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onGranted() {
        if (fragment.voiceMicView.findSeatByUserId(fragment.currentUserModel.getUserID()) != null) {
            fragment.showAlertRes(R.string.is_on_mic);
            return;
        }
        // 是否已经有人在执行上麦动作
        synchronized (this) {
            if (fragment.seatOperationBusy) {
                return;
            }
            // The flag is set before the request is sent, and RequestSeatCallback clears it on
            // both success and failure.
            fragment.seatOperationBusy = true;
            fragment.seatPresenter.operateSeat("request_seat",
                    fragment.roomInfo.getLiveNum(),
                    model.getIndex(),
                    fragment.currentUserModel.getUserID(), new RequestSeatCallback(this));
        }
    }

    @Override
    public void onDenied() {
        fragment.showToastRes(R.string.miss_audio_permission);
    }
}
