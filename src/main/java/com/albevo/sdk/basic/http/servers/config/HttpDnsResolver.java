/*
 * Resolves hostnames for OkHttp. It prefers addresses from an HttpDns service for a configured set
 * of pre-resolved hosts and falls back to system DNS for everything else. The service is created
 * once by enablePreResolve, and until then every lookup goes to the system resolver. While a
 * JVM-wide HTTP proxy is set, the degradation filter tells the service to degrade.
 */
package com.albevo.sdk.basic.http.servers.config;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.albevo.sdk.basic.utils.AppContext;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 自定义DNS解析器
 */
public class HttpDnsResolver implements Dns {
    private static final String TAG = "KyDns";
    private boolean dnsEnabled = false;
    private List<String> preResolveHosts = null;
    private HttpDnsService dnsService;
    /**
     * Set once by enablePreResolve; later calls are ignored, so the host list cannot change after
     * the first successful setup.
     */
    private boolean initialized = false;

    private boolean isProxyConfigured() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // A missing port property becomes -1, so a proxy counts as configured only when both the
        // host and port properties are set.
        int port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");
        return proxyHost != null && port != -1;
    }

    public static HttpDnsResolver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 设置了代理时降级
     */
    private boolean shouldDegrade(String host) {
        return isProxyConfigured();
    }

    /**
     * 只有预请求域名命中httpDNS 且服务解析可用时，才使用httpDns解析域名结果
     */
    private boolean shouldUseHttpDns(String host) {
        return CollectionUtils.isNotEmpty(preResolveHosts) &&
                preResolveHosts.contains(host) &&
                dnsEnabled;
    }

    /**
     * 初始化服务配置预解析域名
     */
    public void enablePreResolve(List<String> hosts, boolean enablePreResolve) {
        if (CollectionUtils.isEmpty(hosts) || !enablePreResolve || initialized) {
            return;
        }
        dnsService = HttpDns.getService(AppContext.getContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        dnsService.setPreResolveHosts(new ArrayList<>(hosts));
        DegradationFilter degradationFilter = this::shouldDegrade;
        dnsService.setDegradationFilter(degradationFilter);
        dnsService.setExpiredIPEnabled(true);
        dnsService.setCachedIPEnabled(true);
        // The caller's list is kept for matching in lookup, while the service gets its own copy.
        preResolveHosts = hosts;
        dnsEnabled = true;
        initialized = true;
    }


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (shouldUseHttpDns(hostname)) {
            String ip = dnsService.getIpByHostAsync(hostname);
            // A null result falls through to the system resolver instead of failing the lookup.
            if (ip != null) {
                // getAllByName on an IP literal parses it without a further DNS query, giving a
                // one-element list.
                return Arrays.asList(InetAddress.getAllByName(ip));
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call through class initialisation, which the JVM
         * performs once.
         */
        private static HttpDnsResolver INSTANCE = new HttpDnsResolver();
    }

}
