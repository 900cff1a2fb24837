/*
 * Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns), which no registry here serves.
 * HTTPDNS is a service that is not rebuilt: the service takes the app's settings and never has an address
 * for a host, so every lookup falls back to the system resolver.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.ArrayList;

public final class HttpDns {
    private static HttpDnsService service;

    private HttpDns() {
    }

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new Service();
        }
        return service;
    }

    private static final class Service implements HttpDnsService {
        @Override
        public void setPreResolveHosts(ArrayList<String> hosts) {
        }

        @Override
        public void setDegradationFilter(DegradationFilter filter) {
        }

        @Override
        public void setExpiredIPEnabled(boolean enabled) {
        }

        @Override
        public void setCachedIPEnabled(boolean enabled) {
        }

        /**
         * Always null here, so every lookup goes to the system resolver; the real service hands
         * back a cached address once its own lookup ends.
         */
        @Override
        public String getIpByHostAsync(String host) {
            return null;
        }
    }
}
