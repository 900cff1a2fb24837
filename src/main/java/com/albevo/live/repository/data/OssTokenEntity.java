/*
 * Holds temporary storage credentials (key id, key secret, security token and an expiry string)
 * together with the bucket's endpoint, directory and name. Everything is read-only after filling.
 */
package com.albevo.live.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class OssTokenEntity implements Entity {
    private static final long serialVersionUID = 5293027068619291265L;
    private BucketInfo bucketInfo;
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Kept as a string and never parsed or checked here, so callers must decide for themselves
     * when the credentials have expired.
     */
    private String expiration;
    private String securityToken;

    public BucketInfo getBucketInfo() {
        return bucketInfo;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    /**
     * A non-static inner class, so each BucketInfo instance holds a reference to an enclosing
     * OssTokenEntity, and creating one directly needs an outer instance.
     */
    public class BucketInfo implements Entity {

        private static final long serialVersionUID = -5693358165745765502L;
        private String endpoint;
        private String dir;
        private String bucket;

        public String getEndpoint() {
            return endpoint;
        }

        public String getBucket() {
            return bucket;
        }

        public String getDir() {
            return dir;
        }
    }

}
