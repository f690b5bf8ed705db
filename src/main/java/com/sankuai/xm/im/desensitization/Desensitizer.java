package com.sankuai.xm.im.desensitization;

/**
 * Masks what must not be shown of a value (numbers, names) before it leaves the core; the key
 * says whose value it is.
 */
public interface Desensitizer<V, K> {
    V desensitize(K key, V value);
}
