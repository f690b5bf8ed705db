package com.sankuai.waimai.alita.bundle.cache;

/**
 * Stand-in for the Alita runtime's bundle cache error: a bundle that could not be loaded.
 */
public class CacheException extends Exception {
    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
