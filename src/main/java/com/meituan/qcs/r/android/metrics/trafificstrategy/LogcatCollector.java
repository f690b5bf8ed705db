/*
 * Captures recent logcat output for the current process and sends it through CarrierLogger under
 * "traffic monitor". collectLogcat reads a per-buffer line limit from PreferenceStore. buildLogcat
 * then dumps the main, system and events buffers at debug, warn and info minimum priority. For
 * each buffer, appendLog runs one logcat process and copies its matching lines into a shared
 * StringBuilder.
 */
package com.meituan.qcs.r.android.metrics.trafificstrategy;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogcatCollector {
    /**
     * Preference key for the number of lines requested per buffer; 200 is used when unset.
     */
    public static final String logcatThresholdKey = "key_logcat_threshold";
    public static ChangeQuickRedirect patchRedirect;

    public void collectLogcat() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f22754319d18c99bd49279838b9492f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f22754319d18c99bd49279838b9492f");
            return;
        }
        int threshold = PreferenceStore.getDefault().getInt(logcatThresholdKey, 200);
        // The own pid restricts the output to this process's lines.
        String buildLogcat = buildLogcat(android.os.Process.myPid(), threshold);
        if (!TextUtils.isEmpty(buildLogcat)) {
            CarrierLogger.logEventDefault("traffic monitor", "collect logcat", "test carrier");
            CarrierLogger.logEventDefault("traffic monitor", "collect logcat", buildLogcat);
        }
    }

    private String buildLogcat(int pid, int maxLines) {
        Object[] objArr = {Integer.valueOf(pid), Integer.valueOf(maxLines)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "554df41bb44db3c3609f68cfd19487d0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "554df41bb44db3c3609f68cfd19487d0");
        }
        StringBuilder sb = new StringBuilder();
        // Buffers are dumped in this order, each preceded by a header line; the level is the
        // minimum priority kept.
        appendLog(sb, pid, "main", maxLines, 'D');
        appendLog(sb, pid, "system", maxLines, 'W');
        appendLog(sb, pid, "events", maxLines, 'I');
        sb.append("\n");
        return sb.toString();
    }

    private void appendLog(StringBuilder sb, int pid, String buffer, int maxLines, char level) {
        Object[] objArr = {sb, Integer.valueOf(pid), buffer, Integer.valueOf(maxLines), Character.valueOf(level)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51a16fded61ac67a1bfdee9a8940c93c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51a16fded61ac67a1bfdee9a8940c93c");
            return;
        }
        // Without logcat's --pid option (API 24+), more lines are read and filtered by the pid text
        boolean supportsPidFilter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        String pidString = Integer.toString(pid);
        // Padded with spaces so that filtering before API 24 matches the pid as a whole field in
        // threadtime lines: pid 123 does not match inside 1234.
        String pidToken = " " + pidString + " ";
        List<String> command = new ArrayList<>();
        command.add("/system/bin/logcat");
        command.add("-b");
        command.add(buffer);
        // -d dumps the buffer and exits, so readLine eventually returns null and the loop ends; -t
        // keeps only the last N lines.
        command.add("-d");
        command.add("-v");
        command.add("threadtime");
        command.add("-t");
        // Before API 24, 20% more lines are requested to make up for lines of other processes that
        // are dropped later: 200 becomes 240.
        command.add(Integer.toString(supportsPidFilter ? maxLines : (int) (maxLines * 1.2d)));
        if (supportsPidFilter) {
            command.add("--pid");
            command.add(pidString);
        }
        // "*:" applies the minimum priority to every tag.
        command.add("*:" + level);
        Object[] array = command.toArray();
        // The header shows the full command joined by spaces and is written even if the process
        // later fails to start.
        sb.append("--------- tail end of log ");
        sb.append(buffer);
        sb.append(" (");
        sb.append(TextUtils.join(" ", array));
        sb.append(")\n");
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = new ProcessBuilder().command(command).start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (supportsPidFilter || readLine.contains(pidToken)) {
                    sb.append(readLine);
                    sb.append("\n");
                }
            }
        } catch (Exception unused) {
        } finally {
            // Any failure to start or read ends this buffer silently, keeping the lines read so
            // far; the reader is closed and the process destroyed in every case.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException unused) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
