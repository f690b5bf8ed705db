package com.meituan.android.httpdns;

/** Stand-in for the HTTP-DNS library's log sink: told each lookup's answer. */
public interface DnsLogger {
    void log(String message);
}
