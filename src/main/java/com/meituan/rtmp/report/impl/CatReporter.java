/*
 * Reports keyed page-view counts to a monitor object, gated by a platform switch read from the
 * RTMP config. The static init must run first: it stores the application context, union id and app
 * version, and sets catEnabled from platformConfig.openCat. reportPvDetail checks the key, the
 * shared instance's started flag and catEnabled. It then gets the monitor through getMonitor,
 * which creates it on first use with the current statusCode. After each monitor call it ticks
 * TrafficReporter with a size estimate of the reported values. When patchRedirect supports a call,
 * PatchProxy.accessDispatch handles it and the method body is skipped.
 */
package com.meituan.rtmp.report.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.traffic.TrafficReporter;
import com.meituan.rtmp.base.util.StringUtils;

public class CatReporter {

  public static ChangeQuickRedirect patchRedirect;
  /**
   * Status code handed to the monitor when it is created; setEnabled(true) restores statusCode to
   * it.
   */
  private static final int DEFAULT_STATUS = 204;
  private static final int RESET_STATUS = 204;

  private boolean enabled;
  private boolean started;
  private int statusCode;
  /**
   * Created lazily by getMonitor and then kept, so later changes to statusCode do not reach an
   * existing monitor.
   */
  private com.dianping.monitor.impl.a monitor;

  /**
   * Static state written by init and shared by every caller; catEnabled stays false until init
   * finds a platform config, and while false reportPvDetail sends nothing.
   */
  private static Context appContext;
  private static String appVersion;
  private static String unionId = "";
  private static boolean catEnabled = false;

  public static String getUnionId() {
    return unionId;
  }

  private CatReporter() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "06b89d11a9b0323c0b55ad781433fa2b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "06b89d11a9b0323c0b55ad781433fa2b");
      return;
    }
    // A new instance starts with status 204 and started true, while enabled stays false.
    statusCode = DEFAULT_STATUS;
    started = true;
  }

  public static CatReporter getInstance() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
        "90346d54bdb66dc8647a0c918e164c8d", 4611686018427387904L)) {
      return (CatReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
          "90346d54bdb66dc8647a0c918e164c8d");
    }
    return CatReporterHolder.getInstance();
  }

  public static void init(Context context, String unionId, String appVersion) {
    Object[] objArr = {context, unionId, appVersion};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
        "16a504adda619e4e4365c27a46a69474", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
          "16a504adda619e4e4365c27a46a69474");
      return;
    }
    // Keeping the application context rather than the given one stops this static field from
    // holding a shorter-lived context; a null context throws here before any field is set.
    appContext = context.getApplicationContext();
    CatReporter.unionId = unionId;
    CatReporter.appVersion = appVersion;

    RtmpConfig config = ConfigManager.getInstance().getConfig();
    // Without a config or platformConfig, catEnabled keeps its previous value, which is false on
    // the first init.
    if (config != null && config.platformConfig != null) {
      catEnabled = config.platformConfig.openCat;
      XVoiceLogger.uploadInfo("CatHolder:init:isOpenCat:" + catEnabled);
    }
  }

  private void createMonitor(int code) {

    Object[] objArr = {Integer.valueOf(code)};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "53d31c25d98bcac8fa43cdc0470b063f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
          "53d31c25d98bcac8fa43cdc0470b063f");
      return;
    }
    // Before init there is no context, so no monitor is built and getMonitor returns null, which
    // reportPvDetail treats as nothing to send.
    if (appContext == null) {
      return;
    }
    this.monitor = new com.dianping.monitor.impl.a(appContext, code) {

      public static ChangeQuickRedirect patchRedirect;

      @Override
      public String getUnionid() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
            "8c38cb234d998a2401d9b11e3921eaa4", 4611686018427387904L)) {
          return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
              "8c38cb234d998a2401d9b11e3921eaa4");
        }
        // Reads the static field on each call, so a monitor built earlier sees the unionId from a
        // later init.
        return CatReporter.getUnionId();
      }
    };
  }

  private com.dianping.monitor.impl.a getMonitor() {

    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
        "1433df6194bac470f9e5bb2758ceda55", 4611686018427387904L)) {
      return (com.dianping.monitor.impl.a) PatchProxy.accessDispatch(objArr, this,
          changeQuickRedirect, false, "1433df6194bac470f9e5bb2758ceda55");
    }
    if (monitor == null) {
      createMonitor(statusCode);
    }
    return monitor;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (enabled) {
      statusCode = DEFAULT_STATUS;
    }
  }

  public void setStarted(boolean started) {
    this.started = started;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public static void reportPv(String key, int value) {

    Object[] objArr = {key, Integer.valueOf(value)};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
        "3ca38713d307e8c8dce1a7b3d7209f44", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
          "3ca38713d307e8c8dce1a7b3d7209f44");
      return;
    }
    // The value is passed as the count, and the three extra values are zero.
    reportPvDetail(key, value, 0, 0, 0);
  }

  public static void reportPvDetail(String key, int count, int value, int value1, int value2) {

    Object[] objArr = {key, Integer.valueOf(count), Integer.valueOf(value), Integer.valueOf(value1),
        Integer.valueOf(value2)};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
        "5402ded4915c0b83eb36ffebe3e8b252", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
          "5402ded4915c0b83eb36ffebe3e8b252");
      return;
    }
    // The guards run in order (null or empty key, stopped instance, platform switch off), and any
    // of them returns without reporting.
    if (TextUtils.isEmpty(key)) {
      return;
    }
    if (!getInstance().started) {
      return;
    }
    if (!catEnabled) {
      return;
    }
    com.dianping.monitor.impl.a monitor = getInstance().getMonitor();
    if (monitor != null) {
      monitor.pv4(System.currentTimeMillis(), key, 0, 1, count, value, value1, value2, null, null);
      // The traffic tick happens only when the monitor exists, and adds StringUtils.utf8Length of
      // the key to StringUtils.digitCount of each of the four numbers.
      TrafficReporter.getInstance()
          .onTick(StringUtils.utf8Length(key) + StringUtils.digitCount(count)
              + StringUtils.digitCount(value)
              + StringUtils.digitCount(value1) + StringUtils.digitCount(value2));
    }
  }

  private static class CatReporterHolder {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created when getInstance first touches the holder class.
     */
    private final static CatReporter INSTANCE = new CatReporter();

    public static CatReporter getInstance() {
      return INSTANCE;
    }
  }
}
