package com.sankuai.waimai.alita.core.base;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Alita runtime's repo set: repos by key, in no set order; entries added without a
 * key are found by the first one that holds the item asked for.
 */
public class RepoSet<K, V> implements Iterable<V> {
    private final Map<K, V> repos = new ConcurrentHashMap<>();
    private final java.util.List<V> entries = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void add(V entry) {
        entries.add(entry);
    }

    @SuppressWarnings("unchecked")
    public V get(K item) {
        for (V entry : entries) {
            if (entry instanceof Matchable && ((Matchable<K>) entry).containsItem(item)) {
                return entry;
            }
        }
        return null;
    }

    public void put(K key, V repo) {
        repos.put(key, repo);
    }

    public V getRepo(K key) {
        return key == null ? null : repos.get(key);
    }

    @Override
    public Iterator<V> iterator() {
        return repos.values().iterator();
    }

    @Override
    public String toString() {
        return "RepoSet" + repos.keySet();
    }
}
