package com.meituan.android.nativeleak;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The memory monitor's debug receiver: a broadcast's command runs on a thread of its own and
 * prints its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomReceiverTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;

    @Before
    public void captureOutput() {
        original = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(original);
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
