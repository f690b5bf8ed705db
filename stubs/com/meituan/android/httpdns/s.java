package com.meituan.android.httpdns;

/**
 * Stand-in for the maker's HttpDNS SDK (kept under its shrunk name): the logger that the client
 * writes its lines to.
 */
public interface s {
    void a(String message);
}
