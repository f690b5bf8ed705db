package com.meituan.metrics.sampler.cpu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The CPU reader of API 26 and later: top's line for the process when it gives one, else the
 * process's CPU time over the time elapsed. Here top gives no line for the process (it has no
 * terminal), as on a device whose top prints another layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessCpuReaderTest {

    /** The monitor stops sampling for good at a negative value, so the first read falls back instead. */
    @Test
    public void whenTopGivesNoLineTheFirstReadFallsBackToTheProcessCpuTime() throws Throwable {
        ProcessCpuReader reader = new ProcessCpuReader();

        assertEquals(0, reader.readCpuUsage(), 0);
    }
}
