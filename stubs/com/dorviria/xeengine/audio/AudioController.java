// Stand-in for the 3D engine's native audio controller, not in the tree: there is no engine audio to pause or resume.
package com.dorviria.xeengine.audio;

public final class AudioController {

    public static void pause() {
    }

    public static void resume() {
    }
}
