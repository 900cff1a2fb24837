/*
 * Holds one buyUrl string from a response, which stays null when the key is absent.
 */
package com.albevo.sdk.business.repository.feedback.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class RingResultEntity implements Entity {
    private static final long serialVersionUID = 4051856998917952168L;

    private String buyUrl;

    public String getBuyUrl() {
        return buyUrl;
    }
}
