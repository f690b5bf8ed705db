package com.sankuai.xm.base.util.collection;

/**
 * Stand-in for the IM SDK base's visitor: true stops the visit.
 */
public interface Visitor<T> {
    boolean visit(T item);
}
