// Stand-in for the ZEGO Express SDK media player (native engine, not served by any registry): it keeps the player state and plays no audio.
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;

/**
 * Loading a resource succeeds for any non-empty path or id (error 1008 otherwise); start, pause,
 * resume and stop move the state and tell the event handler. With no decoder there is no
 * duration and no progress.
 */
public class ZegoMediaPlayer {

    /** The error a load reports when it is given no resource. */
    public static final int ERROR_RESOURCE_NOT_FOUND = 1008;

    private IZegoMediaPlayerEventHandler eventHandler;
    private ZegoMediaPlayerState state = ZegoMediaPlayerState.NO_PLAY;
    private String resource;
    private int volume = 60;
    private int publishVolume = 60;
    private int playVolume = 60;
    private boolean auxEnabled;
    private int audioTrackIndex;
    private long progressInterval = 1000;
    private long position;

    public void setEventHandler(IZegoMediaPlayerEventHandler handler) {
        eventHandler = handler;
    }

    public void loadResource(String path, IZegoMediaPlayerLoadResourceCallback callback) {
        load(path, 0, callback);
    }

    public void loadCopyrightedMusicResourceWithPosition(String resourceId, long startPosition,
                                                         IZegoMediaPlayerLoadResourceCallback callback) {
        load(resourceId, startPosition, callback);
    }

    /**
     * The load callback and every state event run at once on the caller's thread, before the
     * method returns, whereas the real player answers asynchronously. The start position is kept
     * as the progress even though nothing plays.
     */
    private void load(String source, long startPosition, IZegoMediaPlayerLoadResourceCallback callback) {
        moveTo(ZegoMediaPlayerState.NO_PLAY, 0);
        boolean found = source != null && !source.isEmpty();
        resource = found ? source : null;
        position = found ? startPosition : 0;
        if (callback != null) {
            callback.onLoadResourceCallback(found ? 0 : ERROR_RESOURCE_NOT_FOUND);
        }
    }

    public void start() {
        if (resource == null) {
            moveTo(ZegoMediaPlayerState.NO_PLAY, ERROR_RESOURCE_NOT_FOUND);
            return;
        }
        moveTo(ZegoMediaPlayerState.PLAYING, 0);
    }

    public void pause() {
        if (state == ZegoMediaPlayerState.PLAYING) {
            moveTo(ZegoMediaPlayerState.PAUSING, 0);
        }
    }

    public void resume() {
        if (state == ZegoMediaPlayerState.PAUSING) {
            moveTo(ZegoMediaPlayerState.PLAYING, 0);
        }
    }

    public void stop() {
        position = 0;
        moveTo(ZegoMediaPlayerState.NO_PLAY, 0);
    }

    public void seekTo(long millisecond, IZegoMediaPlayerSeekToCallback callback) {
        int error = resource == null ? ERROR_RESOURCE_NOT_FOUND : 0;
        if (error == 0) {
            position = Math.max(0, millisecond);
        }
        if (callback != null) {
            callback.onSeekToTimeCallback(error);
        }
    }

    private void moveTo(ZegoMediaPlayerState newState, int errorCode) {
        if (newState == state && errorCode == 0) {
            return;
        }
        state = newState;
        if (eventHandler != null) {
            eventHandler.onMediaPlayerStateUpdate(this, newState, errorCode);
        }
    }

    public ZegoMediaPlayerState getCurrentState() {
        return state;
    }

    public long getCurrentProgress() {
        return position;
    }

    public long getTotalDuration() {
        return 0;
    }

    public void enableAux(boolean enable) {
        auxEnabled = enable;
    }

    public void setAudioTrackIndex(int index) {
        audioTrackIndex = index;
    }

    public void setProgressInterval(long millisecond) {
        progressInterval = millisecond;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        this.publishVolume = volume;
        this.playVolume = volume;
    }

    public void setPublishVolume(int volume) {
        publishVolume = volume;
    }

    public void setPlayVolume(int volume) {
        playVolume = volume;
    }
}
