package com.meituan.mmp.lib.router;

/**
 * Stand-in for the MMP engine's router task: the Android task that a mini-program runs in.
 * {@link #OTHER} is a task that the router does not track. No router runs here.
 */
public final class AppBrandTask {

    public static final AppBrandTask OTHER = new AppBrandTask();
}
