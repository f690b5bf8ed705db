/*
 * Sends UI analytics through StatisticsHelper and attaches each event to whichever activity
 * ForegroundTracker reports as on top at call time. Click events funnel down a chain. reportEvent
 * supplies no channel, reportEventWithChannel builds a button_name map with an optional channel,
 * and reportEventWithParams makes the clickModel call. Page views and view exposures go straight
 * to their own helper calls.
 */
package com.meituan.qcs.r.module.meishi.base.report;

import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class StaticsReport {
  // Hot-patch hook checked before each method body runs
  public static ChangeQuickRedirect changeRedirect;
  /**
   * Sentinel meaning no channel; a real channel of -999 cannot be reported because it is dropped
   * as if absent.
   */
  private static final int NO_CHANNEL = -999;

  public static void reportEvent(String eventId, String pageName, String name) {
      if (PatchProxy.isSupport(new Object[]{
              eventId, pageName, name
      }, null, changeRedirect, true, "425c45fecef46747533ed6af12edceb0", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{
                  eventId, pageName, name
          }, null, changeRedirect, true, "425c45fecef46747533ed6af12edceb0");
          return;
      }
    // Example: reportEvent("e1", "p1", "ok") ends as clickModel(topActivity, "p1", "e1",
    // {button_name=ok}) with no channel key.
    reportEventWithChannel(eventId, pageName, name, NO_CHANNEL);
  }

  public static void reportEventWithChannel(String eventId, String pageName, String name, int channel) {
      if (PatchProxy.isSupport(new Object[]{
              eventId, pageName, name, Integer.valueOf(channel)
      }, null, changeRedirect, true, "746a0dc7381b0220098f7cf034736cde", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{
                  eventId, pageName, name, Integer.valueOf(channel)
          }, null, changeRedirect, true, "746a0dc7381b0220098f7cf034736cde");
          return;
      }
    Map<String, Object> map = new HashMap<>();
    map.put("button_name", name);
    if (channel != NO_CHANNEL) {
      map.put("channel", channel);
    }
    reportEventWithParams(eventId, pageName, map);
  }

  public static void reportEventWithParams(String eventId, String pageName, Map<String, Object> params) {
      if (PatchProxy.isSupport(new Object[]{
              eventId, pageName, params
      }, null, changeRedirect, true, "ee1b08eaa4e45981e3eafeacff3581f0", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{
                  eventId, pageName, params
          }, null, changeRedirect, true, "ee1b08eaa4e45981e3eafeacff3581f0");
          return;
      }
    // The top activity is looked up fresh on each call rather than cached, and params are passed
    // on as given without copying here.
    StatisticsHelper.clickModel(ForegroundTracker.getInstance()
        .getTopActivity(), pageName, eventId, params);
  }

  public static void reportPage(String name) {
      if (PatchProxy.isSupport(new Object[]{
              name
      }, null, changeRedirect, true, "51306c5faa5eb5aebbeb237c0e4f5df8", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{
                  name
          }, null, changeRedirect, true, "51306c5faa5eb5aebbeb237c0e4f5df8");
          return;
      }
    StatisticsHelper.trackPageView(ForegroundTracker.getInstance().getTopActivity(),
        name);
  }

  public static void reportAction(String pageName, String name) {
      if (PatchProxy.isSupport(new Object[]{
              pageName, name
      }, null, changeRedirect, true, "33fe8600b10eb57bb0e55cbfefd7809b", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{
                  pageName, name
          }, null, changeRedirect, true, "33fe8600b10eb57bb0e55cbfefd7809b");
          return;
      }
    // viewModel receives name before pageName, the reverse of this method's parameter order.
    StatisticsHelper.viewModel(ForegroundTracker.getInstance().getTopActivity(),
        name, pageName);
  }
}
