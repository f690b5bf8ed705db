package com.meituan.android.nativeleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.memoryleakmonitor.AnalyzeService;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.taxi.android.StartLauncher;
import com.meituan.qcs.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The memory monitor's debug receiver: a broadcast's command runs on a thread of its own and
 * prints its answer.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CustomReceiverTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;
    private StandInServer standIn;
    private PreferenceStore prefs;

    @Before
    public void captureOutput() {
        original = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(original);
        if (standIn != null) {
            standIn.stop();
        }
        if (prefs != null) {
            prefs.commitBoolean("qcs_pre_agreement_mock_legal", false);
        }
        // The native side is one for the process: Raphael, which the watcher started, stops.
        LancerJNIBridge.stopRaphael();
    }

    @Test
    public void procMapsCommandPrintsMemoryMapSummary() throws Exception {
        // The size and the summary of this process's mappings, by library, with their total.
        String printed = send("proc-maps", " kB    Total");
        assertTrue(printed, printed.matches("(?s).*MemoryLeakMonitor VmSize -?\\d+kB, Proc Maps:\n"
                + "=+Summarry=+\n.*=+Details=+\n.*kB    \\S*libjvm\\.so\n.* kB    Total.*"));
    }

    @Test
    public void unknownCommandIsReported() throws Exception {
        String printed = send("no-such-cmd", "unknown cmd");
        assertTrue(printed, printed.contains("MemoryLeakMonitor cmd no-such-cmd"));
    }

    @Test
    public void nativeStartAndStopRecordAndAnalyseOnTheRecordersStandIn() throws Exception {
        standIn = StartLauncher.startStandIn();
        Application app = StartLauncher.agreedStart().getApplication();
        prefs = PreferenceStore.getDefault();
        ShadowLancerJNIBridge recorder = Shadow.extract(LancerJNIBridge.getInstance());

        // The watcher opens this session's folder and starts the malloc record and Raphael in it;
        // the command then starts the record again.
        send("native-start", "cmd native-start");
        awaitCommands();
        assertTrue(recorder.recording && ShadowLancerJNIBridge.raphaelRunning);
        String session = NativeMemoryLeakWatcher.getInstance().getDataDir();
        assertTrue(session, session.startsWith(new File(app.getCacheDir(), "leakmonitor").getPath()));
        assertEquals(session, ShadowLancerJNIBridge.raphaelFolder);
        File record = new File(session, NativeMemoryLeakWatcher.mallocFileName);
        assertEquals(record.getPath(), recorder.recordFile);
        assertTrue(record.isFile());

        // The stop flushes the record, snapshots the mappings and asks the analysis service.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services that the start asked for
        }
        int flushes = recorder.flushes;
        send("native-stop", "cmd native-stop");
        awaitCommands();
        assertFalse(recorder.recording);
        assertEquals(flushes + 1, recorder.flushes);
        assertTrue(new File(session, NativeMemoryLeakWatcher.mapsFileName).length() > 0);
        Intent analysis = shadowOf(app).getNextStartedService();
        assertEquals(AnalyzeService.class.getName(), analysis.getComponent().getClassName());
        // Android runs it on the session's record: no allocation reached it, so no library has
        // memory to its name, and the analysis ends writing no report.
        Robolectric.buildIntentService(AnalyzeService.class, analysis).create().get().onHandleIntent(analysis);
        assertEquals(0, record.length());
        List<String> logs = ShadowLog.getLogsForTag("MemoryLeakMonitor").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(logs.toString(), logs.containsAll(Arrays.asList("start parseMalloc " + record.getPath(),
                "start getSoMemoryMap mallocModels 0", "nativeAnalysis failed")));
        assertFalse(new File(session, AnalyzeService.resultFileName).exists());
        assertFalse(out.toString("UTF-8"), out.toString("UTF-8").contains(" failed "));
    }

    /** Waits for the commands' threads to end. */
    private static void awaitCommands() throws InterruptedException {
        BooleanSupplier done = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("MemoryLeak-CMD"));
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private String send(String cmd, String awaited) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(CustomReceiver.MEMLEAK_ACTION).putExtra("cmd", cmd));
        shadowOf(Looper.getMainLooper()).idle();
        long deadline = System.currentTimeMillis() + 30000;
        while (!out.toString("UTF-8").contains(awaited) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        return out.toString("UTF-8");
    }
}
