package com.meituan.android.httpdns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's HttpDNS SDK (kept under its shrunk name): one lookup's result, with
 * the host ({@code d()}), the error text ({@code o}, null on success) and the addresses found by
 * source ({@code p}).
 */
public class e {
    private final String host;
    public String o;
    public Map<String, Object> p = new LinkedHashMap<>();

    public e(String host) {
        this.host = host;
    }

    public String d() {
        return host;
    }
}
