/*
 * Contract for the room's background music player, which the list rows get from
 * LiveMusicController.getInstance(). It covers playlist edits, playback control, volume and mic
 * settings, and the state queries rows read to show which track is current.
 */
package com.albevo.sdk.app.trtc.music;

import com.albevo.sdk.business.business.live.model.RecyclerItemModel;

public interface MusicPlayer {
    // list operations
    void clear();

    void enqueue(RecyclerItemModel data);

    void removeMusic(RecyclerItemModel data);

    // play
    void play(RecyclerItemModel music);

    void seekTo(RecyclerItemModel music, int position);

    void pause();

    void next();

    void stop();

    // config
    void setVolume(int volume);

    int getVolume();

    boolean isMicEnabled();

    void setMicEnabled(boolean enabled);

    // state
    boolean isPlaying();

    boolean isCurrentId(String id);

    int getMode();

    RecyclerItemModel getCurrentMusic();

    long getCurrentTime();

    int switchMode();
}
