/*
 * Holds two int flags, hasMobile and isCertificate, each 0 when absent from the JSON and read
 * through getters.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class AuthStatusEntity implements Entity {

    private int hasMobile;
    private int isCertificate;

    public int getHasMobile() {
        return hasMobile;
    }

    public int getIsCertificate() {
        return isCertificate;
    }
}
