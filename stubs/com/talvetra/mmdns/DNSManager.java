/*
 * Stand-in for the MMDNS HTTP DNS client (com.talvetra.mmdns, a native library that no registry serves).
 * HTTP DNS is a service that is not rebuilt: no host is ever resolved through it, so callers keep the host
 * they asked for and the system resolver.
 */
package com.talvetra.mmdns;

import android.content.Context;

import java.util.Set;

public class DNSManager {

    private static final DNSManager INSTANCE = new DNSManager();

    public static void init(Context context, Object appConfig, String businessName) {
    }

    public static DNSManager getInstance(Context context) {
        return INSTANCE;
    }

    public void openDNS(boolean open) {
    }

    public void openStackDebug(boolean open) {
    }

    public void openDebug(String logDir) {
    }

    public void addWhiteHostList(Set<String> hosts) {
    }

    public boolean useDNS(String host) {
        return false;
    }

    public String getUsableHost(String host) {
        return host;
    }

    public void requestSucceedForDomain(String host, String ip) {
    }

    public void requestFailedForDomain(String host, String ip) {
    }
}
