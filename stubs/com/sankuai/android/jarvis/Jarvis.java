package com.sankuai.android.jarvis;

/** Stand-in for the Jarvis thread SDK's entry point: keeps the host's settings. */
public final class Jarvis {
    private static volatile JarvisConfig config;

    private Jarvis() {
    }

    public static void setConfig(JarvisConfig config) {
        Jarvis.config = config;
    }

    public static JarvisConfig getConfig() {
        return config;
    }

    /** A named thread, not yet started, that runs the task. */
    public static Thread newThread(String name, Runnable task) {
        return TaskExecutor.newThread(name, task);
    }
}
