package com.meituan.android.mrn.event;

/**
 * A listener of the React Native container's events, known by its name.
 */
public abstract class EventListener {

    public abstract String getName();
}
