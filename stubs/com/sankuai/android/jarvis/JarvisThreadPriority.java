package com.sankuai.android.jarvis;

/**
 * Stand-in for the maker's Jarvis thread priorities: each maps to a java.lang.Thread priority
 * that the stand-in {@link TaskExecutor} gives the threads it makes.
 */
public enum JarvisThreadPriority {
    PRIORITY_LOW(Thread.MIN_PRIORITY),
    PRIORITY_NORMAL(Thread.NORM_PRIORITY),
    PRIORITY_HIGH(Thread.MAX_PRIORITY);

    private final int threadPriority;

    JarvisThreadPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    public int getThreadPriority() {
        return threadPriority;
    }
}
