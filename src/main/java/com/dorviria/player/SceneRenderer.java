package com.dorviria.player;

import android.content.Context;

import com.dorviria.KeepInterface;
import com.dorviria.xeview.RenderController;

/**
 * Plays a scene through a 3D engine. setTag must come before the first onVideoSizeChanged, because
 * the engine takes the tag then.
 */
@KeepInterface
public interface SceneRenderer {

    /**
     * 设置tag
     * @param tag 设置当前场景tag
     */
    void setTag(Context context, String tag);

    /** A new GL surface: the engine is started again on the next size change. */
    void init();

    /** Pauses (false) or resumes (true) the engine. */
    void setActive(boolean active);

    void setPlayerListener(RenderController.ReadyCallback callback);

    void setUseEngineSource(boolean use);

    void setMuted(boolean muted);

    void setDataSource(String filePath);

    void play();

    void onVideoSizeChanged(int surfaceWidth, int surfaceHeight, int windowWidth, int windowHeight);

    void release();

    void stop();
}
