/*
 * Defines the abstract voice-room engine API: login and profile, room creation, entry and exit,
 * seats, room and image messages, invitations, local and remote audio control, voice effects and
 * stream playback, plus Zego-specific room entry and media-player access. The static way to get an
 * instance here is sharedInstance, which returns what ZegoVoiceRoomImpl's companion returns, and
 * destroySharedInstance is its counterpart. Asynchronous outcomes come back through the
 * VoiceRoomCallbacks interfaces passed into each call. setDelegate registers a VoiceRoomDelegate,
 * whose interface declares the room events.
 */
package app.live.sdk.core.engine.voice;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.basic.live.model.base.RoomModels.RoomParam;
import com.albevo.sdk.basic.live.voice.zego.ZegoVoiceRoomImpl;

import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.MessageSendCallback;
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.ResultCallback;
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.RoomListCallback;
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.UserListCallback;

import im.zego.zegoexpress.ZegoMediaPlayer;

import java.util.List;

public abstract class AudioEngine {

    public abstract void setDelegateHandler(Handler delegateHandler);

    public abstract void setDelegate(VoiceRoomDelegate delegate);

    public abstract void login(int sdkAppId, String userId, String userSig, ResultCallback callback);

    public abstract void setSpeaker(boolean useSpeaker);

    public abstract void setAudioQuality(int quality);

    public abstract void muteLocalAudio(boolean mute);

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void enableAudioEvaluation(boolean enabled);

    public abstract void setAudioCaptureVolume(int volume);

    public abstract void setAudioPlayoutVolume(int volume);

    public abstract void muteRemoteAudio(String userId, boolean mute);

    public abstract void renewToken(@NonNull String token);

    public abstract void getUserInfoList(List<String> userIdList, UserListCallback callback);

    public abstract void setSelfProfile(String userName, String avatarURL, String params, String customInfo, ResultCallback callback);

    public abstract void createAndEnterRoom(int roomID, RoomParam roomParam, ResultCallback callback);

    public abstract void getRoomInfoList(List<Integer> roomIdList, RoomListCallback callback);

    public abstract void enterRoom(int roomID, ResultCallback callback);

    public abstract void modifyNotice(String notice, ResultCallback callback);

    public abstract void destroyRoom(ResultCallback callback);

    /**
     * Lint flags calls made off the main thread. The returned String may be null, so callers must
     * check it before use.
     */
    @MainThread
    @Nullable
    public abstract String sendRoomTextMsg(String message, ResultCallback callback);

    public abstract void sendRoomCustomMsg(String cmd, String message, ResultCallback callback);

    public abstract void pickSeat(int index, String userId, ResultCallback callback);

    public abstract void kickSeat(int index, ResultCallback callback);

    public abstract void closeSeat(int index, boolean isClose, ResultCallback callback);

    public abstract void muteSeat(int index, boolean mute, ResultCallback callback);

    public abstract void enterSeat(int index, ResultCallback callback);

    /**
     * The final on this parameter binds only this declaration, so overriding methods may leave it
     * out.
     */
    public abstract void leaveSeat(final ResultCallback callback);

    public abstract void startMicrophone();

    public abstract void stopMicrophone();

    public abstract void switchToAnchor();

    public abstract void switchToAudience();

    public abstract void exitRoom(ResultCallback callback);

    public abstract void enableListenBack(boolean enable);

    public abstract boolean isListenBackEnabled();

    public abstract boolean isEnterRoom();

    public abstract ZegoMediaPlayer getAudioEffectManager4Zego();

    public abstract String sendInvitation(String cmd, String userID, String content, ResultCallback callback);

    public abstract void cancelInvitation(String inviteID, ResultCallback callback);

    public abstract void acceptInvitation(String inviteID, ResultCallback callback);

    public abstract void rejectInvitation(String inviteID, ResultCallback callback);

    public abstract void sendRoomImageMsg(String imagePath, String msgCmd, MessageSendCallback callback);

    /**
     * The two index setters pair with getVoiceReverbIndex and getVoiceChangerIndex. What
     * resetVoiceEffect does to those values is left to the implementation.
     */
    public abstract void setVoiceReverbIndex(int index);

    public abstract void setVoiceChangerIndex(int index);

    public abstract void resetVoiceEffect();

    public abstract int getVoiceChangerIndex();

    public abstract int getVoiceReverbIndex();

    public abstract void logout(ResultCallback callback);

    public abstract void leaveChannel(int channelID);

    /**
     * The room ID is a String here, while enterRoom, createAndEnterRoom and enterRoom4Zego take an
     * int room ID.
     */
    public abstract void startPlayingStream(String roomID);

    public abstract void stopPlayingStream(String roomID);

    /**
     * token is the room token the caller fetched for Zego.
     */
    public abstract void enterRoom4Zego(int roomId, String token, ResultCallback callback);


    /**
     * The lock is AudioEngine.class, so concurrent callers reach the companion's factory one at a
     * time. Whether a single instance is kept is decided in the companion.
     */
    public static synchronized AudioEngine sharedInstance(Context context) {
        return ZegoVoiceRoomImpl.Companion.sharedInstance(context);
    }

    /**
     * This method is not synchronized, so it can run at the same time as sharedInstance. Callers
     * must order the two themselves.
     */
    public static void destroySharedInstance() {
        ZegoVoiceRoomImpl.Companion.destroySharedInstance();
    }
}
