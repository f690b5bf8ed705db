package com.meituan.qcs.r.module.face.yoda;

/**
 * Counts face-verification events; the host hands in the reporting channel.
 */
public interface IYodaReporter {

    void reportCount(String key, int count);
}
