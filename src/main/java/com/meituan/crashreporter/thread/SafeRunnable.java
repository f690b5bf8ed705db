/*
 * A Runnable base whose final run calls the subclass's execute and reports any Throwable to
 * CrashReporter, so it never escapes to the running thread.
 */
package com.meituan.crashreporter.thread;

import com.meituan.crashreporter.CrashReporter;

/**
 * 安全的Runnable，内部execute函数抛异常时不会影响线程池
 */
public abstract class SafeRunnable implements java.lang.Runnable {

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable throwable) {
            CrashReporter.reportException(throwable, 1, "safeRun", false);
        }
    }

    public abstract void execute();

}
