package com.meituan.mmp.lib.mp;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the MMP engine's listeners of its processes' changes. This app starts no
 * mini-program process, so no change is ever told; the listeners are only kept.
 */
public final class ProcessListeners {

    private static final Set<ProcessListener> LISTENERS = new CopyOnWriteArraySet<>();

    private ProcessListeners() {
    }

    public static void register(ProcessListener listener) {
        LISTENERS.add(listener);
    }

    public static void unregister(ProcessListener listener) {
        LISTENERS.remove(listener);
    }

    public interface ProcessListener {
        void onProcessChanged(MMPProcess process);
    }
}
