package com.albevo.sdk.business.repository.publish.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * Upload credentials for a video, from /sts/getvideosts.
 */
public class VideoStsEntity implements Entity {
}
