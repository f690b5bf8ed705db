package com.sankuai.waimai.alita.core.engine;

import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSExecutor;

/**
 * Stand-in for the Alita runtime's engine: which JS executor the bundles' tasks run on. One is
 * made on first use; {@link #restart} swaps in another (the debugger's), {@link #destroy} ends the
 * current one.
 */
public final class AlitaEngine {
    private static final AlitaEngine INSTANCE = new AlitaEngine();
    private static final long KEEP_ALIVE_MILLIS = 60_000L;

    private AlitaJSExecutor executor;

    public static AlitaEngine getInstance() {
        return INSTANCE;
    }

    public synchronized AlitaJSExecutor getExecutor() {
        if (executor == null) {
            executor = new AlitaJSExecutor(KEEP_ALIVE_MILLIS);
        }
        return executor;
    }

    public synchronized void restart(AlitaJSExecutor next) {
        if (executor != null && executor != next) {
            executor.release();
        }
        executor = next;
    }

    public synchronized void destroy() {
        if (executor != null) {
            executor.release();
            executor = null;
        }
    }
}
