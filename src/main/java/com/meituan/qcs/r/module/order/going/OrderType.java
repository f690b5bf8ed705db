package com.meituan.qcs.r.module.order.going;

/**
 * Which of the driver's orders is meant: the one under way, or the next one taken before it ends.
 */
public enum OrderType {
    TYPE_ON_GOING,
    TYPE_PRE
}
