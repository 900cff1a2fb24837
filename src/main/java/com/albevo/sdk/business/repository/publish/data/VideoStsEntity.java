/*
 * A read-only pair for one video upload. Both strings are passed on as given and are null when the
 * reply leaves them out.
 */
package com.albevo.sdk.business.repository.publish.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * Upload credentials for a video, from /sts/getvideosts: the VOD upload auth and upload address.
 */
public class VideoStsEntity implements Entity {
    private String uploadAuth;
    private String uploadAddress;

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }
}
