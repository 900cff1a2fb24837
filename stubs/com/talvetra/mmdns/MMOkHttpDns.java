/*
 * Stand-in for the MMDNS HTTP DNS client (com.talvetra.mmdns, a native library that no registry serves):
 * its OkHttp resolver. Without the HTTP DNS service every host is resolved by the system resolver.
 */
package com.talvetra.mmdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class MMOkHttpDns implements Dns {

    public MMOkHttpDns(String appId) {
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
