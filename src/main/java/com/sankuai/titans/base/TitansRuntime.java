/*
 * Gives the web container one shared Services object, reached through three getters that return
 * the same instance. That instance is both the logger and the executor: it writes errors to the
 * Android system log under one tag and runs named tasks on a cached thread pool.
 */
package com.sankuai.titans.base;

import android.util.Log;

import com.sankuai.titans.protocol.services.Services;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The web container's runtime: the one set of services that its parts reach (under the names
 * getInstance, getServiceManager and getServices): a log in the system log and a pool of
 * background threads named after their task.
 */
public final class TitansRuntime {

    /**
     * Created when the class loads, so every getter hands out this one instance and its pool.
     */
    private static final Services SERVICES = new DefaultServices();

    private TitansRuntime() {
    }

    public static Services getInstance() {
        return SERVICES;
    }

    public static Services getServiceManager() {
        return SERVICES;
    }

    public static Services getServices() {
        return SERVICES;
    }

    private static final class DefaultServices implements Services, Services.Logger, Services.Executor {

        private static final String TAG = "Titans";

        /**
         * Makes threads on demand and reuses idle ones, so a task does not wait behind another.
         */
        private final ExecutorService pool = Executors.newCachedThreadPool();

        @Override
        public Logger getLogger() {
            return this;
        }

        @Override
        public Executor getExecutor() {
            return this;
        }

        @Override
        public void error(String tag, String method, Throwable throwable) {
            // error and logError write the same tag#method line at error level; logException
            // writes it at warn level.
            Log.e(TAG, tag + "#" + method, throwable);
        }

        @Override
        public void logError(String tag, String method, Throwable throwable) {
            Log.e(TAG, tag + "#" + method, throwable);
        }

        @Override
        public void logException(String tag, String method, Throwable throwable) {
            Log.w(TAG, tag + "#" + method, throwable);
        }

        @Override
        public void execute(final String name, final Runnable task) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    // Pool threads are reused, so each task renames its thread before running; the
                    // name stays until another task takes that thread.
                    Thread.currentThread().setName(name);
                    task.run();
                }
            });
        }
    }
}
