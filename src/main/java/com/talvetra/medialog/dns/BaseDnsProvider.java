/*
 * No-op DnsProvider: reports are ignored, isDnsUsable always answers false and getUsableHost2
 * returns null rather than the host.
 */
package com.talvetra.medialog.dns;

public class BaseDnsProvider implements DnsProvider {

    @Override
    public void reportResult(String host, String ip, int resultCode) {

    }

    @Override
    public boolean isDnsUsable(String host) {
        return false;
    }

    @Override
    public String getUsableHost2(String host) {
        return null;
    }
}
