package com.meituan.qcs.r.module.knb;

/**
 * Reports whether a new-order page could be shown over the web container, with the switch and the
 * delay (in seconds) that the remote config sets for it.
 */
public interface ICatReport {

    void reportResult(String event, int result, boolean windowPermission);

    int getCatType();

    boolean isCatEnabled();
}
