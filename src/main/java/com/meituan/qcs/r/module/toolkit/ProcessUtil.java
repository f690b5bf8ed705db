/*
 * Reports three facts about a process: the app's own process id, the thread count of any given
 * process id, and the app's open-file limit. The methods are independent static calls with no
 * shared state. The thread count runs an `ls` child process over /proc/<pid>/task and counts its
 * output lines. The file limit reads /proc/<pid>/limits directly. Failures become sentinel results
 * instead of exceptions: -1 for an I/O failure while counting threads, and 0 for the limit.
 */
package com.meituan.qcs.r.module.toolkit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class ProcessUtil {
    /**
     * Each method first asks PatchProxy whether this redirect supports it. If it does, the method
     * returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static int myPid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dd50292e85633360600502731b21cb64", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dd50292e85633360600502731b21cb64")).intValue();
        }
        return android.os.Process.myPid();
    }

    public static int countThreads(int pid) {
        Object[] objArr = new Object[1];
        objArr[0] = new Integer(pid);
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        BufferedReader reader = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a1d05ecfdf63701e11445e0759abed65", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a1d05ecfdf63701e11445e0759abed65")).intValue();
        }
        int lines = 0;
        Process p = null;
        // each entry listed under /proc/<pid>/task is one thread
        String command = String.format(Locale.US, "ls /proc/%d/task", new Object[]{Integer.valueOf(pid)});
        try {
            // Runtime.exec(String) splits the command on whitespace and starts ls without a shell.
            // The reader consumes the child's standard output, one task entry per line.
            p = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while (true) {
                String readLine = reader.readLine();
                String line = readLine;
                if (readLine == null) {
                    break;
                } else if (line.equals("null")) {
                    break;
                } else {
                    lines++;
                }
            }
        } catch (IOException e) {
            // Only an IOException maps to -1. The reader is closed and the child process destroyed
            // first, so the failure path leaves no process behind.
            if (reader != null) {
                IoUtils.closeQuietly(reader);
            }
            if (p != null) {
                p.destroy();
            }
            return -1;
        } catch (Throwable th) {
            if (reader != null) {
                IoUtils.closeQuietly(reader);
            }
            if (p != null) {
                p.destroy();
            }
            throw th;
        }
        // This is the success path, where the reader and p are both non-null. The same cleanup
        // runs before the line count is returned.
        IoUtils.closeQuietly(reader);
        p.destroy();
        return lines;
    }

    public static int maxOpenFiles() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        BufferedReader reader = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2f993af61a11b230de8ff135d2a92bdd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2f993af61a11b230de8ff135d2a92bdd")).intValue();
        }
        int maxOpenFiles = 0;
        // The path always uses this app's own pid rather than a parameter.
        File procFile = new File("/proc/" + android.os.Process.myPid() + "/limits");
        try {
            reader = new BufferedReader(new FileReader(procFile));
            String line = reader.readLine();
            StringBuilder sb = new StringBuilder();
            while (line != null) {
                // Only the first line containing the label is kept. The loop stops there, so the
                // builder holds at most one line.
                if (line.contains("Max open files")) {
                    sb.append(line);
                    break;
                }
                line = reader.readLine();
            }
            // the value that follows the limit name is the soft limit
            maxOpenFiles = Integer.parseInt(sb.toString().split("            ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return maxOpenFiles;
    }
}
