/*
 * Collects GPS activity reported by GpsHook and reports the callers' stacks when the queued count
 * or the summed working time passes its limit. Each onLocationUpdate queues the current stack
 * through GpsStats and adds the callback's time and distance to running totals. report puts queue
 * size, time and distance into the tags, sends the queue to BatteryReporter when either limit is
 * exceeded, then zeroes the totals but keeps the queue. stopListening unregisters the hook and
 * clears the queue and the totals.
 */
package com.sankuai.battery.feature;

import android.text.TextUtils;

import com.sankuai.battery.hook.GpsHook;
import com.sankuai.battery.report.BatteryReporter;
import com.sankuai.battery.utils.BatteryUtils;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class GpsMonitor implements BatteryFeature {

  /**
   * Every instance shares this non-blocking queue, so callbacks and report take no lock; its
   * size() walks the whole queue.
   */
  private static Queue<String> gpsQueue = new ConcurrentLinkedQueue<>();
  public GpsStats gpsStats;
  public GpsHook.GpsHookListener gpsHook;
  /**
   * Set by setThreshold and compared with greater-than against the queue size.
   */
  private int maxCount;
  /**
   * Set only through setMaxTime and compared with greater-than against the summed time.
   */
  private int maxTime;

  public GpsMonitor() {
    gpsStats = new GpsStats();
  }

  public static Queue getGpsQueue() {
    return gpsQueue;
  }

  @Override
  public void startListening() {
    gpsHook = new GpsHook.GpsHookListener() {
      @Override
      public void onLocationUpdate(long time, float distance) {
        Throwable throwable = new Throwable();
        StackTraceElement[] traces = throwable.getStackTrace();
        String stackTrace = BatteryUtils.formatStackTrace(traces);
        // addTag drops an empty stack, but time, distance and fix count are still added.
        gpsStats.addTag(stackTrace);
        gpsStats.addTime(time);
        gpsStats.addDistance(distance);
        gpsStats.addFix();
      }
    };
    GpsHook.addListener(gpsHook);
  }

  @Override
  public void setThreshold(int threshold) {
    this.maxCount = threshold;
  }

  public void setMaxTime(int threshold) {
    this.maxTime = threshold;
  }

  @Override
  public int getPriority() {
    return 0;
  }

  @Override
  public void stopListening() {
    GpsHook.removeListener(gpsHook);
    gpsStats.reset();
    gpsQueue.clear();
  }

  @Override
  public void report(HashMap<String, String> tags) {
    // Tag keys carry a trailing colon and space.
    tags.put("totalCount: ", gpsQueue.size() + "");
    tags.put("mTime: ", String.valueOf(GpsStats.getTime(gpsStats)));
    tags.put("mDistance: ", String.valueOf(GpsStats.getDistance(gpsStats)));
    // Example: maxCount 10 and maxTime 60000, with 4 queued stacks and time 70000, still reports,
    // since either condition is enough.
    if (gpsQueue.size() > maxCount || GpsStats.getTime(gpsStats) > maxTime) {
      BatteryReporter.reportTraceCounts(gpsQueue, tags, "mobile.battery.gps.exception");
    }

    // Zeroes only the totals; gpsQueue keeps growing until stopListening.
    gpsStats.reset();
  }

  @Override
  public boolean isSupported() {
    return GpsHook.isSupported();
  }

  public static final class GpsStats {
    private int fixCount; // fix定位成功的次数
    private long time; // gps工作时间
    private float distance; // 移动距离

    private String lastTag;

    public GpsStats() {
      lastTag = "";
    }

    public void addTag(String tag) {
      // A null or empty stack is not queued; the stack goes to the shared static queue, not to
      // this object.
      if (!TextUtils.isEmpty(tag)) {
        GpsMonitor.getGpsQueue().add(tag);
      }
    }

    public void addFix() {
      fixCount++;
    }

    /**
     * Leaves gpsQueue untouched.
     */
    public void reset() {
      fixCount = 0;
      time = 0;
      distance = 0;
    }

    public void addTime(long time) {
      this.time += time;
    }

    public void addDistance(float distance) {
      this.distance += distance;
    }

    public static long getTime(GpsStats stats) {
      return stats.time;
    }

    public static float getDistance(GpsStats stats) {
      return stats.distance;
    }
  }
}
