/*
 * Plays the live music through a single Zego media player taken from AudioEngine, and keeps the
 * playlist, current song, play mode and playing flag in one singleton. play() either toggles the
 * loaded song or loads a new one, and it installs an event handler that moves on through next() or
 * replays the song when a track ends or fails. next() and removeMusic() pick indexes with
 * getNextIndex according to the mode. Each state change is posted through LiveMirror under the
 * event names the music screens observe. Songs are identified by title: the loaded song by its
 * title's hashCode, and playlist lookups by title equality.
 */
package com.albevo.sdk.app.trtc.music;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.lanrenex.base.livemirror.LiveMirror;

import app.live.sdk.core.engine.voice.AudioEngine;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 连麦音乐控制器(使用 Zego 进行音频播放)
 */
public class LiveMusicController4Zego implements MusicPlayer {

    private static final String LOG_TAG = "LiveMusicController";

    /**
     * switchMode cycles these as 0 → 2 → 1 → 0.
     */
    public static final int MODE_SEQUENTIAL = 0;
    public static final int MODE_SINGLE_LOOP = 1;
    public static final int MODE_RANDOM = 2;

    @Retention(RetentionPolicy.SOURCE)
    private @interface MODE {
    }

    // 音乐播放器
    private final ZegoMediaPlayer mediaPlayer;

    // 音量
    private int volume = 100;
    // 是否正在播放
    private boolean playing = false;
    // 播放模式
    @MODE
    private int playMode = MODE_SEQUENTIAL;
    // 是否自动播放
    private boolean micEnabled = true;
    // 播放列表
    private final CopyOnWriteArrayList<RecyclerItemModel> playlist;
    // 当前的音乐
    private RecyclerItemModel currentMusic;
    // 当前音乐 id 的 hash，-1 表示没有加载中的音乐
    private int currentHash = -1;

    private static final String LOG_TAG_ALT = "LiveMusicController";
    // 为 true 时再次播放当前音乐会从头开始
    public static Boolean restartFlag = false;


    /**
     * The holder class is loaded on the first call, so the player is created lazily, exactly once.
     */
    public static LiveMusicController4Zego getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LiveMusicController4Zego() {
        this.playlist = new CopyOnWriteArrayList<>();
        // The player is fetched once here. It is final, but play and getCurrentTime still check it
        // for null.
        this.mediaPlayer = AudioEngine.sharedInstance(AppContext.getContext()).getAudioEffectManager4Zego();
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        this.micEnabled = enabled;
    }

