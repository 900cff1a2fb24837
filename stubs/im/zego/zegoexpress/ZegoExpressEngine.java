// Stand-in for the ZEGO Express RTC SDK engine (native engine, not served by any registry): it keeps the room, stream and audio settings, reports room and publish state on the main thread, captures, sends and plays no audio or video, and reaches no copyrighted-music server.
package im.zego.zegoexpress;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoCopyrightedMusicDownloadCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicEventHandler;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetKrcLyricByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetLrcLyricCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetMusicByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicInitCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestAccompanimentCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestSongCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicSendExtendedRequestCallback;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoReverbPreset;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoSoundLevelConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Logging into a room reports CONNECTING then CONNECTED; logging out reports DISCONNECTED with
 * error 0; a room id that is empty fails with {@link #ERROR_ROOM_ID_INVALID}. Publishing reports
 * PUBLISH_REQUESTING then PUBLISHING while in a room, and NO_PUBLISH when stopped. Events reach the
 * handler given to createEngine on the main thread, as the real engine's do. With no server, no
 * other user's stream ever appears and no sound level is measured.
 */
public class ZegoExpressEngine {

    /** The error a login reports for an empty room id. */
    public static final int ERROR_ROOM_ID_INVALID = 1002001;

    /** The error every copyrighted-music request answers: no music server is reached. */
    public static final int ERROR_MUSIC_SERVER_UNREACHABLE = 1017000;

    private static ZegoEngineConfig sEngineConfig = new ZegoEngineConfig();
    private static ZegoExpressEngine sEngine;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IZegoEventHandler eventHandler;
    private final Map<String, String> roomTokens = new LinkedHashMap<>();
    private final Set<String> playingStreams = new HashSet<>();
    private final Set<String> mutedStreams = new HashSet<>();
    private String publishingStreamID;
    private boolean cameraEnabled = true;
    private boolean headphoneMonitor;
    private boolean allPlayAudioMuted;
    private boolean audioRouteToSpeaker;
    private int captureVolume = 100;
    private int playVolume = 100;
    private ZegoAudioConfig audioConfig = new ZegoAudioConfig();
    private ZegoVideoConfig videoConfig = new ZegoVideoConfig();
    private ZegoReverbPreset reverbPreset = ZegoReverbPreset.NONE;
    private ZegoVoiceChangerPreset voiceChangerPreset = ZegoVoiceChangerPreset.NONE;
    private float voicePitch;
    private ZegoSoundLevelConfig soundLevelConfig;
    private boolean customVideoCapture;
    private IZegoCustomVideoCaptureHandler customVideoCaptureHandler;
    private ZegoVideoFlipMode customVideoCaptureFlipMode = ZegoVideoFlipMode.NONE;

    private ZegoExpressEngine(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public static void setEngineConfig(ZegoEngineConfig config) {
        sEngineConfig = config;
    }

    public static synchronized ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv,
                                                              ZegoScenario scenario, Application application,
                                                              IZegoEventHandler eventHandler) {
        if (sEngine == null) {
            sEngine = new ZegoExpressEngine(eventHandler);
        }
        return sEngine;
    }

    /** The engine made by createEngine, or null before it. */
    public static ZegoExpressEngine getEngine() {
        return sEngine;
    }

    public String callExperimentalAPI(String params) {
        return "";
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        if (roomID == null || roomID.isEmpty()) {
            postRoomState(roomID, ZegoRoomState.DISCONNECTED, ERROR_ROOM_ID_INVALID);
            return;
        }
        roomTokens.put(roomID, config == null ? "" : config.token);
        postRoomState(roomID, ZegoRoomState.CONNECTING, 0);
        postRoomState(roomID, ZegoRoomState.CONNECTED, 0);
    }

    /** Leaves every room logged into. */
    public void logoutRoom() {
        for (String roomID : new ArrayList<>(roomTokens.keySet())) {
            logoutRoom(roomID);
        }
    }

    public void logoutRoom(String roomID) {
        if (roomTokens.remove(roomID) == null) {
            return;
        }
        if (roomTokens.isEmpty()) {
            stopPublishingStream();
            playingStreams.clear();
        }
        postRoomState(roomID, ZegoRoomState.DISCONNECTED, 0);
    }

    public void renewToken(String roomID, String token) {
        if (roomTokens.containsKey(roomID)) {
            roomTokens.put(roomID, token);
        }
    }

    public void startPublishingStream(String streamID) {
        if (roomTokens.isEmpty() || streamID == null || streamID.equals(publishingStreamID)) {
            return;
        }
        publishingStreamID = streamID;
        postPublisherState(streamID, ZegoPublisherState.PUBLISH_REQUESTING);
        postPublisherState(streamID, ZegoPublisherState.PUBLISHING);
    }

    public void stopPublishingStream() {
        if (publishingStreamID == null) {
            return;
        }
        String streamID = publishingStreamID;
        publishingStreamID = null;
        postPublisherState(streamID, ZegoPublisherState.NO_PUBLISH);
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        if (streamID != null) {
            playingStreams.add(streamID);
        }
    }

    public void stopPlayingStream(String streamID) {
        playingStreams.remove(streamID);
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
        if (mute) {
            mutedStreams.add(streamID);
        } else {
            mutedStreams.remove(streamID);
        }
    }

    public void muteAllPlayStreamAudio(boolean mute) {
        allPlayAudioMuted = mute;
    }

    public void setAllPlayStreamVolume(int volume) {
        playVolume = volume;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public void setAudioConfig(ZegoAudioConfig config) {
        audioConfig = config;
    }

    public void setVideoConfig(ZegoVideoConfig config) {
        videoConfig = config;
    }

    public void setReverbPreset(ZegoReverbPreset preset) {
        reverbPreset = preset;
    }

    public void setVoiceChangerPreset(ZegoVoiceChangerPreset preset) {
        voiceChangerPreset = preset;
    }

    public void setVoiceChangerParam(ZegoVoiceChangerParam param) {
        voicePitch = param.pitch;
    }

    public void setAudioRouteToSpeaker(boolean defaultToSpeaker) {
        audioRouteToSpeaker = defaultToSpeaker;
    }

    public void enableHeadphoneMonitor(boolean enable) {
        headphoneMonitor = enable;
    }

    public void enableCamera(boolean enable) {
        cameraEnabled = enable;
    }

    /** A millisecond of 0 stops the monitor; with no audio no level is ever reported. */
    public void startSoundLevelMonitor(ZegoSoundLevelConfig config) {
        soundLevelConfig = config.millisecond > 0 ? config : null;
    }

    /** No other user receives the data: no stream reaches anyone. */
    public void sendSEI(byte[] data) {
    }

    public ZegoMediaPlayer createMediaPlayer() {
        return new ZegoMediaPlayer();
    }

    /** The copyrighted-music module: with no music server it answers every request with an error. */
    public ZegoCopyrightedMusic createCopyrightedMusic() {
        return new UnreachableCopyrightedMusic();
    }

    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config, ZegoPublishChannel channel) {
        customVideoCapture = enable;
    }

    public void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler handler) {
        customVideoCaptureHandler = handler;
    }

    public void setCustomVideoCaptureFlipMode(ZegoVideoFlipMode mode) {
        customVideoCaptureFlipMode = mode;
    }

    /** The frame is dropped: nothing is encoded or sent. */
    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height, long referenceTimeMillisecond) {
    }

    /** The copyrighted-music module of an engine that reaches no music server. */
    private static final class UnreachableCopyrightedMusic extends ZegoCopyrightedMusic {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private IZegoCopyrightedMusicEventHandler eventHandler;

        @Override
        public void setEventHandler(IZegoCopyrightedMusicEventHandler handler) {
            eventHandler = handler;
        }

        @Override
        public void initCopyrightedMusic(ZegoCopyrightedMusicConfig config, IZegoCopyrightedMusicInitCallback callback) {
            mainHandler.post(() -> callback.onInitCallback(ERROR_MUSIC_SERVER_UNREACHABLE));
        }

        @Override
        public long getCacheSize() {
            return 0;
        }

        @Override
        public void clearCache() {
        }

        @Override
        public void sendExtendedRequest(String command, String params, IZegoCopyrightedMusicSendExtendedRequestCallback callback) {
            mainHandler.post(() -> callback.onSendExtendedRequestCallback(ERROR_MUSIC_SERVER_UNREACHABLE, command, ""));
        }

        @Override
        public void getLrcLyric(String songID, IZegoCopyrightedMusicGetLrcLyricCallback callback) {
            mainHandler.post(() -> callback.onGetLrcLyricCallback(ERROR_MUSIC_SERVER_UNREACHABLE, ""));
        }

        @Override
        public void getKrcLyricByToken(String krcToken, IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback) {
            mainHandler.post(() -> callback.onGetKrcLyricByTokenCallback(ERROR_MUSIC_SERVER_UNREACHABLE, ""));
        }

        @Override
        public void requestSong(ZegoCopyrightedMusicRequestConfig config, IZegoCopyrightedMusicRequestSongCallback callback) {
            mainHandler.post(() -> callback.onRequestSongCallback(ERROR_MUSIC_SERVER_UNREACHABLE, ""));
        }

        @Override
        public void requestAccompaniment(ZegoCopyrightedMusicRequestConfig config, IZegoCopyrightedMusicRequestAccompanimentCallback callback) {
            mainHandler.post(() -> callback.onRequestAccompanimentCallback(ERROR_MUSIC_SERVER_UNREACHABLE, ""));
        }

        @Override
        public void getMusicByToken(String songToken, IZegoCopyrightedMusicGetMusicByTokenCallback callback) {
            mainHandler.post(() -> callback.onGetMusicByTokenCallback(ERROR_MUSIC_SERVER_UNREACHABLE, ""));
        }

        @Override
        public void download(String resourceID, IZegoCopyrightedMusicDownloadCallback callback) {
            mainHandler.post(() -> callback.onDownloadCallback(ERROR_MUSIC_SERVER_UNREACHABLE));
        }

        @Override
        public long getDuration(String resourceID) {
            return 0;
        }
    }

    private void postRoomState(String roomID, ZegoRoomState state, int errorCode) {
        if (eventHandler != null) {
            mainHandler.post(() -> eventHandler.onRoomStateUpdate(roomID, state, errorCode, new JSONObject()));
        }
    }

    private void postPublisherState(String streamID, ZegoPublisherState state) {
        if (eventHandler != null) {
            mainHandler.post(() -> eventHandler.onPublisherStateUpdate(streamID, state, 0, new JSONObject()));
        }
    }
}
