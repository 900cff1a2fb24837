package com.albevo.player.v2.widget.bullet;

import java.util.HashSet;
import java.util.Set;

/**
 * Sound state of the bullet comments per feed code.
 */
public final class DanmuModelPool {

    public static final DanmuModelPool INSTANCE = new DanmuModelPool();

    private final Set<String> soundOffCodes = new HashSet<>();

    private DanmuModelPool() {
    }

    /** Mutes every bullet comment of the feed with this code. */
    public synchronized void soundOffAll(String code) {
        soundOffCodes.add(code);
    }
}
