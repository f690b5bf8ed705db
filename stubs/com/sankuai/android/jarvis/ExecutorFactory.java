package com.sankuai.android.jarvis;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the maker's Jarvis executor factory: a named single-thread executor, made by
 * {@link TaskExecutor}.
 */
public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    public static ExecutorService newExecutor(String name) {
        return TaskExecutor.newExecutor(name);
    }
}
