package com.sankuai.xm.base.callback;

/**
 * Stand-in for the IM SDK's event listener: told of each event of its type; true when it took
 * the event.
 */
public interface EventCallback<T> {
    boolean onEvent(T event);
}
