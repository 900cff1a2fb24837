package com.albevo.sdk.business.business.publish.model;

/**
 * Plain holder of an OSS upload token: credentials, bucket, directory and endpoint. It is not
 * Serializable, unlike the other publish models, so it cannot travel in a Bundle as Serializable.
 */
public class UploadParams {

    /**
     * All fields start as null until their setter is called, and no getter substitutes a default.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String securityToken;


    private String bucket;

    private String dir;


    /**
     * The OSS endpoint that the upload client connects to, stored as given.
     */
    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDir() {
        return dir;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }


    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
