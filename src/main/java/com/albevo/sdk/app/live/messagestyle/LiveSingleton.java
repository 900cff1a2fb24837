/*
 * Lazily creates one shared instance through a holder class, and refreshLive forwards to
 * TrtcSoLoader's shared instance to trigger its load.
 */
package com.albevo.sdk.app.live.messagestyle;

import com.albevo.sdk.app.live.loader.TrtcSoLoader;

public class LiveSingleton {

    public static LiveSingleton getInstance() {
        return InstanceHolder.instance;
    }

    public void refreshLive() {
        TrtcSoLoader.getInstance().load();
    }

    private static class InstanceHolder {
        private static final LiveSingleton instance = new LiveSingleton();
    }
}
