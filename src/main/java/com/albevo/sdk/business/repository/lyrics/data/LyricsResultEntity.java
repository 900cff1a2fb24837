/*
 * Carries the address of a lyrics file as lrcUrl, returned unchanged by getLrcUrl and null when
 * never set.
 */
package com.albevo.sdk.business.repository.lyrics.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class LyricsResultEntity implements Entity {
    private static final long serialVersionUID = 4635163276021401411L;

    private String lrcUrl;

    public String getLrcUrl() {
        return lrcUrl;
    }
}
