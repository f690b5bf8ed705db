package com.dianping.nvnetwork.cache;

/**
 * Stand-in for the NV network SDK's cache choice of a request; the data service sends every
 * request with the cache off.
 */
public enum CacheType {
    DISABLED
}
