package com.meituan.android.common.fingerprint.info;

/**
 * One image hash of the fingerprint's config: the hash and when it was taken (ms).
 */
public class HashInfo {
    public final String hash;
    public final long timestamp;

    public HashInfo(String hash, long timestamp) {
        this.hash = hash;
        this.timestamp = timestamp;
    }
}
