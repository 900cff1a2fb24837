/*
 * Wraps the single int cornerMarker from a heartbeat reply; a missing key reads as 0.
 */
package com.albevo.sdk.business.repository.config.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class HeartBeatEntity implements Entity {

    private static final long serialVersionUID = -1021579018601520262L;
    private int cornerMarker;

    public int getCornerMarker() {
        return cornerMarker;
    }
}
