/*
 * A single shared instance keeps, for each code, a list of DanmuModel that is made on first
 * request, plus a set of codes marked sound-off. Both methods lock on the instance.
 */
package com.albevo.player.v2.widget.bullet;

import com.albevo.player.v2.business.danmu.model.DanmuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The bullet comments and their sound state per feed code.
 */
public final class DanmuModelPool {

    public static final DanmuModelPool INSTANCE = new DanmuModelPool();

    private final Set<String> soundOffCodes = new HashSet<>();
    /**
     * A null code is a valid HashMap key, so get(null) also makes and keeps a list.
     */
    private final Map<String, List<DanmuModel>> models = new HashMap<>();

    private DanmuModelPool() {
    }

    /** The bullet comments of the feed with this code, the pool's own list (empty at first). */
    public synchronized List<DanmuModel> get(String code) {
        // The stored list itself is returned, so callers edit the pool's list directly; the lock
        // covers only this lookup, not later use of the list.
        List<DanmuModel> list = models.get(code);
        if (list == null) {
            list = new ArrayList<>();
            models.put(code, list);
        }
        return list;
    }

    /** Mutes every bullet comment of the feed with this code. */
    public synchronized void soundOffAll(String code) {
        soundOffCodes.add(code);
    }
}
