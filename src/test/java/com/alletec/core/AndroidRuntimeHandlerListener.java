package com.alletec.core;

import org.junit.runner.notification.RunListener;

/**
 * Gives the test process the default uncaught-exception handler that Android's runtime sets before
 * any app code runs, so that {@link CrashHandler#install} finds one to hand exceptions on to, as on a
 * phone. It prints the exception, as the JVM does when there is none. Surefire starts it (pom.xml).
 */
public class AndroidRuntimeHandlerListener extends RunListener {
    public AndroidRuntimeHandlerListener() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                e.printStackTrace();
            });
        }
    }
}
