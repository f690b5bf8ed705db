package com.dianping.titans.service;

/**
 * What the service worker's cache knows of one stored file: when it was stored and its hash.
 */
public final class CacheInfo {

    /** When the file was stored, in ms. */
    public long timestamp;

    /** The stored file's hash. */
    public String hash;

    @Override
    public String toString() {
        return "CacheInfo{timestamp=" + timestamp + ", hash=" + hash + "}";
    }
}
