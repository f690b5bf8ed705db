package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.cpu;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU use of this process before Android 8.0: the share of the ticks of the whole device
 * (/proc/stat) that this process (/proc/self/stat) used since the last call, in percent.
 */
public class NaviCpuUsageProviderV25 {
    private long lastTotal = -1;
    private long lastProcess = -1;

    public double getCpuUsagePercent() {
        try {
            String[] total = readLine("/proc/stat").trim().split("\\s+");
            long totalTicks = 0;
            for (int i = 1; i < total.length; i++) {
                totalTicks += Long.parseLong(total[i]);
            }
            String self = readLine("/proc/self/stat");
            // The fields after the process name in parentheses; utime and stime are the 12th and 13th.
            String[] fields = self.substring(self.lastIndexOf(')') + 2).split("\\s+");
            long processTicks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            double percent = 0;
            if (lastTotal >= 0 && totalTicks > lastTotal) {
                percent = 100d * (processTicks - lastProcess) / (totalTicks - lastTotal);
            }
            lastTotal = totalTicks;
            lastProcess = processTicks;
            return percent;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static String readLine(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line = reader.readLine();
            if (line == null) {
                throw new IOException("empty " + path);
            }
            return line;
        } finally {
            reader.close();
        }
    }
}
