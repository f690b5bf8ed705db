package com.meituan.android.nativeleak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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
    public void nativeStartAndStopAnalyseTheRecordAndUploadTheResultToTheStore() throws Exception {
        standIn = StartLauncher.startStandIn();
        Application app = StartLauncher.agreedStart().getApplication();
        prefs = PreferenceStore.getDefault();
        ShadowLancerJNIBridge recorder = Shadow.extract(LancerJNIBridge.getInstance());

        // The watcher opens this session's folder and starts the malloc record and Raphael in it;
        // the command then starts the record again.
        send("native-start", "cmd native-start");
        awaitThreads();
        assertTrue(recorder.recording && ShadowLancerJNIBridge.raphaelRunning);
        String session = NativeMemoryLeakWatcher.getInstance().getDataDir();
        assertTrue(session, session.startsWith(new File(app.getCacheDir(), "leakmonitor").getPath()));
        assertEquals(session, ShadowLancerJNIBridge.raphaelFolder);
        File record = new File(session, NativeMemoryLeakWatcher.mallocFileName);
        assertEquals(record.getPath(), recorder.recordFile);
        assertTrue(record.isFile());

        // The stop flushes the record, snapshots the mappings and asks the analysis service, which
        // Android runs on the session's record: no allocation reached it, so no library has memory
        // to its name, and the analysis ends writing no report.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services that the start asked for
        }
        int flushes = recorder.flushes;
        stopAndAnalyse(app);
        assertFalse(recorder.recording);
        assertEquals(flushes + 1, recorder.flushes);
        assertTrue(new File(session, NativeMemoryLeakWatcher.mapsFileName).length() > 0);
        assertEquals(0, record.length());
        List<String> logs = ShadowLog.getLogsForTag("MemoryLeakMonitor").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(logs.toString(), logs.containsAll(Arrays.asList("start parseMalloc " + record.getPath(),
                "start getSoMemoryMap mallocModels 0", "nativeAnalysis failed")));
        assertFalse(new File(session, AnalyzeService.resultFileName).exists());

        // The record starts again and gets what the device's recorder would write: three blocks
        // allocated from code in libjava.so, the second freed.
        send("native-start", "cmd native-start");
        awaitThreads();
        String[] libjava = javaLibraryCode();
        String at = libjava[1];
        Files.write(Paths.get(LancerJNIBridge.getInstance().recordPath), ("1 6144 7a0001000 " + at + "\n"
                + "1 2048 7a0002000 " + at + "\n1 1024 7a0003000 " + at + "\n0 7a0002000\n").getBytes(StandardCharsets.UTF_8));

        // Each stop's analysis sums the live blocks by library; the watcher puts its report, with
        // the stacks, into the store's bucket folder and copies the link to the clipboard.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        stopAndAnalyse(app);
        assertEquals(uploadLinks().get(0), clipboard.getText().toString());
        stopAndAnalyse(app);
        List<String> links = uploadLinks();
        assertEquals(links.toString(), 2, links.size());
        assertEquals(links.get(1), clipboard.getText().toString());
        JsonArray held = standIn.desk("desk/store", null).getAsJsonArray();
        assertEquals(2, held.size());
        for (int i = 0; i < 2; i++) {
            JsonObject object = held.get(i).getAsJsonObject();
            String path = object.get("path").getAsString();
            assertTrue(path, path.matches("simple-perf/malloc_result_\\d+\\.txt"));
            assertTrue(links.get(i), links.get(i).endsWith("/" + path));
            String content = object.get("content").getAsString();
            assertTrue(content, content.startsWith("Malloc Group By So(kB):\n  " + libjava[0] + ": 7\n  Total: 7\n"));
        }
        assertFalse(out.toString("UTF-8"), out.toString("UTF-8").contains(" failed "));
    }

    /**
     * Sends native-stop, waits for its threads, runs the analysis service that it started as
     * Android would, and waits for the threads that the result starts.
     */
    private void stopAndAnalyse(Application app) throws Exception {
        send("native-stop", "cmd native-stop");
        awaitThreads();
        Intent analysis = shadowOf(app).getNextStartedService();
        assertEquals(AnalyzeService.class.getName(), analysis.getComponent().getClassName());
        IntentServiceController<AnalyzeService> service = Robolectric.buildIntentService(AnalyzeService.class, analysis)
                .create().startCommand(0, 1);
        // Its worker thread handles the intent, then the service stops itself.
        await(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        awaitThreads();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the threads that the commands start to end: the command's own, a stop's stack
     * parse and an upload.
     */
    private static void awaitThreads() throws InterruptedException {
        List<String> names = Arrays.asList("MemoryLeak-CMD", "parseStackFrame", "MssUploader");
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> names.contains(t.getName())));
    }

    /** Waits up to 30 s for the condition. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The links that the watcher printed for its uploads, oldest first. */
    private List<String> uploadLinks() throws Exception {
        List<String> links = new ArrayList<>();
        Matcher matcher = Pattern.compile("MemoryLeakMonitor reportNativeLeakMessage upload success (\\S+)")
                .matcher(out.toString("UTF-8"));
        while (matcher.find()) {
            links.add(matcher.group(1));
        }
        return links;
    }

    /** The path of libjava.so in this process's mappings, and an address (hex) in its code. */
    private static String[] javaLibraryCode() throws Exception {
        for (String line : Files.readAllLines(Paths.get(NativeMemoryLeakWatcher.procMapsPath))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 6 && fields[1].equals("r-xp") && fields[5].endsWith("/libjava.so")) {
                return new String[] {fields[5], Long.toHexString(Long.parseLong(fields[0].split("-")[0], 16) + 0x100)};
            }
        }
        throw new AssertionError("no libjava.so code in " + NativeMemoryLeakWatcher.procMapsPath);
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
