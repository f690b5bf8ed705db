/*
 * Keeps one shared list of callbacks and passes each set of applied Horn config values to all of
 * them, in the order they were added.
 */
package com.meituan.android.savior.base.horn;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the Horn config values that were loaded to every callback added.
 */
public class HornConfigApplier {

    private static final HornConfigApplier INSTANCE = new HornConfigApplier();

    /**
     * The copy-on-write list lets apply iterate over a snapshot while other threads add callbacks.
     */
    private final List<HornConfigCallback> callbacks = new CopyOnWriteArrayList<>();

    public static HornConfigApplier getInstance() {
        return INSTANCE;
    }

    public void addCallback(HornConfigCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Every callback gets the same map, so a change one callback makes is seen by the later ones.
     */
    public void apply(HashMap<String, String> values) {
        for (HornConfigCallback callback : callbacks) {
            callback.onConfigUpdate(values);
        }
    }
}
