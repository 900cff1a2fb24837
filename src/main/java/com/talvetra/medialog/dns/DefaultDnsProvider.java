/*
 * Forwards each DnsProvider call to the shared DNSManager instance, but only while DnsConfig's
 * static flag is on. When the flag is off, reports are dropped, isDnsUsable answers false and
 * getUsableHost2 returns the host unchanged, unlike the base class, which returns null.
 */
package com.talvetra.medialog.dns;

import com.talvetra.mmdns.DNSManager;

public class DefaultDnsProvider extends BaseDnsProvider {
    @Override
    public void reportResult(String host, String ip, int resultCode) {
        if (!DnsConfig.isEnabled()) {
            return;
        }
        // Only code 0 counts as success; any other value is reported as a failure.
        if (resultCode == 0) {
            DNSManager.getInstance(DnsAppConfig.getContext()).requestSucceedForDomain(host, ip);
        } else {
            DNSManager.getInstance(DnsAppConfig.getContext()).requestFailedForDomain(host, ip);
        }
    }

    @Override
    public boolean isDnsUsable(String host) {
        if (DnsConfig.isEnabled()) {
            return DNSManager.getInstance(DnsAppConfig.getContext()).useDNS(host);
        }
        return false;
    }

    @Override
    public String getUsableHost2(String host) {
        return DnsConfig.isEnabled() ? DNSManager.getInstance(DnsAppConfig.getContext()).getUsableHost(host) : host;
    }
}
