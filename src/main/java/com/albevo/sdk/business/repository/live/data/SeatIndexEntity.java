/*
 * Wraps a single seat number, read through getSeat, which returns 0 when never set.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class SeatIndexEntity implements Entity {
    private int seat;

    public int getSeat() {
        return seat;
    }
}
