/*
 * Builds executors that run tasks one at a time on a single named thread.
 */
package com.gartadex.sharksocket.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    /** 工作线程名称前缀 */
    private static final String THREAD_PREFIX = "sharksocket-";

    /**
     * 创建线程池
     */
    public static ExecutorService newExecutor(Class clazz) {
        return newExecutor(clazz.getSimpleName());
    }

    /**
     * 创建线程池
     */
    private static ExecutorService newExecutor(String name) {
        // One core and one maximum thread with a queue of 1024; when the thread is busy and 1024
        // tasks wait, AbortPolicy makes submit throw RejectedExecutionException.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024),
                createThreadFactory(name), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * 创建线程工厂
     */
    private static ThreadFactory createThreadFactory(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                // For example "sharksocket-SpeedTestServiceImpl" for the speed-test pool.
                t.setName(THREAD_PREFIX + name);
                return t;
            }
        };
    }
}
