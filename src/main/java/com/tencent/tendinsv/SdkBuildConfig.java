/*
 * Holds fixed build constants for the SDK: debug flag, package name, build type, version, service
 * endpoints and a public key string. All are static final fields, so any code reads them directly
 * without an instance.
 */
package com.tencent.tendinsv;

public final class SdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.tencent.tendinsv";
    /**
     * Holds the same value as PACKAGE_NAME.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.tencent.tendinsv";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 232;
    public static final String VERSION_NAME = "2.3.3";
    public static final String API_HOST = "nsv.tencentcloudapi.com";
    public static final String SDK_BASE_URL = "https://sdk-host.example/";
    /**
     * Combines HTTPS with API_HOST and ends with a slash.
     */
    public static final String API_URL = "https://nsv.tencentcloudapi.com/";
    public static final String PUBLIC_KEY = "0MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJaqWkyQhbQ6EbYBFaxhfblDc3wmzSV27D/CncV6b1dG9DW/9rPqKLP9TvpcxA8OTgQR/WZ1YKwtcHJurR83spkCAwEAAQ==";
}
