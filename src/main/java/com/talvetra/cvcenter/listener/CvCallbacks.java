/*
 * Groups two callback interfaces: one delivers an integer-keyed boolean map, the other event codes
 * with payloads and text messages.
 */
package com.talvetra.cvcenter.listener;

import java.util.Map;

public interface CvCallbacks {

    public interface MapCallback {
        void onBooleanMap(Map<Integer, Boolean> map);
    }

    public interface EventCallback {
        void onEvent(int event, Object msg);
        void onMessage(String msg);
    }


}
