/*
 * Process-wide singleton that forwards reports to one ReportData listener set with setListener.
 * reportEvent passes its arguments through unchanged, reportStatus turns a success flag and a time
 * into a "status" event, and reportError hands over the throwable. Each report is dropped while no
 * listener is set. Each method except setListener first offers the call to PatchProxy with the
 * static patchRedirect, and returns the dispatched result instead of running its own body when
 * that check succeeds.
 */
package com.meituan.rtmp.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ReportManager {

  public static ChangeQuickRedirect patchRedirect;

  /**
   * Only receiver of reports; setListener replaces it, and null makes the three report methods do
   * nothing.
   */
  private ReportData listener;

  public static ReportManager getInstance() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
        "157c937f0fccd263f6c85d5b313e133b", 4611686018427387904L)) {
      return (ReportManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
          "157c937f0fccd263f6c85d5b313e133b");
    }
    // The JVM initializes the holder class on its first use, so the single instance is created on
    // the first call here, not when ReportManager loads.
    return ReportManagerHolder.getInstance();
  }

  public void setListener(ReportData listener) {
    this.listener = listener;
  }

  public void reportEvent(String key, int level, Map<String, Object> map) {

    Object[] objArr = {key, Integer.valueOf(level), map};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "d6158a316928631fd3871db59f3de33c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "d6158a316928631fd3871db59f3de33c");
      return;
    }
    if (this.listener != null) {
      this.listener.reportCodeEvent(key, level, map);
    }
  }

  public void reportStatus(boolean succ, long time) {

    Object[] objArr = {Byte.valueOf((byte) (succ ? 1 : 0)), Long.valueOf(time)};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "5b8d0dc1fd27414624577b88d9f2315a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "5b8d0dc1fd27414624577b88d9f2315a");
      return;
    }
    if (this.listener != null) {
      // Success becomes level 100 and failure 101, with the time as the only map entry; e.g.
      // reportStatus(false, 250) sends key "status", level 101, map {time=250}.
      this.listener.reportCodeEvent("status", succ ? 100 : 101, java.util.Collections.<String, Object>singletonMap("time", time));
    }
  }

  public void reportError(Throwable t) {

    Object[] objArr = {t};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "eefd47afac0604f3e41c90ef381c7a6d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "eefd47afac0604f3e41c90ef381c7a6d");
      return;
    }
    if (this.listener != null) {
      this.listener.onReportError(t);
    }
  }

  private static class ReportManagerHolder {

    public static ChangeQuickRedirect patchRedirect;
    private static ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
      return INSTANCE;
    }
  }
}
