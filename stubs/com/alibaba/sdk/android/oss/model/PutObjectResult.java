// Stand-in for the Aliyun OSS SDK's upload result.
package com.alibaba.sdk.android.oss.model;

/**
 * ETag and request id are always null here.
 */
public class PutObjectResult {
    private String eTag;
    private String requestId;

    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }
}
