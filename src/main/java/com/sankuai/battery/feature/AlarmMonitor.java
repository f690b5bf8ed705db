/*
 * Counts alarms set through AlarmHook and reports their call stacks when more were queued than a
 * threshold allows. startListening registers a listener: onAlarmSet captures the current stack and
 * hands it to AlarmCounter, which appends it to the static alarmQueue, and onAlarmRemoved only
 * lowers the active count. report writes the queue size into the tags, sends the queue to
 * BatteryReporter above the threshold, then resets the counters. Every instance shares the queue,
 * and each access locks the queue object itself.
 */
package com.sankuai.battery.feature;

import android.app.AlarmManager;
import android.app.PendingIntent;

import com.sankuai.battery.hook.AlarmHook;
import com.sankuai.battery.report.BatteryReporter;
import com.sankuai.battery.utils.BatteryUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public final class AlarmMonitor implements BatteryFeature {

  /**
   * LinkedList is not thread-safe, so hook callbacks and report synchronize on this object;
   * stopListening clears it, report does not.
   */
  private static Queue<String> alarmQueue = new LinkedList<>();
  /**
   * Compared with a strict greater-than: with threshold 5, six queued stacks trigger the exception
   * report and five do not.
   */
  private int threshold; // 阈值
  public AlarmHook.AlarmHookListener alarmHook;
  public AlarmCounter counter;

  public AlarmMonitor() {
    counter = new AlarmCounter();
  }

  public static Queue getAlarmQueue() {
    return alarmQueue;
  }

  @Override
  public void startListening() {
    alarmHook = new AlarmHook.AlarmHookListener() {
      @Override
      public void onAlarmSet(int type, long triggerAtTime, long interval, long windowLength, int flag, PendingIntent operation, AlarmManager.OnAlarmListener
              listener) {
        // A new Throwable records the stack of the thread setting the alarm, which identifies the
        // caller in the report.
        Throwable throwable = new Throwable();
        StackTraceElement[] traces = throwable.getStackTrace();
        String stackTrace = BatteryUtils.formatStackTrace(traces);
        // An alarm with neither a PendingIntent nor a listener is not counted.
        if (operation != null || listener != null) {
          counter.recordAlarm(stackTrace);
        }
      }

      @Override
      public void onAlarmRemoved(PendingIntent operation, AlarmManager.OnAlarmListener
              listener) {
        if (operation != null || listener != null) {
          counter.releaseAlarm();
        }
      }
    };
    // stopListening removes this same instance, so startListening must run first.
    AlarmHook.addListener(alarmHook);
  }

  @Override
  public void stopListening() {
    AlarmHook.removeListener(alarmHook);
    counter.reset();

    synchronized (alarmQueue) {
      alarmQueue.clear();
    }
  }

  @Override
  public void setThreshold(int ths) {
    this.threshold = ths;
  }

  @Override
  public int getPriority() {
    return 0;
  }

  @Override
  public boolean isSupported() {
    return AlarmHook.isSupported();
  }

  @Override
  public void report(HashMap<String, String> tags) {
    // 上报alarm
    synchronized (alarmQueue) {
      tags.put("totalCount", alarmQueue.size() + "");

      if (alarmQueue.size() > threshold) {
        BatteryReporter.reportTraceCounts(alarmQueue, tags, "mobile.battery.alarm.exception");
      }
    }

    // Clears the counters only; alarmQueue keeps its stacks.
    counter.reset();
  }

  /**
   * Holds its own lock and takes the queue lock inside it, so the lock order is counter first,
   * then queue.
   */
  public static final class AlarmCounter {
    private int addCount;
    private int activeCount;
    private int eventCount;
    private int flushCount;

    private byte[] lock;

    public AlarmCounter() {
      // A zero-length array serves purely as a monitor object.
      lock = new byte[0];
    }

    public void recordAlarm(String traceInfo) {
      synchronized (lock) {
        addCount++;
        activeCount++;
        synchronized (alarmQueue) {
          alarmQueue.add(traceInfo);
        }
      }
    }

    public void releaseAlarm() {
      synchronized (lock) {
        activeCount--;
      }
    }


    public void reset() {
      addCount = 0;
      activeCount = 0;
      eventCount = 0;
      flushCount = 0;
    }
  }
}
