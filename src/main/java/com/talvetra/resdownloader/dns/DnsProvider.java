/*
 * Picks the okhttp resolver: a new CustomHttpDns on each call when SdkEnvironment.useHttpDns is
 * set, otherwise Dns.SYSTEM.
 */
package com.talvetra.resdownloader.dns;

import com.talvetra.resdownloader.config.SdkEnvironment;

import okhttp3.Dns;

public class DnsProvider {

    public static final Dns getDns() {
        if (SdkEnvironment.useHttpDns) {
            return new CustomHttpDns();
        }
        return Dns.SYSTEM;
    }
}
