/*
 * Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns), which no registry here serves: the
 * filter by which the app tells the service to leave a host to the system resolver.
 */
package com.alibaba.sdk.android.httpdns;

public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostName);
}
