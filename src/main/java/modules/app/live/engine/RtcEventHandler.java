/*
 * Keeps a list of listeners and skips one already present by equals, so adding the same listener
 * twice still leaves one entry for removeHandler to drop.
 */
package modules.app.live.engine;

import app.rtc.listener.RtcEventListener;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The Agora engine's event handler, holding the listeners that the engine's events are for; a
 * listener is held once.
 */
public class RtcEventHandler extends IRtcEngineEventHandler {
    private final List<RtcEventListener> handlers = new ArrayList<>();

    public void addHandler(RtcEventListener handler) {
        // The contains check keeps duplicates out.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(RtcEventListener handler) {
        handlers.remove(handler);
    }
}
