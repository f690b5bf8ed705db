package com.sankuai.waimai.alita.core.base;

/**
 * Stand-in for the Alita runtime's match check: whether a thing holds an item.
 */
public interface Matchable<T> {
    boolean containsItem(T item);
}
