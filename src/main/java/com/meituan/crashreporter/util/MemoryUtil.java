/*
 * Memory and process helpers: two deprecated methods forward to ProcessUtils for the current
 * process, and getVmSizeKb reads this process's statm file itself.
 */
package com.meituan.crashreporter.util;

import com.meituan.android.common.metricx.utils.ProcessUtils;
import com.meituan.crashreporter.CrashReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

@SuppressWarnings("WeakerAccess")
public final class MemoryUtil {

  @Deprecated
  public static int getThreadCount() {
    return ProcessUtils.getThreadCount();
  }

  // 从 /proc/<pid>/statm 读取第一列（页数）并乘以 4 得到 KB，读取失败返回 -1
  public static int getVmSizeKb() {
    FileInputStream fileInputStream = null;
    BufferedReader bufferedReader = null;
    try {
      File file = new File(
          "/proc/" + android.os.Process.myPid()
          + "/statm");
      // A missing file gives -1, the same value that any exception below produces.
      if (!file.exists()) {
        return -1;
      }
      fileInputStream = new FileInputStream(file);
      bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
      String readLine = bufferedReader.readLine();
      // If the file is empty, readLine returns null and the method returns 0, not -1.
      int i = 0;
      if (readLine != null) {
        if (CrashReporter.isDebug) {
          System.out.println("vmSize info: " + readLine);
        }
        // Only the first space-separated field is parsed; for example, a line starting "25000 "
        // gives 100000.
        i = Integer.parseInt(readLine.split(" ")[0]) * 4;
      }
      return i;
    } catch (Throwable th) {
      th.printStackTrace();
      return -1;
    } finally {
      // Each close has its own guard, so a failure closing one stream still lets the other close.
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        } catch (Throwable th) {
          th.printStackTrace();
        }
      }
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (Throwable th) {
          th.printStackTrace();
        }
      }
    }
  }

  @Deprecated
  public static int getProcessValue() {
    return ProcessUtils.getProcessValue(android.os.Process.myPid());
  }
}
