// Stand-in for the Aliyun OSS SDK's STS token: the four values a credential source hands out.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * No getters here, so the values can't be read back as from the SDK's token.
 */
public class OSSFederationToken {
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    private final String expiration;

    public OSSFederationToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }
}
