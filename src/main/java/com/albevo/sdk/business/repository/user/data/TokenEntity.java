/*
 * Holds the tokens from a refresh, with getters only. Any field the reply omits is null, and
 * nothing here checks that both tokens came back.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * New tokens from a refresh: access token, refresh token and the user's uid.
 */
public class TokenEntity implements Entity {

    private String accessToken;
    private String refreshToken;
    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUid() {
        return uid;
    }
}
