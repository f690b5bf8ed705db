package com.meituan.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's HttpDNS client (kept under its shrunk name). There is no HttpDNS
 * server here: {@code b} resolves the host through the system resolver and logs the answer.
 */
public class k {
    private final s logger;

    k(s logger) {
        this.logger = logger;
    }

    public List<InetAddress> b(String hostname) throws UnknownHostException {
        List<InetAddress> list = Arrays.asList(InetAddress.getAllByName(hostname));
        if (logger != null) {
            logger.a(hostname + " -> " + list);
        }
        return list;
    }

    /** Builder: {@code a(s)} sets the logger, {@code a(Context)} builds the client. */
    public static class a {
        private s logger;

        public a a(s logger) {
            this.logger = logger;
            return this;
        }

        public k a(Context context) {
            return new k(logger);
        }
    }
}
