/*
 * Estimates this process's CPU usage by running top once for the current pid and dividing its
 * reading by the number of cores found in sysfs. The core count is computed once in the
 * constructor and reused by every value() call. value() returns an empty string when top cannot be
 * run or its output cannot be matched.
 */
package com.meituan.android.mrn.debug.websocket.message;

import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;

public class CpuMonitor implements MetricSource {
    private static final int CPU_PREFIX_LENGTH = 3;
    private static final int CPU_USAGE_COLUMN = 8;
    private static final int MIN_TOP_FIELDS = 12;
    private int cpuCount;

    public CpuMonitor() {
        this.cpuCount = 1;
        this.cpuCount = getCpuCount();
    }

    /**
     * @return 返回当前cpu使用率信息
     */
    @Override
    public String value() {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1 -p " + android.os.Process.myPid());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            // Skips lines until one contains the pid text; a null line means the output ended
            // without a match.
            while (line != null && !line.contains("" + android.os.Process.myPid())) {
                line = reader.readLine();
            }
            if (line == null) {
                return "";
            }
            String[] split = line.trim().split("\\s+");
            if (split.length < MIN_TOP_FIELDS) {
                return "";
            }

            // The cast applies before the division, so the result is an integer: a reading of
            // 250.7 on 4 cores gives 250 / 4 = 62.
            return String.valueOf((int) Double.parseDouble(split[CPU_USAGE_COLUMN]) / cpuCount);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader and destroying the process run on every path, including the early
            // returns.
            IOUtils.closeQuietly(reader);
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }

    /**
     * 返回cpu数量
     */
    private int getCpuCount() {
        File file = new File("/sys/devices/system/cpu/");
        // Counts entries such as cpu0 or cpu12, whose name continues with digits only, and leaves
        // out siblings such as cpufreq.
        File[] cpus = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                if (name.startsWith("cpu")) {
                    // "cpu" 之后只能是数字
                    for (int i = CPU_PREFIX_LENGTH; i < name.length(); i++) {
                        if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Returns 1 rather than 0, so value() never divides by zero.
        return cpus.length == 0 ? 1 : cpus.length;
    }
}
