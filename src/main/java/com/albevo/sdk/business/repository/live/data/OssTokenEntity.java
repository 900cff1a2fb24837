/*
 * Carries a set of storage access credentials parsed from JSON: an access key id and secret, a
 * security token, an expiration string and a BucketInfo that names the bucket, directory and
 * endpoint. Callers only read the fields through getters, and the class checks nothing, such as
 * whether the expiration has passed.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class OssTokenEntity implements Entity {

    private static final long serialVersionUID = 5293027068619291265L;
    /**
     * accessKeyId
     */
    private String accessKeyId;
    /**
     * accessKeySecret
     */
    private String accessKeySecret;
    /**
     * bucketInfo
     */
    private BucketInfo bucketInfo;
    /**
     * expiration
     */
    private String expiration;
    /**
     * securityToken
     */
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public BucketInfo getBucketInfo() {
        return bucketInfo;
    }

    /**
     * The expiration is kept as the raw String, so any time comparison needs parsing by the
     * caller.
     */
    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    /**
     * This nested class is not static, so each BucketInfo instance is bound to an enclosing
     * OssTokenEntity.
     */
    public class BucketInfo implements Entity {
        private static final long serialVersionUID = -5693358165745765502L;
        /**
         * bucket
         */
        private String bucket;
        /**
         * dir
         */
        private String dir;
        /**
         * endpoint
         */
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
