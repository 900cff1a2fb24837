/*
 * Has its own singleton, but the channels are static in LiveMirror, so both singletons see the
 * same events.
 */
package com.lanrenex.base.livemirror;

/**
 * 与 LiveMirror 同一条消息通道
 */
public class LiveMirrorBus extends LiveMirror {

    private static final LiveMirrorBus BUS = new LiveMirrorBus();

    public static LiveMirrorBus getInstance() {
        return BUS;
    }

    public static LiveMirrorBus get() {
        return BUS;
    }
}
