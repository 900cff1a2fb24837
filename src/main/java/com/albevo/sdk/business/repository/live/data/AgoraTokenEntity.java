/*
 * Holds the token string from the JSON token key; getToken returns null if that key is absent.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class AgoraTokenEntity implements Entity {

    private static final long serialVersionUID = 3962370354969264209L;

    private String token;

    public String getToken() {
        return token;
    }
}
