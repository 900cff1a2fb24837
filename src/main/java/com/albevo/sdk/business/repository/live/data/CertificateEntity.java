/*
 * Holds a single int isCertificate flag, which is 0 when the key is absent and is read through its
 * getter.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class CertificateEntity implements Entity {

    private static final long serialVersionUID = 7374158568038495910L;

    private int isCertificate;

    public int getIsCertificate() {
        return isCertificate;
    }
}
