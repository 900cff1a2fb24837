/*
 * Entity wrapping a single token string; with only a getter and a private field, token can be set
 * only through field access such as reflection.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

//声网token
public class AgoraTokenEntity implements Entity {

    private static final long serialVersionUID = 3962370354969264209L;
    private String token;

    public String getToken() {
        return token;
    }
}
