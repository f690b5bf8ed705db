package com.meituan.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the HTTP-DNS library's client. No DNS-over-HTTP service can be had here: a host that
 * the filter accepts is resolved by the system resolver as any other, and its answer is logged.
 */
public class HttpDnsClient {
    private final HostFilter hostFilter;
    private final DnsLogger logger;

    private HttpDnsClient(HostFilter hostFilter, DnsLogger logger) {
        this.hostFilter = hostFilter;
        this.logger = logger;
    }

    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (host == null) {
            throw new UnknownHostException("host == null");
        }
        List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(host));
        if (logger != null && (hostFilter == null || hostFilter.accept(host))) {
            logger.log(host + " -> " + addresses);
        }
        return addresses;
    }

    public static class Builder {
        private HostFilter hostFilter;
        private DnsLogger logger;

        public Builder hostFilter(HostFilter hostFilter) {
            this.hostFilter = hostFilter;
            return this;
        }

        public Builder logger(DnsLogger logger) {
            this.logger = logger;
            return this;
        }

        public HttpDnsClient build(Context context) {
            return new HttpDnsClient(hostFilter, logger);
        }
    }
}
