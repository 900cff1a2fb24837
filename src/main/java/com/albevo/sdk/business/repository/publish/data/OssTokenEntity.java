/*
 * Carries temporary storage credentials for publishing: access key id, secret, security token and
 * expiration, plus a BucketInfo that names the bucket, directory and endpoint. Every value is a
 * String read through a getter. expiration is never parsed or checked here, so callers must decide
 * themselves when to request a new token.
 */
package com.albevo.sdk.business.repository.publish.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class OssTokenEntity implements Entity {
    private static final long serialVersionUID = 5293027068619291265L;
    private String accessKeyId;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public BucketInfo getBucketInfo() {
        return bucketInfo;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    private String accessKeySecret;
    private BucketInfo bucketInfo;
    private String expiration;
    private String securityToken;

    public class BucketInfo implements Entity {
        private static final long serialVersionUID = -5693358165745765502L;
        /**
         * dir is returned as given; joining it with object names, including any separator, is left
         * to callers.
         */
        private String bucket;
        private String dir;
        private String endpoint;

        public String getBucket() {
            return bucket;
        }

        public String getDir() {
            return dir;
        }

        public String getEndpoint() {
            return endpoint;
        }

    }
}
