package com.tencent.map.search;

/**
 * Stand-in for where the Tencent navigation servers are: the system property
 * "tencent.navi.server" names the host, by default one on this machine.
 */
final class ServerHost {
    private ServerHost() {
    }

    static String base() {
        return System.getProperty("tencent.navi.server", "http://127.0.0.1:18913");
    }
}
