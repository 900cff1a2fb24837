package com.albevo.sdk.app.trtc.room.presenter;

import com.albevo.sdk.app.view.voice.VoiceMicView;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.livemirror.LiveMirror;

import com.albevo.sdk.basic.utils.StringUtils;
import app.live.sdk.core.engine.voice.AudioEngine;

public class SeatStateController {
    private final AudioEngine audioEngine;
    private final VoiceMicView micView;

    public SeatStateController(AudioEngine audioEngine, VoiceMicView micView) {
        this.audioEngine = audioEngine;
        this.micView = micView;
    }

    /**
     * Mic status 2 is set here and 1 in enableMic; the view is redrawn before the message is sent.
     */
    public void disableMic(SeatModel model) {
        model.setMicStatus(2);
        micView.updateSeat(model);
        audioEngine.sendRoomCustomMsg("albevo://disable_mic", JsonUtils.toJson(model), null);
    }

    /**
     * Status 2 is set and the display fields are blanked before sending, but the user ID is
     * cleared only afterwards, so the broadcast still names the user whose seat is disabled.
     */
    public void disableSeat(SeatModel model) {
        model.setStatus(2);
        model.getProtocolUserModel().setAvatar("");
        model.getProtocolUserModel().setUserName("");
        model.getProtocolUserModel().setHeart("");
        audioEngine.sendRoomCustomMsg("albevo://disable_seat", JsonUtils.toJson(model), null);
        model.getProtocolUserModel().setUserID("");
        micView.updateSeat(model);
    }

    public void enableMic(SeatModel model) {
        model.setMicStatus(1);
        micView.updateSeat(model);
        audioEngine.sendRoomCustomMsg("albevo://enable_mic", JsonUtils.toJson(model), null);
    }

    /**
     * Clears the whole user, ID included, so the broadcast JSON carries an empty user.
     */
    public void enableSeat(SeatModel model) {
        model.setStatus(1);
        model.getProtocolUserModel().setAvatar("");
        model.getProtocolUserModel().setUserName("");
        model.getProtocolUserModel().setUserID("");
        model.getProtocolUserModel().setHeart("");
        micView.updateSeat(model);
        audioEngine.sendRoomCustomMsg("albevo://enable_seat", JsonUtils.toJson(model), null);
    }

    /**
     * The given user replaces the seat's user object, so the broadcast JSON carries that user's
     * data.
     */
    public void occupySeat(SeatModel model, ProtocolUserModel userModel) {
        model.setProtocolUserModel(userModel);
        model.setStatus(1);
        audioEngine.sendRoomCustomMsg("albevo://in_mic", JsonUtils.toJson(model), null);
        micView.updateSeat(model);
    }

    /**
     * Does the same blanking as leaveSeat, but locally only, with no audio change and no message.
     */
    public void resetSeatUser(SeatModel selectedSeatModel) {
        selectedSeatModel.getProtocolUserModel().setUserName("");
        selectedSeatModel.getProtocolUserModel().setAvatar("");
        selectedSeatModel.getProtocolUserModel().setHeart("");
        selectedSeatModel.setStatus(1);
        selectedSeatModel.getProtocolUserModel().setUserID("");
        micView.updateSeat(selectedSeatModel);
    }

    /**
     * The roomsEnableScroll event is posted only when the leaving user is the current user.
     */
    public void leaveSeat(SeatModel model) {
        if (StringUtils.equals(model.getProtocolUserModel().getUserID(), VoiceRoomModelSingle.IT.get().getCurrentUser().getUserID())) {
            LiveMirror.getInstance().post("roomsEnableScroll", true);
        }
        // 复位用户
        model.getProtocolUserModel().setUserID("");
        model.getProtocolUserModel().setUserName("");
        model.getProtocolUserModel().setAvatar("");
        model.getProtocolUserModel().setHeart("");
        model.setStatus(1);
        // Local audio mute follows the seat's mute flag.
        audioEngine.muteLocalAudio(model.isMute());
        audioEngine.sendRoomCustomMsg("albevo://leave_seat", JsonUtils.toJson(model), null);
        micView.updateSeat(model);
    }

    /**
     * The user ID is cleared only after sending, so the out_mic broadcast still names the user
     * being removed.
     */
    public void kickFromMic(SeatModel seatModel) {
        seatModel.getProtocolUserModel().setUserName("");
        seatModel.getProtocolUserModel().setAvatar("");
        seatModel.getProtocolUserModel().setHeart("");
        seatModel.setStatus(1);
        audioEngine.sendRoomCustomMsg("albevo://out_mic", JsonUtils.toJson(seatModel), null);
        seatModel.getProtocolUserModel().setUserID("");
        micView.updateSeat(seatModel);
    }

    /**
     * The engine is switched to anchor and local mute is set from the seat before the request is
     * broadcast.
     */
    public void requestSeat(SeatModel model, ProtocolUserModel userModel) {
        model.setProtocolUserModel(userModel);
        model.setStatus(1);
        audioEngine.switchToAnchor();
        audioEngine.muteLocalAudio(model.isMute());
        audioEngine.sendRoomCustomMsg("albevo://request_seat", JsonUtils.toJson(model), null);
        micView.updateSeat(model);
    }
}
