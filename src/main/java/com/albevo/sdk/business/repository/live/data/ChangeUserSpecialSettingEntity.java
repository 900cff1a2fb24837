/*
 * Holds a setting type string and a boolean result; result is false when the key is absent.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class ChangeUserSpecialSettingEntity implements Entity {

    private static final long serialVersionUID = -7366540351522428831L;

    private String type;
    private boolean result;

    public String getType() {
        return type;
    }

    public boolean isResult() {
        return result;
    }
}
