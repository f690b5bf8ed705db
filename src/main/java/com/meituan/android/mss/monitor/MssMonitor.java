/*
 * Reports SDK metrics through static methods that share a stored application context, app id and
 * union id. init must run before any report. The page-view path goes through one cached monitor
 * that getMonitor builds lazily with the context it has at that moment and never rebuilds. The
 * upload, download and auth reports each create a fresh n object from the context and appId. Each
 * one attaches string tags and one-element float lists, then finishes with that object's
 * no-argument a() call.
 */
package com.meituan.android.mss.monitor;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dianping.monitor.i;
import com.dianping.monitor.impl.n;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.net.URL;
import java.util.Collections;

public class MssMonitor {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Only an application context is stored, via init, so this static reference does not keep a
   * shorter-lived context such as an Activity alive.
   */
  @SuppressLint("StaticFieldLeak")
  private static Context context;
  /**
   * Built once by getMonitor and reused for every later page-view report.
   */
  private static i monitor;

  /**
   * Public so callers can preset them. getMonitor fetches from NVLinker only when appId is zero or
   * negative or unionId is empty. The upload, download and auth reports read appId directly, so
   * before getMonitor runs it holds whatever was preset, 0 by default.
   */
  public static int appId;
  public static String unionId;

  /**
   * Synchronized so concurrent first calls create a single instance.
   */
  private static synchronized i getMonitor() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "97d0cba62b6c3f4dc20ad04eebf977d4", 4611686018427387904L)) {
      return (i) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "97d0cba62b6c3f4dc20ad04eebf977d4");
    }
    if (monitor == null) {
      if (MssLogger.isDebugEnabled()) {
        com.dianping.monitor.impl.a.DEBUG = true;
      }
      if (appId <= 0 ) {
        appId = NVLinker.getAppID();
      }
      if (UrlUtils.isEmpty(unionId)) {
        unionId = NVLinker.getUnionID();
      }

      // The context and appId are passed in once here, so later changes to appId do not reach this
      // instance. getUnionid, by contrast, reads the static unionId on each call.
      monitor = new com.dianping.monitor.impl.a(context, appId) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getUnionid() {
          return unionId;
        }
        @Override
        public String getCommand(String url) {
          if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "773e5b8cb76da65f0ee0d9116f42f8f7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "773e5b8cb76da65f0ee0d9116f42f8f7");
          }
          try {
            URL u = new URL(url);
            return u.getHost() + u.getPath();
          } catch (Exception e) {
            return "";
          }
        }
      };
    }
    return monitor;
  }

  public static void init(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e6064251ffed8efbcf120bbe35b3292b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e6064251ffed8efbcf120bbe35b3292b");
      return;
    }
    // Only the first call stores a context; later calls are ignored. Passing null while nothing is
    // stored throws NullPointerException at getApplicationContext.
    if (MssMonitor.context == null) {
      MssMonitor.context = context.getApplicationContext();
    }
  }

  /**
   * Goes through the shared monitor, so the first page-view report triggers its creation with
   * whatever context and ids exist then.
   */
  public static void reportPageView(String appcmd, int time100, int time200, int time300, int time400) {
    if (PatchProxy.isSupport(new Object[]{appcmd, new Integer(time100), new Integer(time200), new Integer(time300), new Integer(time400)}, null, changeQuickRedirect, true, "27c59287cf9afebef012989787df4239", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{appcmd, new Integer(time100), new Integer(time200), new Integer(time300), new Integer(time400)}, null, changeQuickRedirect, true, "27c59287cf9afebef012989787df4239");
      return;
    }
    // The sampling rate is read from MssConfig on every call.
    getMonitor().pv4(0L, appcmd, 0, 0, time100, time200, time300, time400, "", "", MssConfig.monitorSamplingRate);
  }

  public static void reportUpload(String bizId, String uploadType, String code, long fileSize, long costTime) {
    if (PatchProxy.isSupport(new Object[]{bizId, uploadType, code, new Long(fileSize), new Long(costTime)}, null, changeQuickRedirect, true, "9130f06b8a62af97cec26c7989c655f1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{bizId, uploadType, code, new Long(fileSize), new Long(costTime)}, null, changeQuickRedirect, true, "9130f06b8a62af97cec26c7989c655f1");
      return;
    }
    // Plain uploads are recorded with uploadFromHttp false, so their networkTunnel tag is
    // NativeTunnel.
    reportUploadDetail(bizId, uploadType, code, fileSize, costTime, false);
  }

  public static void reportUploadDetail(String bizId, String uploadType, String code, long fileSize, long costTime, boolean uploadFromHttp) {
    if (PatchProxy.isSupport(new Object[]{bizId, uploadType, code, new Long(fileSize), new Long(costTime), new Byte(uploadFromHttp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f4272c14a50a8fd578aecccdfc954c13", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{bizId, uploadType, code, new Long(fileSize), new Long(costTime), new Byte(uploadFromHttp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f4272c14a50a8fd578aecccdfc954c13");
      return;
    }
    // Uses the context from init as it stands; before init it is null.
    n custom = new n(387, context);
    custom.a("appId", String.valueOf(appId));
    custom.a("bizId", bizId);
    custom.a("uploadType", uploadType);
    custom.a("code", code);
    custom.a("networkTunnel", uploadFromHttp ? "StaticTunnel" : "NativeTunnel");
    // Sizes and times are cast to float, which keeps whole numbers exact only up to 2^24, so a
    // size of 16,777,217 is recorded as 16,777,216.
    custom.a("s3_upload_file_size", Collections.singletonList((float)fileSize));
    custom.a("s3_upload_response_time", Collections.singletonList((float) costTime));
    custom.a();//上报
  }

  public static void reportDownload(String bizId, String code, long fileSize, long costTime, boolean downloadFromHttp) {
    if (PatchProxy.isSupport(new Object[]{bizId, code, new Long(fileSize), new Long(costTime), new Byte(downloadFromHttp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e987abdd8b6d2bc0813c1fe60aa217c4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{bizId, code, new Long(fileSize), new Long(costTime), new Byte(downloadFromHttp ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e987abdd8b6d2bc0813c1fe60aa217c4");
      return;
    }
    // Mirrors reportUploadDetail but has no uploadType tag and uses the download metric keys.
    n custom = new n(387, context);
    custom.a("appId", String.valueOf(appId));
    custom.a("bizId", bizId);
    custom.a("code", code);
    custom.a("networkTunnel", downloadFromHttp ? "StaticTunnel" : "NativeTunnel");
    custom.a("s3_download_file_size", Collections.singletonList((float)fileSize));
    custom.a("s3_download_response_time", Collections.singletonList((float) costTime));
    custom.a();//上报
  }

  public static void reportAuthTime(String bizId, String authHost, long costTime) {
    if (PatchProxy.isSupport(new Object[]{bizId, authHost, new Long(costTime)}, null, changeQuickRedirect, true, "e04c43cc439b41a09a15795dd5623a4d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{bizId, authHost, new Long(costTime)}, null, changeQuickRedirect, true, "e04c43cc439b41a09a15795dd5623a4d");
      return;
    }
    n custom = new n(387, context);
    custom.a("appId", String.valueOf(appId));
    custom.a("bizId", bizId);
    // The authHost argument is stored under the authMode key.
    custom.a("authMode", authHost);
    custom.a("s3_get_auth_time", Collections.singletonList((float) costTime));
    custom.a();//上报
  }

}
