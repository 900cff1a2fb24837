/*
 * Gives fixed STS credentials to the OSS client through OSSCredentialProvider. The constructor
 * sets the four values once, and each getFederationToken call wraps the same values in a new
 * OSSFederationToken. Fresh credentials therefore need a new provider instance.
 */
package com.albevo.sdk.business.filecloud;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * STS credentials for one upload: access key id, secret, security token and expiration as the
 * server hands them out.
 */
public class OssCredentialProvider implements OSSCredentialProvider {
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    private final String expiration;

    public OssCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
    }
}
