package com.dianping.monitor;

/**
 * Stand-in for the maker's CAT monitor service interface (kept under its shrunk name): what a
 * monitor that callers hold offers. {@link com.dianping.monitor.impl.a} implements it.
 */
public interface i {

    void pv4(long time, String command, int network, int tunnel, int code, int requestBytes,
             int responseBytes, int responseTime, String ip, String extend, int samplingRate);
}
