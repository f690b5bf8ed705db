/*
 * Generic callback that takes one event of type T, plus two priority-level constants.
 */
package com.meituan.android.yoda.interfaces;

/**
 * yoda模块之间通信用的事件回调
 */
public interface EventListener<T> {

    /**
     * 事件优先级 event priority的level
     */
    int TYPE_SECONDARY = 1;

    int TYPE_PRIMARY = 0;

    void onEvent(T event);

}
