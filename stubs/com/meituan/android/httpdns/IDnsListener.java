package com.meituan.android.httpdns;

/**
 * Stand-in for the maker's HttpDNS SDK: the listener told of each lookup's result.
 */
public interface IDnsListener {
    void a(e result);
}
