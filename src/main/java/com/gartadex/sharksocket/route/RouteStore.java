/*
 * String key-value store for route data, with success-reporting put, lookup, single-key removal
 * and full clearing.
 */
package com.gartadex.sharksocket.route;

public interface RouteStore {
    public boolean put(String k, String v);

    public String get(String k);

    /**
     * 清空本地持久化数据
     */
    public void clear();

    public void remove(String k);
}
