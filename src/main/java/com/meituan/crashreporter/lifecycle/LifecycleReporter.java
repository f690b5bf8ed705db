/*
 * Deprecated static entry points that forward reporting calls to the StartupTracker singleton; the
 * instance that getInstance builds holds no state and these static methods never use it.
 */
package com.meituan.crashreporter.lifecycle;

import com.meituan.android.common.metricx.helpers.StartupTracker;

/**
 * 已废弃，调用直接转发给 StartupTracker
 */
@Deprecated
public class LifecycleReporter {

  private static LifecycleReporter instance;

  public static LifecycleReporter getInstance() {
    if (instance == null) {
      synchronized (LifecycleReporter.class) {
        if (instance == null) {
          instance = new LifecycleReporter();
        }
      }
    }
    return instance;
  }

  @Deprecated
  public static void report(String reportChannel) {
    StartupTracker.getInstance().report(reportChannel);
  }

  @Deprecated
  public static String getReportInfo() {
    // Passes false to StartupTracker.getReportInfo and returns its result unchanged.
    return StartupTracker.getInstance().getReportInfo(false);
  }

}
