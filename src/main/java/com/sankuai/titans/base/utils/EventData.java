/*
 * Pairs an event name, set only at construction, with a payload of any type whose field stays
 * publicly writable.
 */
package com.sankuai.titans.base.utils;

import android.support.annotation.NonNull;

public class EventData<T> {
    public T value;
    private String name;

    public EventData(@NonNull String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}
