package com.sankuai.waimai.alita.core.base;

/**
 * Stand-in for the Alita runtime's keyed entry of a repo set: a value under a key; it matches the
 * item equal to its key unless a subclass says otherwise.
 */
public class KeyedEntry<V> implements Matchable<String> {
    private final String key;
    private final V value;

    public KeyedEntry(String key, V value) {
        this.key = key;
        this.value = value;
    }

    public V getValue() {
        return value;
    }

    @Override
    public boolean containsItem(String item) {
        return key != null && key.equals(item);
    }
}
