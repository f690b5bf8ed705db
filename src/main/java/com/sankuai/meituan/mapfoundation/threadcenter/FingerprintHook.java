package com.sankuai.meituan.mapfoundation.threadcenter;

/**
 * The single place where the thread center makes its threads, so that each one is made the same
 * way (name, group and stack size as asked).
 */
public final class FingerprintHook {

    private FingerprintHook() {
    }

    public static Thread newThread(Runnable target, String name) {
        return new Thread(target, name);
    }

    public static Thread newThreadInGroup(ThreadGroup group, Runnable target, String name, long stackSize) {
        return new Thread(group, target, name, stackSize);
    }
}
