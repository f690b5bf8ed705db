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
    private final List<String> domains;
    private final IDnsListener listener;

    k(s logger) {
        this(logger, null, null);
    }

    k(s logger, List<String> domains, IDnsListener listener) {
        this.logger = logger != null ? logger : j.logger();
        this.domains = domains;
        this.listener = listener;
    }

    public List<InetAddress> b(String hostname) throws UnknownHostException {
        e result = new e(hostname);
        try {
            List<InetAddress> list = Arrays.asList(InetAddress.getAllByName(hostname));
            if (logger != null) {
                logger.a(hostname + " -> " + list);
            }
            result.p.put("system", list);
            return list;
        } catch (UnknownHostException ex) {
            result.o = ex.getMessage();
            throw ex;
        } finally {
            // the listener hears of the lookups of the domains it was built for
            if (listener != null && (domains == null || domains.contains(hostname))) {
                listener.a(result);
            }
        }
    }

    /** Builder: {@code a(s)} sets the logger, {@code a(List)} the watched domains, {@code a(IDnsListener)} the listener, {@code a(Context)} builds the client. */
    public static class a {
        private s logger;
        private List<String> domains;
        private IDnsListener listener;

        public a a(s logger) {
            this.logger = logger;
            return this;
        }

        /** The domains whose lookups the listener hears of. */
        public a a(List<String> domains) {
            this.domains = domains;
            return this;
        }

        public a a(IDnsListener listener) {
            this.listener = listener;
            return this;
        }

        public k a(Context context) {
            return new k(logger, domains, listener);
        }
    }
}
