/*
 * Checks that a Java crash handed to the default uncaught-exception handler is reported through
 * each registered ExceptionHandler whose ReportStrategy accepts it. It also checks that the native
 * crash catcher passes the native stack to its listener. Before each test, the JVM default handler
 * is cleared, the monitor's installed flag is reset by reflection, and init installs the monitor
 * as the default handler. After each test, the earlier handler is put back. Handlers are
 * registered on a static manager, so each one is unregistered in finally.
 */
package com.meituan.snare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.snare.core.JNIExceptionCatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerManagerTest {

    private Thread.UncaughtExceptionHandler saved;

    /**
     * The process's crash handlers are set once a process: after a full start the monitor passes
     * each crash on to the leak monitor's handler, which has none to pass it to here (the JVM has
     * no default one). The monitor is put in alone for the test.
     */
    @Before
    public void installTheMonitorAlone() throws Exception {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared first so the monitor finds no earlier handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Field installed = ExceptionMonitor.class.getDeclaredField("installed");
        installed.setAccessible(true);
        // Reset so init installs the monitor again even if an earlier init set the flag in this
        // process.
        installed.setBoolean(ExceptionMonitor.getInstance(), false);
        ExceptionMonitor.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreTheHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void aCrashIsReportedByEachHandlerThatItsStrategyLetsThrough() {
        Context context = RuntimeEnvironment.getApplication();
        List<ExceptionInfo> reported = new ArrayList<>();
        List<ExceptionInfo> refused = new ArrayList<>();
        // reported::add receives each ExceptionInfo; setData attaches "order=42" to what this
        // handler reports.
        ExceptionHandler reporting = new ExceptionHandler(context, "reporting", reported::add);
        reporting.setData("order=42");
        ExceptionHandler filtered = new ExceptionHandler(context, "filtered", refused::add);
        filtered.setFilter(new ReportStrategy() {
            @Override
            public boolean shouldHandle(int exceptionType, Thread thread, Throwable throwable,
                    @NonNull ExceptionHandler exceptionHandler) {
                // Refuses every crash, so this handler's callback must never run.
                return false;
            }
        });
        ExceptionHandlerManager.register(reporting);
        ExceptionHandlerManager.register(filtered);
        try {
            // Calling the default handler directly runs the monitor's crash path on this thread
            // without throwing anything.
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            ExceptionHandlerManager.unregister(reporting);
            ExceptionHandlerManager.unregister(filtered);
        }

        assertEquals(1, reported.size());
        ExceptionInfo info = reported.get(0);
        assertEquals(1, info.type);
        // The message is the throwable's toString: the class name, a colon, then the message.
        assertEquals("java.lang.IllegalStateException: boom", info.message);
        // The data set on the handler is carried into its report unchanged.
        assertEquals("order=42", info.data);
        assertTrue(refused.isEmpty());
    }

    @Test
    public void aNativeCrashReachesTheListenerWithTheNativeStackFirst() {
        List<Throwable> caught = new ArrayList<>();
        JNIExceptionCatcher catcher = new JNIExceptionCatcher();
        catcher.register((thread, throwable) -> caught.add(throwable));
        try {
            // A thread name that matches no thread must still reach the listener; the call is
            // expected to return 66.
            assertEquals(66, catcher.onNativeCrashed("#00 pc libfoo.so", "no-such-thread", 0));
        } finally {
            // Unregistered in finally so the listener does not outlive the test.
            catcher.unregister(null);
        }

        assertEquals(1, caught.size());
        // The native stack becomes the message, ending in a newline, with nothing placed before
        // it.
        assertEquals("#00 pc libfoo.so\n", caught.get(0).getMessage());
    }
}
