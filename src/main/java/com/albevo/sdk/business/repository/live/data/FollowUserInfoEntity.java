/*
 * Wraps a single boolean result from a follow-related response; a missing key reads as false.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class FollowUserInfoEntity implements Entity {

    private static final long serialVersionUID = -7587497126480378019L;

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
