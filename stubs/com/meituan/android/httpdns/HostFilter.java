package com.meituan.android.httpdns;

import java.util.List;

/**
 * Stand-in for the HTTP-DNS library's host filter: the hosts that HttpDnsClient resolves for the
 * app (with no list, every host).
 */
public class HostFilter {
    private final List<String> hosts;

    public HostFilter(List<String> hosts) {
        this.hosts = hosts;
    }

    public boolean accept(String host) {
        return host != null && (hosts == null || hosts.contains(host));
    }
}
