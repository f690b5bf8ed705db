package com.meituan.sankuai.navisdk.utils;

/** A geometry that holds coordinates (a point's numbers, a line's points). */
public interface CoordinateContainer<T> {
    T coordinates();
}
