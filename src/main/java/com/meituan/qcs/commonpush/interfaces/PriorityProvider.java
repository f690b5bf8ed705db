/*
 * Supplies an int priority for whatever implements it.
 */
package com.meituan.qcs.commonpush.interfaces;

public interface PriorityProvider {

    int getPriority();
}
