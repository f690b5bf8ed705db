package com.sankuai.waimai.alita.core.base;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Alita runtime's repo set: repos by key, in no set order.
 */
public class RepoSet<K, V> implements Iterable<V> {
    private final Map<K, V> repos = new ConcurrentHashMap<>();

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
