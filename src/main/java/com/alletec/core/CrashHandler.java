/*
 * Installs a process-wide uncaught-exception handler that sorts each throwable into one of three
 * paths and then forwards it to the handler that was the default before it. An out-of-memory error
 * raised while creating a thread or allocating JNI resources produces a thread-name census and an
 * open-file report, both stored through ProbePrefs. Any other out-of-memory error triggers at most
 * one heap dump per process through LeakAnalysisManager. Every other throwable goes through the
 * ExceptionHandler list. install must run first: it sets the handler and reads the thread and
 * open-file limits from /proc into static fields that the report uses later.
 */
package com.alletec.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alletec.core.exceptionhandler.BroadcastExceptionHandler;
import com.alletec.core.exceptionhandler.ExceptionHandler;
import com.alletec.leaklink.analysis.LeakAnalysisManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Captured at install time; every uncaught throwable is passed on to it as the last step of
     * uncaughtException.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Context appContext;
    /**
     * Filled by install, not by the constructor; each is 0 when its /proc value cannot be read or
     * parsed, and also 0 if a crash happens before install reaches those reads.
     */
    private static int maxThreads;
    private static int maxOpenFiles;
    /**
     * Resolved once from the pid; it keys the heap-dump check and is passed to every
     * ExceptionHandler.
     */
    private final String processName;

    /**
     * Run in list order, and only for throwables that are not out-of-memory errors; null entries
     * are skipped.
     */
    private List<ExceptionHandler> handlers = new ArrayList<ExceptionHandler>();

    /**
     * Package-private, so within this document only install creates instances.
     */
    CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.appContext = context;
        this.defaultHandler = defaultHandler;
        processName = LeakAnalysisManager.getProcessName(android.os.Process.myPid());

        handlers.add(new BroadcastExceptionHandler());
    }

    public static void install(Context context) {
        Context appContext = context.getApplicationContext();

        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // If a CrashHandler is already the default, no second one is installed, so the chain is
        // never wrapped twice; the limits below are still re-read on every call.
        if (defaultHandler instanceof CrashHandler) {
            // already installed
        } else {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(appContext, defaultHandler));
        }

        maxThreads = readThreadsMax();
        maxOpenFiles = readMaxOpenFiles();

        ProbePrefs.initPrefs(appContext);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The out-of-memory check comes first, so an out-of-memory error never reaches the
        // ExceptionHandler list.
        if (isOutOfMemory(e)) {
            if (isThreadCreateOom(e)) {
                String threadMapJson = getThreadSummary();
                ProbePrefs.saveThreadOomStack(appContext, threadMapJson);

                // Builds a header such as "current FD number is 812\n max FD number is 1024\n".
                // Only this header is sent to ProbeLog; the lsof listing is appended afterwards,
                // so the stored string holds both.
                String result = "current FD number is " + countOpenFds() + "\n";
                result += " max FD number is " + maxOpenFiles + "\n";
                ProbeLog.append(result);
                result += FileLinkUtil.getLsofOutput();

                ProbePrefs.saveThreadOomFileLink(appContext, result);
            } else {
                // hasDumped limits the heap dump to one per process name, even if several
                // out-of-memory crashes occur.
                if (!LeakAnalysisManager.getInstance().hasDumped(processName)) {
                    Log.d("Probe", "dump when crash" + ProbeLog.getUsedMemoryMb());
                    LeakAnalysisManager.getInstance().dumpHeap(processName);
                }
            }
        } else {
            for (ExceptionHandler handler : handlers) {
                if (handler != null) {
                    handler.handleException(e, appContext, processName);
                }
            }
        }

        // 再调用现有的Handler处理异常
        defaultHandler.uncaughtException(t, e);
    }

    /**
     * Checks the type first, then searches the printed trace. The printed trace includes "Caused
     * by" sections, so an OutOfMemoryError wrapped as a cause also counts. Non-matching traces are
     * logged too.
     */
    public static boolean isOutOfMemory(Throwable e) {
        if (e instanceof OutOfMemoryError) {
            return true;
        }

        String ex = getStackTraceText(e);
        if (!TextUtils.isEmpty(ex)) {
            Log.e("Probe", ex);
            if (ex.contains("OutOfMemoryError")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does not check the exception type. The trace text must contain "OutOfMemoryError" and also
     * either "Thread.nativeCreate" or "allocate JNI". For example, a trace with
     * "java.lang.OutOfMemoryError: pthread_create" and a frame "at java.lang.Thread.nativeCreate"
     * returns true.
     */
    public static boolean isThreadCreateOom(Throwable e) {
        String ex = getStackTraceText(e);
        if (!TextUtils.isEmpty(ex)) {
            Log.e("Probe", ex);
            if (ex.contains("OutOfMemoryError")) {
                if (ex.contains("Thread.nativeCreate") || ex.contains("allocate JNI")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If printing the trace throws, the result falls back to "bad print:" plus the throwable's
     * toString, so callers always get non-empty text.
     */
    public static String getStackTraceText(Throwable e) {
        String ex;
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            ex = stringWriter.toString();
        } catch (Exception ee) {
            ex = "bad print:" + e.toString();
        }
        return ex;
    }

    /**
     * Counts threads by Thread.toString(), which includes the name, priority and group. The result
     * looks like "thread num=3\n{Thread[main,5,main]=1, ...}", and entry order follows HashMap
     * iteration.
     */
    private static String getThreadSummary() {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        // stack & thread name
        Map<String, StackTraceElement[]> stackContent = new HashMap<>();

        Map<String, Integer> threads = new HashMap<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
            String threadName = entry.getKey().toString();
            if (threads.containsKey(threadName)) {
                int count = threads.get(threadName) + 1;
                threads.put(threadName, count);
            } else {
                threads.put(threadName, 1);
            }
        }

        String result = "";
        result += "thread num=" + allStackTraces.size() + "\n";
        result += threads.toString();
        return result;
    }


    /**
     * Groups threads that have identical stacks by concatenating each thread's frames into one
     * key. Threads with empty stacks are skipped, but they still count in "thread num". The first
     * thread in a group is stored by name only; each later one is appended as " &name tid:id".
     */
    private static String getThreadStackSummary() {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        // stack & thread name
        HashMap<String, String> stackContent = new HashMap<>();

        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
            Thread key = entry.getKey();
            StackTraceElement[] stackElements = entry.getValue();
            if (stackElements == null || stackElements.length == 0) {
                continue;
            }
            StringBuilder stackBuf = new StringBuilder();
            for (StackTraceElement stackElement : stackElements) {
                if (stackElement != null) {
                    stackBuf.append(stackElement.toString());
                }
            }
            String stackStr = stackBuf.toString();
            if (!stackContent.containsKey(stackStr)) {
                stackContent.put(stackStr, entry.getKey().toString());
            } else {
                String returnStr = stackContent.get(stackStr);
                returnStr += " " + "&" + entry.getKey().toString() + " tid:" + key.getId();
                stackContent.put(stackStr, returnStr);
            }
        }

        String result = "";
        result += "thread num=" + allStackTraces.size() + "\n";
        result += formatThreadMap(stackContent);
        return result;
    }

    private static String formatThreadMap(HashMap<String, String> threadMap) {
        if (threadMap == null) return "";

        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, String> entry : threadMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            String threads = entry.getValue();
            buf.append("thread names:");
            buf.append(threads);
            buf.append("\n");
            // One plus the number of '&' characters in the name list. For example, "A &B tid:7 &C
            // tid:9" has two, so the count is 3.
            int count = threads.length() - threads.replaceAll("&", "").length() + 1;
            buf.append(entry.getKey());
            buf.append("\n");
            buf.append("count:");
            buf.append(count);
            buf.append("----------\n");
        }
        return buf.toString();
    }

    /**
     * Runs cat in a child process and waits for it to exit before reading its output. Returns 0 if
     * the process fails, is interrupted, or prints something that is not an integer.
     */
    public static int readThreadsMax() {
        BufferedReader r;
        String info = "";
        try {
            Process p = Runtime.getRuntime().exec("cat /proc/sys/kernel/threads-max");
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

        // trim surrounding whitespace such as \n\t before parsing
        if (!TextUtils.isEmpty(info)) {
            info = info.trim();
            try {
                // For example, "32768\n" trimmed becomes 32768.
                return Integer.valueOf(info);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * Returns the number of entries in /proc/<pid>/fd, or 0 if the directory cannot be listed.
     */
    public static int countOpenFds() {
        File targetDir = new File("/proc/" + android.os.Process.myPid() + "/fd");
        File[] fds = targetDir.listFiles();
        if (fds != null) {
            return fds.length;
        } else {
            return 0;
        }
    }

    /**
     * @return 系统允许单个进程打开的最大fd数
     */
    private static int readMaxOpenFiles() {
        // Reads the "Max open files" line of the limits file, whose columns are the label, the
        // soft limit, the hard limit and the units.
        String filepath = "/proc/" + android.os.Process.myPid() + "/limits";
        if (TextUtils.isEmpty(filepath)) {
            return -1;
        }
        RandomAccessFile raf = null;
        String result = "";
        try {
            raf = new RandomAccessFile(filepath, "r");
            String line;
            while ((line = raf.readLine()) != null) {
                if (line.contains("Max open files")) {
                    // Splitting on single spaces leaves empty tokens between the padded columns,
                    // so only non-empty tokens are counted. "Max", "open" and "files" raise the
                    // count to 3. The empty tokens that follow set result to "", then the first
                    // number sets it and raises the count to 4, so the soft limit is kept.
                    String[] s = line.split(" ");
                    if (s != null && s.length > 0) {
                        int count = 0;
                        for (int i = 0; i < s.length; i++) {
                            if (count == 3) {
                                result = s[i];
                            }
                            if (!TextUtils.isEmpty(s[i])) {
                                count++;
                            }
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the line was missing, result is still "", which makes the parse fail, so the method
        // returns 0.
        try {
            return Integer.valueOf(result);
        } catch (Exception e) {
            return 0;
        }
    }
}
