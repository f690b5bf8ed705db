/*
 * Describes the files the current process has open by running shell commands against its /proc
 * entry or lsof, and returns the output as plain text. Errors never escape: readLink yields an
 * empty string, and getLsofOutput returns the stack trace as its report. CrashHandler appends
 * getLsofOutput to its thread out-of-memory report.
 */
package com.alletec.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileLinkUtil {
    private final static String TAG = "FileLinkUtil";

    /**
     * Starts one readlink process per descriptor entry and puts each result on its own line;
     * returns "" if the fd directory cannot be listed.
     */
    public static String getOpenFileLinks() {
        StringBuilder builder = new StringBuilder();
        File targetDir = new File("/proc/" + android.os.Process.myPid() + "/fd");
        File[] fds = targetDir.listFiles();
        if (fds != null) {
            for (File f : fds) {
                String name = readLink(f.getAbsolutePath());
                builder.append(name);
                builder.append("\n");
            }
        }
        return  builder.toString();
    }

    /**
     * Waits for the command to exit, then reads all of its stdout; on an IO failure or
     * interruption it returns "".
     */
    public static String readLink(String absolutePath) {
        BufferedReader r;
        String info = "";
        try {
            String cmd = "readlink " + absolutePath;
            Process p = Runtime.getRuntime().exec(cmd);
            p.waitFor();
            InputStream in = p.getInputStream();
            r = new BufferedReader(new InputStreamReader(in));
            StringBuffer sb = new StringBuffer();
            char[] b = new char[4096];
            int line;

            while ((line = r.read(b)) > 0) {
                sb.append(b, 0, line);
            }
            info = sb.toString();
            r.close();
            in.close();
            r = null;
            in = null;
            sb = null;
            b = null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Merges stderr into stdout, so lsof error lines go through the same filter. Lines containing
     * "deleted", "system" or "/dev/" are dropped. Each kept line contributes its text from the
     * first '/' onward, followed by "**\n". The report ends with " count:N", the number of kept
     * lines.
     */
    public static String getLsofOutput() {
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "/system/bin/lsof", "-p", String.valueOf(android.os.Process.myPid()));
            Process process = processBuilder.redirectErrorStream(true).start();
            InputStream inputStream = process.getInputStream();
            final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line = "";
            StringBuilder sb = new StringBuilder();
            int count = 0;
            while ((line = bufferedReader.readLine()) != null) {
                if (!line.contains("deleted") && !line.contains("system") && !line.contains("/dev/")) {
                    int firstIndex = line.indexOf("/");
                    // Requires the '/' to come after position 0. Otherwise the text from the last
                    // space is kept, leading space included; a line with no space past position 0
                    // is dropped and not counted.
                    if (firstIndex > 0) {
                        sb.append(line.substring(firstIndex));
                        sb.append("**\n");
                        count++;
                    } else {
                        int lastContain = line.lastIndexOf(" ");
                        if (lastContain > 0) {
                            sb.append(line.substring(lastContain));
                            sb.append("**\n");
                            count++;
                        }
                    }
                }
            }
            sb.append(" count:" + count);

            bufferedReader.close();
            inputStream.close();

            return sb.toString();
        } catch (Throwable e) {
            Log.d("probe", Log.getStackTraceString(e));
            return Log.getStackTraceString(e);
        }
    }
}
