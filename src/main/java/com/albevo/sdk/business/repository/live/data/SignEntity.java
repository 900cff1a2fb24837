/*
 * Carries one sign string, returned through getSign, which is null if the field was never set.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class SignEntity implements Entity {
    private static final long serialVersionUID = -6326405434657338524L;

    private String sign;

    public String getSign() {
        return sign;
    }
}