    @Override
    public boolean isMicEnabled() {
        return micEnabled;
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume);
    }

    @Override
    public int getVolume() {
        return volume;
    }

    /**
     * Steps the play mode in the order sequential, random, single loop, and returns the new mode.
     */
    @Override
    public int switchMode() {
        // Example: sequential (0) becomes random (2), random becomes single loop (1), and anything
        // else returns to sequential.
        if (playMode == MODE_SEQUENTIAL) {
            playMode = MODE_RANDOM;
        } else if (playMode == MODE_RANDOM) {
            playMode = MODE_SINGLE_LOOP;
        }
        else {
            playMode = MODE_SEQUENTIAL;
        }
        return playMode;
    }

    @Override
    public int getMode() {
        return playMode;
    }

    /**
     * aux播放进度
     */
    @Override
    public long getCurrentTime() {
        // Returns -1 until a song has been loaded, and again after stop or after an error or track
        // end clears currentHash.
        if (currentHash != -1 && mediaPlayer != null) {
            return mediaPlayer.getCurrentProgress();
        }
        return -1;
    }

    @Override
    public RecyclerItemModel getCurrentMusic() {
        return this.currentMusic;
    }

    @Override
    public void play(RecyclerItemModel music) {
        if (mediaPlayer == null) {
            return;
        }
        // Two items with the same title get the same hash, so playing one while the other is
        // loaded toggles pause instead of loading.
        int targetHash = music.getTitle().hashCode();
        // A different song while one is loaded: the old one is stopped, and the code falls through
        // to load the new one.
        if (currentHash != -1 && targetHash != currentHash) {
            // 切歌
            mediaPlayer.stop();
        } else if (currentHash != -1) {
            //判断 是否从头重新播放
            if (restartFlag) {
                //停止
                mediaPlayer.stop();
                //重新播放
                mediaPlayer.start();
                //复位标志位
                restartFlag = false;
                return;
            }
            // 暂停或继续播放
            if (playing) {
                // 暂停
                mediaPlayer.pause();
                LiveMirror.getInstance().post("musicPause", "");
                playing = false;
            } else {
                // 恢复播放
                if (mediaPlayer.getCurrentState() == ZegoMediaPlayerState.PAUSING) {
                    mediaPlayer.resume();
                } else if (mediaPlayer.getCurrentState() == ZegoMediaPlayerState.NO_PLAY){
                    mediaPlayer.start();
                }
                LiveMirror.getInstance().post("musicResume", "");
                playing = true;
            }
            return;
        }

        // The hash is set before the load, so a second play of the same song toggles pause and
        // resume instead of reloading.
        currentHash = targetHash;

        String playPath;
        // Selected items play from getUrl, and all others play from getIcon.
        if (music.isSelected()) {
            playPath = music.getUrl();
        } else {
            playPath = music.getIcon();
        }
        currentMusic = music;
        // 加载资源
        mediaPlayer.loadResource(playPath,  new IZegoMediaPlayerLoadResourceCallback(){
            @Override
            public void onLoadResourceCallback(int errorCode) {
                String message = "onLoadResourceCallback -> " + errorCode;
            }
        });
        // 把 aux 声音添加到推流中
        mediaPlayer.enableAux(true);


        // 是否允许播放
        if (!micEnabled) {
            // With micEnabled off the song is loaded but stopped, and only the panel is refreshed.
            playing = false;
            mediaPlayer.stop();
            LiveMirror.getInstance().post("liveMusicUpdate", "");
        } else {
            playing = true;
            mediaPlayer.start();
        }

        // 注册事件
        mediaPlayer.setEventHandler(new IZegoMediaPlayerEventHandler() {
            @Override
            public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
                super.onMediaPlayerPlayingProgress(mediaPlayer, millisecond);
                if (isPlaying()) {
                    LiveMirror.getInstance().post("updateTimeLine", millisecond);
                }
            }

            @Override
            public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
                super.onMediaPlayerStateUpdate(mediaPlayer, state, errorCode);
                if (state == ZegoMediaPlayerState.NO_PLAY) {
                    // 出错
                    if (errorCode != 0) {
                        ToastUtils.showToast(AppContext.getContext(), R.string.live_music_error);
                        playing = false;
                        currentHash = -1;
                        next();
                    }
                } else if (state == ZegoMediaPlayerState.PLAYING) {
                    // 开始
                    if (errorCode == 0) {
                        // Only an error-free PLAYING posts musicStart, which makes the screen
                        // rebind the panel.
                        LiveMirror.getInstance().post("musicStart", "");
                    }
                } else if (state == ZegoMediaPlayerState.PAUSING) {
                    // 暂停
                } else if (state == ZegoMediaPlayerState.PLAY_ENDED) {
                    // 播放完毕
                    if (errorCode != 0) {
                        return;
                    }
                    // currentHash is cleared first so that play(currentMusic) reloads the song
                    // instead of toggling pause. In sequential and random mode, next() advances
                    // from the song that just ended.
                    playing = false;
                    currentHash = -1;
                    LiveMirror.getInstance().post("musicComplete", "");
                    if (playMode == MODE_SINGLE_LOOP) {
                        play(currentMusic);
                    } else {
                        next();
                    }
                }
            }
        });
    }

    @Override
    public void pause() {
        // Does nothing if the song is already paused or nothing is loaded. The event is posted
        // only on a real pause.
        if (!playing || currentHash == -1) {
            return;
        }

        mediaPlayer.pause();
        LiveMirror.getInstance().post("musicPause", "");
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void removeMusic(RecyclerItemModel music) {
        // The index is taken before the removal, so afterwards it points at the item that followed
        // the removed one.
        int index = indexOfMusic(music);
        this.playlist.remove(music);

        // Removing the last item calls stop, which also resets the mode and posts musicStop.
        if (CollectionUtils.isEmpty(this.playlist)) {
            stop();
        } else if (currentMusic != null && StringUtils.equals(music.getTitle(), this.currentMusic.getTitle())) {
            // Example in sequential mode with [A,B,C] and B playing: removing B leaves [A,C], and
            // index 1 gives C. Removing the last item wraps: with [A,B] and B playing, index 1
            // equals the new size 1, so the result is 0 and A plays.
            int newIndex = getNextIndex(index, true);
            try {
                // An out-of-range index, such as -1 when the removed song was not in the list, is
                // swallowed, and the current song keeps playing.
                play(this.playlist.get(newIndex));
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
    }

    public void addMusicList(List<RecyclerItemModel> models) {
        // Items are appended with no check for duplicates. For duplicate titles, indexOfMusic
        // finds the first one.
        this.playlist.addAll(models);
    }

    @Override
    public void seekTo(RecyclerItemModel music, int place) {
        mediaPlayer.seekTo(place, new IZegoMediaPlayerSeekToCallback() {
            @Override
            public void onSeekToTimeCallback(int errorCode) {

            }
        });
    }

    @Override
    public void enqueue(RecyclerItemModel music) {
        this.playlist.add(music);
    }

    @Override
    public void next() {
        // oldIndex is -1 when there is no current song or it is not in the playlist, and
        // sequential mode then gives index 0.
        int oldIndex = indexOfMusic(this.currentMusic);

        int newIndex = getNextIndex(oldIndex, false);
        String indexInfo = "oldIndex: " + oldIndex + " newIndex:" + newIndex;

        try {
            // An empty playlist yields index 0, and the IndexOutOfBoundsException from get is
            // caught, so nothing plays.
            play(this.playlist.get(newIndex));
        } catch (IndexOutOfBoundsException ignored) {
        }
    }

    @Override
    public void stop() {
        // Stop also empties the playlist and returns the mode to sequential.
        this.playlist.clear();
        if (currentHash != -1) {
            mediaPlayer.stop();
        }
        currentHash = -1;
        playing = false;
        currentMusic = null;
        playMode = MODE_SEQUENTIAL;
        LiveMirror.getInstance().post("musicStop", "");
    }

    public void resume() {
        // No-op when nothing is loaded or already playing. Unlike play, it calls resume without
        // checking the player state.
        if (currentHash == -1 || playing) {
            return;
        }

        mediaPlayer.resume();
        LiveMirror.getInstance().post("musicResume", "");
        playing = true;
    }

    @Override
    public void clear() {
        // Only empties the playlist. The loaded song and the player are left as they are.
        this.playlist.clear();
    }

    @Override
    public boolean isCurrentId(String id) {
        // A paused current song returns false.
        return currentMusic != null && StringUtils.equals(id, currentMusic.getTitle()) && playing;
    }

    private int indexOfMusic(RecyclerItemModel music) {
        if (CollectionUtils.isNotEmpty(this.playlist) && music != null) {
            for (int i = 0; i < this.playlist.size(); i++) {
                // Matches by title and returns the first hit, or -1 when nothing matches or the
                // list is empty.
                if (StringUtils.equals(this.playlist.get(i).getTitle(), music.getTitle())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int getNextIndex(int oldIndex, boolean forceIncrement) {
        int size = CollectionUtils.size(this.playlist);
        int newIndex;
        if (playMode == MODE_SINGLE_LOOP || playMode == MODE_SEQUENTIAL) {
            if (forceIncrement) {
                // After a removal the following items have shifted down, so the same index already
                // names the next song. It wraps to 0 when oldIndex has reached the new size.
                newIndex = oldIndex == size ? 0 : oldIndex;
            } else {
                // Example with size 3: index 0 → 1, 1 → 2, 2 → 0. Single loop advances the same
                // way, so a manual next() still changes the song.
                newIndex = oldIndex == (size - 1) ? 0 : (oldIndex + 1);
            }
        } else {
            if (size <= 0) {
                // The caller's get(0) on the empty list throws, and the exception is caught there.
                return 0;
            }
            Random random = new Random(System.currentTimeMillis());
            newIndex = random.nextInt(size);

            // The loop draws again until the pick differs from the current index. With a single
            // song, index 0 is accepted even if it repeats.
            while (newIndex == oldIndex && size != 1) {
                random = new Random(System.currentTimeMillis());
                newIndex = random.nextInt(size);
            }
        }
        return newIndex;
    }

    /**
     * Holds the single instance. The class is not loaded until getInstance first touches it.
     */
    private static class InstanceHolder {
        private static final LiveMusicController4Zego INSTANCE = new LiveMusicController4Zego();
    }

}
