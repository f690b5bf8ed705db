/*
 * Stand-in for the maker's HTTP-DNS library (com.meituan.android.httpdns): no DNS-over-HTTP
 * service can be had here, so every lookup goes to the system resolver.
 */
package com.meituan.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class HttpDns {

    private final HostWhiteList whiteList;

    private HttpDns(HostWhiteList whiteList) {
        this.whiteList = whiteList;
    }

    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }

    public HostWhiteList getHostWhiteList() {
        return whiteList;
    }

    public static class Builder {
        private HostWhiteList whiteList;

        public Builder hostWhiteList(HostWhiteList whiteList) {
            this.whiteList = whiteList;
            return this;
        }

        public HttpDns build(Context context) {
            return new HttpDns(whiteList);
        }
    }
}
