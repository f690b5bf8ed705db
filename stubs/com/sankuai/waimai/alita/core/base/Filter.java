package com.sankuai.waimai.alita.core.base;

/**
 * Stand-in for the Alita runtime's data filter: whether a value passes.
 */
public interface Filter<T> {
    boolean matches(T data);
}
