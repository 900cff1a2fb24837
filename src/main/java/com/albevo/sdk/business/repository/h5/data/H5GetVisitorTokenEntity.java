/*
 * Carries one visitor token string from the visitor_token key, which is null when the key is
 * missing.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class H5GetVisitorTokenEntity implements Entity {
    private static final long serialVersionUID = 5097332043859874861L;

    @SerializedName("visitor_token")
    public String visitorToken;
}
