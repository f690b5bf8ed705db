package com.meituan.android.common.aidata.ai.base;

/**
 * Something that answers whether it belongs to a given key.
 */
public interface KeyMatcher<K> {
    boolean matches(K key);
}
