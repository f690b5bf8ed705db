/*
 * Runs the analysis service's native job on files in a temporary folder. analyze writes an
 * allocation record and the fixed maps snapshot, and registers a listener on the native leak
 * watcher to catch what is delivered. It then starts the service through startNativeAnalysis and
 * handles the queued intent by hand. One case checks the per-library report written into the
 * folder and handed back. The other checks that a record whose only block was freed delivers
 * nothing and writes no file.
 */
package com.meituan.android.memoryleakmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meituan.android.nativeleak.NativeMemoryLeakWatcher;
import com.meituan.android.nativeleak.NativeMemoryReport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The analysis service's native job: the monitor hands it an allocation record and a maps
 * snapshot; it sums the unfreed allocations by the library that made them, writes the report into
 * the session's folder and tells the monitor where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeServiceTest {

    /**
     * Two executable mappings, 70000000-70100000 for libqcs.so and 71000000-71100000 for libc.so.
     * Each frame address in the record is matched to a library through these ranges.
     */
    private static final String MAPS =
            "70000000-70100000 r-xp 00000000 fd:00 123 /data/app/com.meituan.qcs.driver/lib/arm64/libqcs.so\n"
                    + "71000000-71100000 r-xp 00000000 fd:00 124 /system/lib64/libc.so\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        NativeMemoryLeakWatcher.getInstance().setListener(null);
    }

    @Test
    public void nativeAnalysisWritesPerLibraryReportAndHandsItBack() throws Exception {
        // The app's library's frame wins over libc's; the freed block is left out.
        String malloc = "1 8192 a000 70000100,71000010\n"
                + "1 4096 b000 71000020\n"
                + "1 2048 c000 70000200\n"
                + "0 c000\n";
        // Block a000 (8192 bytes) has frames in both libraries and is counted to libqcs.so as 8.
        // Block b000 (4096 bytes) in libc.so gives 4. c000 is allocated, then freed by the "0
        // c000" line, so it adds nothing, and the total is 12.
        NativeMemoryReport result = analyze(malloc);

        assertNotNull(result);
        // The report lands directly in the folder named by the report's tag, and the delivered
        // summary is that file's path.
        File report = new File(folder.getRoot(), AnalyzeService.resultFileName);
        assertEquals(report.getPath(), result.summary);
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("  /data/app/com.meituan.qcs.driver/lib/arm64/libqcs.so: 8\n"
                + "  /system/lib64/libc.so: 4\n"
                + "  Total: 12"));
        // rawReport holds the whole written text, not only the per-library section checked above.
        assertEquals(text, result.rawReport);
    }

    @Test
    public void recordWithNoLiveAllocationFailsWithoutReport() throws Exception {
        // The single block is freed on the next record line, so no allocation is live and there is
        // nothing to sum.
        NativeMemoryReport result = analyze("1 2048 c000 70000200\n0 c000\n");

        assertNull(result);
        assertTrue(!new File(folder.getRoot(), AnalyzeService.resultFileName).exists());
    }

    private NativeMemoryReport analyze(String malloc) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File mallocFile = folder.newFile("malloc.txt");
        File mapsFile = folder.newFile("maps.txt");
        Files.write(mallocFile.toPath(), malloc.getBytes(StandardCharsets.UTF_8));
        Files.write(mapsFile.toPath(), MAPS.getBytes(StandardCharsets.UTF_8));

        final AtomicReference<NativeMemoryReport> delivered = new AtomicReference<>();
        NativeMemoryLeakWatcher.getInstance().setListener(delivered::set);
        NativeMemoryReport report = new NativeMemoryReport(app.getPackageName());
        // The tag sets the folder the service writes its result file into, here the temporary
        // folder's root.
        report.tag = folder.getRoot().getPath();

        AnalyzeService.startNativeAnalysis(app, mallocFile.getPath(), mapsFile.getPath(), report);
        // startNativeAnalysis only queues the service, so the intent is taken back here to check
        // that it targets AnalyzeService.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AnalyzeService.class.getName(), intent.getComponent().getClassName());
        // The intent is handled on the test thread, so the listener has fired, or not, by the time
        // delivered is read.
        Robolectric.buildIntentService(AnalyzeService.class, intent).create().get().onHandleIntent(intent);
        // Null when the service delivered no report.
        return delivered.get();
    }
}
