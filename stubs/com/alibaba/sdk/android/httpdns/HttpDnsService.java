/*
 * Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns), which no registry here serves: the
 * DNS service the app configures with the hosts to resolve ahead.
 */
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
    void setPreResolveHosts(ArrayList<String> hosts);

    void setDegradationFilter(DegradationFilter filter);

    void setExpiredIPEnabled(boolean enabled);

    void setCachedIPEnabled(boolean enabled);

    /**
     * Returns the cached address of the host, or null while none is known (the caller then uses
     * the system resolver).
     */
    String getIpByHostAsync(String host);
}
