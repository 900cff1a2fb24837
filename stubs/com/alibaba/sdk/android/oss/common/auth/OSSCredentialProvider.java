// Stand-in for the Aliyun OSS SDK's credential source type.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
    OSSFederationToken getFederationToken();
}
