/*
 * Holds one int setting named invisible; @Keep stops the shrinker from removing or renaming the
 * class.
 */
package com.albevo.sdk.business.business.live.model;

import androidx.annotation.Keep;

@Keep
public class IMUserInfoConfig {

    private int invisible;

    public int getInvisible() {
        return invisible;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }
}
