/*
 * Runs the leak monitor's start-up path under Robolectric and checks what reaches a recording
 * listener. One test leaves a thread OOM stack in ProbePrefs and expects one report carrying it,
 * with the saved stack emptied afterwards. The other leaves a heap dump file for the package's
 * action and expects it to be analysed, reported with its size and path, and then deleted. The
 * default uncaught-exception handler is kept before each test and put back after it.
 */
package com.alletec.leaklink.analysis.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alletec.core.ProbePrefs;
import com.alletec.leaklink.analysis.LeakAnalysisManager;
import com.alletec.leaklink.analysis.LeakReportListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The leak monitor as the application starts it: init(app, package name, listener).start().
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryMonitorManagerTest {

    /**
     * Each report is kept as an array in the listener's argument order: OOM info, thread OOM info,
     * given name info, fd link info.
     */
    private final List<String[]> reports = new ArrayList<>();
    /** For each report, whether the heap dump that it names was still there for the listener. */
    private final List<Boolean> dumpThere = new ArrayList<>();
    private final LeakReportListener listener = new LeakReportListener() {
        @Override
        public void onReport(String oomInfo, String threadOomInfo, String givenNameInfo, String fdLinkInfo) {
            reports.add(new String[]{oomInfo, threadOomInfo, givenNameInfo, fdLinkInfo});
            // The check is made inside the callback because the last assertions expect the dump to
            // be gone once the report has been handled.
            dumpThere.add(givenNameInfo != null && new File(givenNameInfo).exists());
        }

        @Override
        public void onHeapRatio(float ratio) {
        }

        @Override
        public void onThreadRatio(float ratio, int count) {
        }
    };

    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void keepTheDefaultHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreTheDefaultHandler() {
        // start() installs the probe's crash handler for the whole JVM.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void aThreadOomStackSavedByTheLastRunIsReportedOnceAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        // The stack is saved before start(), as if an earlier run had left it.
        ProbePrefs.saveThreadOomStack(app, "Thread-7 pthread_create failed");

        MemoryMonitorManager.getInstance().init(app, "leak.test.stack", listener).start();

        assertEquals(1, reports.size());
        assertEquals("Thread-7 pthread_create failed", reports.get(0)[1]);
        // The saved stack is expected to be empty after reporting, which is what keeps it from
        // being reported again.
        assertEquals("", ProbePrefs.getThreadOomStack(app));
    }

    @Test
    public void aHeapDumpLeftForTheActionIsAnalysedAndReportedThroughTheResultReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String action = app.getPackageName();
        File dump = LeakAnalysisManager.dumpFile(action);
        dump.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dump)) {
            out.write(new byte[1234]);
        }

        MemoryMonitorManager.getInstance().init(app, action, listener).start();
        // Analysis does not finish on the test thread, so this polls up to 100 times at 20 ms,
        // about 2 seconds, and then idles the main looper where the result is delivered.
        for (int i = 0; i < 100 && LeakAnalysisManager.isAnalyzing(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reports.size());
        assertTrue(reports.get(0)[0], reports.get(0)[0].contains("dump size: 1234"));
        assertEquals(dump.getAbsolutePath(), reports.get(0)[2]);
        // The dump was still there when the listener ran but not afterwards, and the action is
        // then marked as analysed.
        assertEquals(Collections.singletonList(true), dumpThere);
        assertTrue(!dump.exists());
        assertTrue(LeakAnalysisManager.getInstance().isAnalysed(action));
    }
}
