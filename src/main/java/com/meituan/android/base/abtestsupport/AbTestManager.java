package com.meituan.android.base.abtestsupport;

/**
 * Answers the value of an AB test key for this client.
 */
public interface AbTestManager {
    String getValue(String key);
}
