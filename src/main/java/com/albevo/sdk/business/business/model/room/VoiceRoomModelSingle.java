/*
 * Enum singleton that gives the whole app one shared RoomState.
 */
package com.albevo.sdk.business.business.model.room;

public enum VoiceRoomModelSingle {

    IT;

    private RoomState voiceRoomModel = new RoomState();

    public RoomState get() {
        return voiceRoomModel;
    }

    /**
     * Fully resets the old state before swapping in the new one, skipping that step when the old
     * state is null.
     */
    public void set(RoomState voiceRoomModel) {
        if (this.voiceRoomModel != null) {
            this.voiceRoomModel.fullReset(false);
        }
        this.voiceRoomModel = voiceRoomModel;
    }
}
