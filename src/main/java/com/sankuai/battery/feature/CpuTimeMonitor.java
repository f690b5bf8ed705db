/*
 * Adds the process's CPU time between samples to a per-process database record and, when the day
 * changes, reports each stored value with their sum and clears the table. sampleCpuTime runs
 * repeatedly on the single instance: it first checks for a date change, then adds the CPU time
 * used since the last sample to the stored value, then keeps this sample's reading and timestamp.
 * Those two fields carry state between calls, and a zero lastCpuTime makes the next call only set
 * a baseline.
 */
package com.sankuai.battery.feature;

import android.content.Context;
import android.os.Process;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.metrics.util.DateUtils;
import com.sankuai.battery.core.BatteryMonitorInitializer;
import com.sankuai.battery.report.BatteryReporter;
import com.sankuai.battery.sqlite.BatteryDatabase;
import com.sankuai.battery.sqlite.BatteryRecord;
import com.sankuai.battery.utils.BatteryUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class CpuTimeMonitor {

  /**
   * Zero means no baseline: the next sample stores nothing and keeps its own reading.
   */
  private long lastCpuTime; // 上次采样的cpu耗时
  private long lastSampleTime; // 采样时间戳

  private CpuTimeMonitor() {
  }

  public static CpuTimeMonitor getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * The JVM creates the instance once, when getInstance first loads this holder class.
   */
  private static class InstanceHolder {
    private static CpuTimeMonitor instance = new CpuTimeMonitor();

    public static CpuTimeMonitor getInstance() {
      return instance;
    }
  }

  public void sampleCpuTime(boolean revertToLast, Context context) {
    // CPU time this process has used since it started, in milliseconds.
    long cpuTime = Process.getElapsedCpuTime();
    long timeNow = System.currentTimeMillis();
    long timeLast = lastSampleTime;

    // Skipped on the first call. The previous sample's date goes in as currentDate and now's date
    // as lastSaveData.
    if (timeLast != 0) {
      String currentDate = DateUtils.getDateString(timeLast);
      String lastSaveData = DateUtils.getDateString(timeNow);
      reportDailyStats(context, currentDate, lastSaveData);
    }

    if (lastCpuTime != 0) {
      String processName = ProcessUtils.getCurrentProcessName();
      BatteryRecord record = BatteryDatabase.getInstance(context).queryRecord(processName);
      // A stored value of zero is treated as no record, so it is inserted rather than updated.
      long orig = record.getCpuTime();
      // Example: last reading 1200, now 1500, stored 4000 gives 300 + 4000 = 4300.
      long store = cpuTime - lastCpuTime + orig;
      if (orig == 0) {
        // Insert returns a row id and update a row count; a failure is only logged, and the
        // baseline still advances below.
        long id = BatteryDatabase.getInstance(BatteryMonitorInitializer.config.getContext()).insertRecord(processName, store, timeNow);
        if (id > 0) {
          Logger.getInstance().debug("BgCpuTimeMonitor: ", "插入成功: processName" + processName);
        } else {
          Logger.getInstance().debug("BgCpuTimeMonitor: ", "插入失败: processName" + processName);
        }
      } else {
        long rows = BatteryDatabase.getInstance(BatteryMonitorInitializer.config.getContext()).updateRecord(processName, store, timeNow);
        if (rows > 0) {
          Logger.getInstance().debug("BgCpuTimeMonitor: ", "更新成功: processName" + processName);
        } else {
          Logger.getInstance().debug("BgCpuTimeMonitor: ", "更新失败: processName" + processName);
        }
      }
    }

    // With revertToLast the baseline is dropped, so the next call adds nothing and CPU time up to
    // that call is not stored.
    if (revertToLast) {
      lastCpuTime = 0;
    } else {
      lastCpuTime = cpuTime;
    }

    // Updated even when revertToLast is set, so the date check still runs on the next call.
    lastSampleTime = timeNow;
  }

  public void reportDailyStats(Context context, String currentDate, String lastSaveData) {
    // Gated on BatteryUtils.isVersionGreater applied to the two date strings; when false, nothing
    // is read, sent or cleared.
    if (BatteryUtils.isVersionGreater(currentDate, lastSaveData)) {
      BatteryDatabase dbInstance = BatteryDatabase.getInstance(context);
      ArrayList<BatteryRecord> cpuRecordList = dbInstance.queryRecordsInRange(currentDate);
      // With no records nothing is sent and the table stays as is.
      if (cpuRecordList.size() == 0) {
        return;
      }
      // LinkedHashMap keeps insertion order: per-record entries first, then the total and date
      // keys.
      HashMap<String, Object> result = new LinkedHashMap<>();
      long allProcessStats = 0;
      for (int i = 0; i < cpuRecordList.size(); i++) {
        BatteryRecord record = cpuRecordList.get(i);
        String processName = record.getDate();
        long cpuBgTimeStats = record.getCpuTime();
        result.put(processName, cpuBgTimeStats);
        Logger.getInstance().debug("命中上报: processName", processName);
        Logger.getInstance().debug("命中上报: cpuBgTime", cpuBgTimeStats);
        // Example: records of 300 and 500 give allProcessCpuTime 800.
        allProcessStats = allProcessStats + cpuBgTimeStats;
      }
      result.put("allProcessCpuTime", allProcessStats);
      result.put("appDate", currentDate);
      // The same map goes to BatteryReporter and, as the optional payload of a log tagged
      // mobile.battery.bg.cpuTime.stats, to BabelReporter.
      BatteryReporter.reportBgCpuTimeStats(result);
      Log logv1 = new Log.Builder("")
              .raw("")
              .generalChannelStatus(true)
              .tag("mobile.battery.bg.cpuTime.stats")
              .optional(result)
              .build();
      BabelReporter.report(logv1);
      // Clearing after both sends makes the next samples take the insert path again for each
      // process.
      BatteryDatabase.getInstance(context).clearRecords();
    }
  }
}
