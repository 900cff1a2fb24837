package com.talvetra.medialog.dns;

public interface DnsProvider {
    /**
     * 报上当前IP的访问成功、失败结果
     *
     * @param host       当前访问url的域名
     * @param ip         当前访问的IP
     * @param resultCode 当前访问结果码 0：成功 其余则统一视为失败
     */
    void reportResult(String host, String ip, int resultCode);

    /**
     * True when the DNS layer should resolve this host.
     */
    boolean isDnsUsable(String host);

    String getUsableHost2(String host);
}
