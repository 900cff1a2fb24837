/*
 * Holds a single status String, exposed read-only and null until populated.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class SmsEntity implements Entity {

    private static final long serialVersionUID = 5322267265253056532L;

    private String status;

    public String getStatus() {
        return status;
    }
}
