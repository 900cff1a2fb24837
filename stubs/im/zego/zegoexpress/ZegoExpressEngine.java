// Stand-in for the ZEGO Express RTC SDK engine (native engine, not served by any registry): it keeps the room, stream and audio settings, reports room and publish state on the main thread, captures, sends and plays no audio or video; its copyrighted-music module does the music server's work from a small catalogue it holds (recommended list, search, song and accompaniment requests, downloads, lyrics) and reaches no server.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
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

    /** The error a copyrighted-music request answers for a song or command the catalogue does not have. */
    public static final int ERROR_MUSIC_NOT_FOUND = 1017001;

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

    /**
     * The config is stored but never read here, so it changes nothing; the real SDK applies it to
     * the engine created next, which is why it must come before createEngine.
     */
    public static void setEngineConfig(ZegoEngineConfig config) {
        sEngineConfig = config;
    }

    /**
     * The app id, app sign, test flag, scenario and application are ignored, so no authentication
     * takes place, unlike the real SDK. A later call returns the first engine and keeps the first
     * call's event handler.
     */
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

    /**
     * Always answers an empty string, whatever the request; the real engine answers the
     * experimental call with a JSON result.
     */
    public String callExperimentalAPI(String params) {
        return "";
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        if (roomID == null || roomID.isEmpty()) {
            postRoomState(roomID, ZegoRoomState.DISCONNECTED, ERROR_ROOM_ID_INVALID);
            return;
        }
        // A missing config stores an empty token. Tokens, including those that renewToken
        // replaces, are never checked here, so any non-empty room id connects; the real server
        // verifies the token.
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

    /**
     * Only the stream id is recorded and the canvas is ignored, so nothing is drawn or heard; the
     * real engine renders the remote video into the canvas.
     */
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

    /** The copyrighted-music module, answering from the catalogue it holds. */
    public ZegoCopyrightedMusic createCopyrightedMusic() {
        return new CatalogueCopyrightedMusic();
    }

    /** Nothing is held for a player or a music module, so there is nothing to release. */
    public void destroyMediaPlayer(ZegoMediaPlayer player) {
    }

    public void destroyCopyrightedMusic(ZegoCopyrightedMusic music) {
    }

    /**
     * The config and channel are ignored. No capture start or stop is ever sent to the handler set
     * below, whereas the real engine calls it when publishing begins and ends.
     */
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

    /**
     * The copyrighted-music module, doing the music server's work from a catalogue it holds: the
     * extended requests /top/song (the recommended list) and /search/song (the songs whose name or
     * singer holds the keyword) answer a page of it as {code, message, data: {total, songs}}; a song
     * or accompaniment request answers the song's detail with one resource ("song-" or "acc-" and
     * the song id), which downloads; lyrics come as LRC by song id, or as lines by the detail's krc
     * token ("krc-" and the song id). A song or command it does not have answers
     * {@link #ERROR_MUSIC_NOT_FOUND}.
     */
    private static final class CatalogueCopyrightedMusic extends ZegoCopyrightedMusic {
        /** id, name, singer, seconds. */
        private static final String[][] SONGS = {
                {"m1001", "后来", "刘若英", "341"}, {"m1002", "小幸运", "田馥甄", "265"},
                {"m1003", "晴天", "周杰伦", "269"}, {"m1004", "稻香", "周杰伦", "223"},
                {"m1005", "夜曲", "周杰伦", "226"}, {"m1006", "七里香", "周杰伦", "299"},
                {"m1007", "十年", "陈奕迅", "205"}, {"m1008", "红豆", "王菲", "254"},
                {"m1009", "匆匆那年", "王菲", "240"}, {"m1010", "平凡之路", "朴树", "301"},
                {"m1011", "海阔天空", "Beyond", "326"}, {"m1012", "光辉岁月", "Beyond", "298"},
                {"m1013", "遇见", "孙燕姿", "210"}, {"m1014", "天黑黑", "孙燕姿", "245"},
                {"m1015", "童话", "光良", "246"}, {"m1016", "小酒窝", "林俊杰", "225"},
                {"m1017", "江南", "林俊杰", "268"}, {"m1018", "演员", "薛之谦", "261"},
                {"m1019", "成都", "赵雷", "328"}, {"m1020", "告白气球", "周杰伦", "215"},
                {"m1021", "勇气", "梁静茹", "244"}, {"m1022", "宁夏", "梁静茹", "263"},
                {"m1023", "体面", "于文文", "282"}, {"m1024", "说散就散", "袁娅维", "243"},
        };

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Map<String, String[]> downloaded = new LinkedHashMap<>();
        private IZegoCopyrightedMusicEventHandler eventHandler;

        /** The song whose id, after the prefix ("", or "song-", "acc-", "krc-"), the given id is. */
        private static String[] song(String id, String prefix) {
            for (String[] s : SONGS) {
                if (id != null && id.equals(prefix + s[0])) {
                    return s;
                }
            }
            return null;
        }

        private static long millis(String[] s) {
            return Long.parseLong(s[3]) * 1000;
        }

        private static JsonObject songJson(String[] s) {
            JsonObject song = new JsonObject();
            String cover = "http://img.music.example/album/" + s[0] + ".jpg";
            String[][] fields = {{"song_id", s[0]}, {"song_name", s[1]}, {"singer_id", "singer-" + s[2]}, {"singer_name", s[2]},
                    {"singer_img", cover}, {"album_id", "album-" + s[0]}, {"album_name", s[1]}, {"album_img", cover},
                    {"album_img_small", cover}, {"album_img_medium", cover}, {"album_img_mini", cover}};
            for (String[] f : fields) {
                song.addProperty(f[0], f[1]);
            }
            JsonObject copyright = new JsonObject();
            copyright.addProperty("recording", 1);
            copyright.addProperty("song_lyric", 1);
            song.add("copyright", copyright);
            song.addProperty("has_accompany", 1);
            song.addProperty("is_vip_song", 0);
            song.addProperty("duration", millis(s));
            return song;
        }

        /** The song's detail as a song or accompaniment request answers it, or null for no song. */
        private static JsonObject detail(String[] s, String kind) {
            if (s == null) {
                return null;
            }
            JsonObject resource = new JsonObject();
            resource.addProperty("quality", "normal");
            resource.addProperty("resource_id", kind + "-" + s[0]);
            resource.addProperty("share_token", kind + "-" + s[0]);
            resource.addProperty("size", Integer.parseInt(s[3]) * 16000);
            JsonArray resources = new JsonArray();
            resources.add(resource);
            JsonObject detail = new JsonObject();
            detail.addProperty("song_id", s[0]);
            detail.addProperty("duration", millis(s));
            detail.addProperty("is_accompany", kind.equals("acc") ? 1 : 0);
            detail.addProperty("has_original", 1);
            detail.addProperty("krc_token", "krc-" + s[0]);
            detail.addProperty("token_ttl", 86400);
            detail.add("resources", resources);
            detail.addProperty("resources_size", 1);
            return detail;
        }

        /** The server's answer: code 0 and the data, or the not-found code for no data. */
        private static String answer(JsonElement data) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", data == null ? ERROR_MUSIC_NOT_FOUND : 0);
            answer.addProperty("message", data == null ? "歌曲不存在" : "");
            answer.add("data", data);
            return answer.toString();
        }

        @Override
        public void setEventHandler(IZegoCopyrightedMusicEventHandler handler) {
            eventHandler = handler;
        }

        @Override
        public void initCopyrightedMusic(ZegoCopyrightedMusicConfig config, IZegoCopyrightedMusicInitCallback callback) {
            mainHandler.post(() -> callback.onInitCallback(0));
        }

        @Override
        public long getCacheSize() {
            long size = 0;
            // Each downloaded resource counts as its length in seconds times 16000 bytes rather
            // than the size of any file on disk. For example, m1001 at 341 s counts as 5,456,000,
            // and its song and accompaniment resources count once each.
            for (String[] s : downloaded.values()) {
                size += Integer.parseInt(s[3]) * 16000;
            }
            return size;
        }

        @Override
        public void clearCache() {
            downloaded.clear();
        }

        /** A page ("page" from 1, "size" songs) of the recommended list or of a keyword's matches. */
        @Override
        public void sendExtendedRequest(String command, String params, IZegoCopyrightedMusicSendExtendedRequestCallback callback) {
            // The params must be JSON holding "page" and "size". Otherwise parsing or the get
            // calls throw on the caller's thread and no callback runs; the real module hands
            // params to the music server.
            JsonObject p = JsonParser.parseString(params).getAsJsonObject();
            String keyword = p.has("keyword") ? p.get("keyword").getAsString().toLowerCase() : "";
            boolean top = command.equals("/top/song"), search = command.equals("/search/song");
            List<String[]> found = new ArrayList<>();
            for (String[] s : SONGS) {
                if (top || search && (s[1].toLowerCase().contains(keyword) || s[2].toLowerCase().contains(keyword))) {
                    found.add(s);
                }
            }
            int size = p.get("size").getAsInt(), from = (p.get("page").getAsInt() - 1) * size;
            JsonArray songs = new JsonArray();
            for (int i = Math.max(from, 0); i < found.size() && i < from + size; i++) {
                songs.add(songJson(found.get(i)));
            }
            JsonObject list = new JsonObject();
            list.addProperty("total", found.size());
            list.add("songs", songs);
            mainHandler.post(() -> callback.onSendExtendedRequestCallback(top || search ? 0 : ERROR_MUSIC_NOT_FOUND, command,
                    answer(top || search ? list : null)));
        }

        @Override
        public void getLrcLyric(String songID, IZegoCopyrightedMusicGetLrcLyricCallback callback) {
            String[] s = song(songID, "");
            JsonObject lyric = new JsonObject();
            if (s != null) {
                lyric.addProperty("lrc_format", "[00:00.00]" + s[1] + "\r\n[00:05.00]" + s[2] + "\r\n[00:10.00]" + s[1] + " - " + s[2]);
            }
            mainHandler.post(() -> callback.onGetLrcLyricCallback(s == null ? ERROR_MUSIC_NOT_FOUND : 0,
                    s == null ? answer(null) : lyric.toString()));
        }

        @Override
        public void getKrcLyricByToken(String krcToken, IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback) {
            String[] s = song(krcToken, "krc-");
            JsonArray lines = new JsonArray();
            for (int i = 0; s != null && i < 3; i++) {
                JsonObject line = new JsonObject();
                line.addProperty("begin_time", i * 5000);
                line.addProperty("content", new String[]{s[1], s[2], s[1] + " - " + s[2]}[i]);
                lines.add(line);
            }
            JsonObject lyric = new JsonObject();
            lyric.add("lines", lines);
            mainHandler.post(() -> callback.onGetKrcLyricByTokenCallback(s == null ? ERROR_MUSIC_NOT_FOUND : 0,
                    s == null ? answer(null) : lyric.toString()));
        }

        @Override
        public void requestSong(ZegoCopyrightedMusicRequestConfig config, IZegoCopyrightedMusicRequestSongCallback callback) {
            JsonObject detail = detail(song(config.songID, ""), "song");
            mainHandler.post(() -> callback.onRequestSongCallback(detail == null ? ERROR_MUSIC_NOT_FOUND : 0, answer(detail)));
        }

        @Override
        public void requestAccompaniment(ZegoCopyrightedMusicRequestConfig config, IZegoCopyrightedMusicRequestAccompanimentCallback callback) {
            JsonObject detail = detail(song(config.songID, ""), "acc");
            mainHandler.post(() -> callback.onRequestAccompanimentCallback(detail == null ? ERROR_MUSIC_NOT_FOUND : 0, answer(detail)));
        }

        /** A resource's share token is its id: the detail of the song it names, of the same kind. */
        @Override
        public void getMusicByToken(String songToken, IZegoCopyrightedMusicGetMusicByTokenCallback callback) {
            String kind = songToken != null && songToken.startsWith("acc-") ? "acc" : "song";
            JsonObject detail = detail(song(songToken, kind + "-"), kind);
            mainHandler.post(() -> callback.onGetMusicByTokenCallback(detail == null ? ERROR_MUSIC_NOT_FOUND : 0, answer(detail)));
        }

        @Override
        public void download(String resourceID, IZegoCopyrightedMusicDownloadCallback callback) {
            String[] s = song(resourceID, "song-") != null ? song(resourceID, "song-") : song(resourceID, "acc-");
            if (s != null) {
                // Nothing is fetched or written: the resource id is only recorded here, for
                // getCacheSize and getDuration.
                downloaded.put(resourceID, s);
            }
            mainHandler.post(() -> callback.onDownloadCallback(s != null ? 0 : ERROR_MUSIC_NOT_FOUND));
        }

        @Override
        public long getDuration(String resourceID) {
            String[] s = downloaded.get(resourceID);
            return s == null ? 0 : millis(s);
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
