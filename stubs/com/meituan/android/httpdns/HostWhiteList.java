/*
 * Stand-in for the maker's HTTP-DNS library (com.meituan.android.httpdns): the list of hosts
 * that HttpDns resolves for the app.
 */
package com.meituan.android.httpdns;

import java.util.ArrayList;
import java.util.List;

public class HostWhiteList {

    private final List<String> hosts;

    public HostWhiteList(List<String> hosts) {
        this.hosts = hosts == null ? new ArrayList<String>() : hosts;
    }

    public synchronized boolean isHostAllowed(String host) {
        return host != null && hosts.contains(host);
    }
}
