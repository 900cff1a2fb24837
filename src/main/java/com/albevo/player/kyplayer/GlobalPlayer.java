// The older app's global feed player as its callers use it: play state, volume and the current model.
package com.albevo.player.kyplayer;

import com.albevo.player.v2.business.media.model.FeedModel;

public class GlobalPlayer {

    /**
     * One instance for the whole process, created when the class loads.
     */
    private static final GlobalPlayer INSTANCE = new GlobalPlayer();

    /**
     * Only a flag: pause and resume change it, and isPlaying reads it.
     */
    private boolean playing;
    /**
     * Both volumes start at full, 1, and setVolume stores them as given, with no clamping.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private FeedModel currentModel;

    public static GlobalPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    /** Resumes only when there is a model to play. */
    public void resume() {
        playing = currentModel != null;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public FeedModel getCurrentModel() {
        return currentModel;
    }
}
