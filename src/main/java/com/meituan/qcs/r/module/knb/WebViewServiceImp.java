/*
 * Opens web content and app routes for URLs. openUrl and openUrlForResult record the URL as
 * currentUrl, open network URLs in WebViewActivity and pass the URL to OrderDetector. They then
 * hand it to the IRouterDispatcher looked up when the class loads, so a network URL goes both to
 * the web activity and to the dispatcher. getCurrentPath uses currentUrl or KNBFragment's URL to
 * name the page an activity shows. All state is static and shared by every instance.
 */
package com.meituan.qcs.r.module.knb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.webkit.URLUtil;

import com.meituan.mmp.lib.HeraActivity;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.knb.view.KNBFragment;
import com.meituan.qcs.r.module.knb.view.WebViewActivity;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewServiceImp implements IWebViewService {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String TAG = "WebViewServiceImp";
  /**
   * The last URL given to openUrl or openUrlForResult; getCurrentPath reads it only for
   * HeraActivity.
   */
  private static String currentUrl;
  /**
   * Looked up once at class initialization; if no dispatcher is registered then, it stays null and
   * scheme dispatch only logs an event.
   */
  private static final IRouterDispatcher dispatcher = ServiceLocator.getDefaultService(IRouterDispatcher.class);

  @Override
  public void openUrl(Context context, @NonNull String url) {
    // When a patch is installed for this method the call is forwarded to it and the body is
    // skipped; every guarded method here works the same way.
    if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, "49663b617c4636aa9250032f484c8279",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false,
          "49663b617c4636aa9250032f484c8279");
      return;
    }
    // A null context returns before currentUrl changes, so the previous URL stays current.
    if (context == null) {
      return;
    }
    currentUrl = url;
    // Every URL reaches all three steps: openWebPage only traces non-network URLs, and the
    // dispatcher receives network URLs too.
    openWebPage(context, url);
    detectBackground(url);
    dispatchScheme(context, url);
  }

  @Override
  public Intent getWebViewIntent(Context mContext, @NonNull String str) {
    if (PatchProxy.isSupport(new Object[]{mContext, str}, this, changeQuickRedirect, false,
        "d40f6b4608a8d3795173606f542f58c6", 4611686018427387904L)) {
      return (Intent) PatchProxy.accessDispatch(new Object[]{mContext, str}, this, changeQuickRedirect, false,
          "d40f6b4608a8d3795173606f542f58c6");
    }
    // Only builds the intent under the "extra_url" key; it neither records currentUrl nor
    // dispatches.
    Intent intent = new Intent(mContext, WebViewActivity.class);
    intent.putExtra("extra_url", str);
    return intent;
  }

  @Override
  public void openUrlForResult(Activity activity, @NonNull String str, int i) {
    if (PatchProxy.isSupport(new Object[]{activity, str, new Integer(i)}, this, changeQuickRedirect, false,
        "4ee9aa3b856918e6635a3f40c36ccb72", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity, str, new Integer(i)}, this, changeQuickRedirect, false,
          "4ee9aa3b856918e6635a3f40c36ccb72");
      return;
    }
    // A null activity returns before currentUrl changes.
    if (activity == null) {
      return;
    }
    currentUrl = str;
    openWebPageForResult(activity, str, i);
    detectBackground(str);
    dispatchSchemeForResult(activity, str, i);
  }

  @Override
  public Fragment createFragment(@NonNull String str) {
    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "192053694b62cb62ab5dd13b4fe79f39",
        4611686018427387904L)) {
      return (Fragment) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false,
          "192053694b62cb62ab5dd13b4fe79f39");
    }
    return KNBFragment.newInstance(str);
  }

  @Override
  public String getCurrentPath(Activity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "5e866bb656207586a3bdb762f7534afb",
        4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false,
          "5e866bb656207586a3bdb762f7534afb");
    }
    try {
      if ((activity instanceof HeraActivity) && currentUrl != null && currentUrl.contains("mmp")) {
        return Uri.parse(currentUrl).getQueryParameter("targetPath");
      } else if (activity instanceof WebViewActivity) {
        return Uri.parse(KNBFragment.getCurrentUrl()).getPath();
      }
    } catch (Exception e) {
      // an unparsable url yields no path
    }
    return null;
  }

  @Override
  public void showWebPage(Context mContext, @NonNull String str) {
    if (PatchProxy.isSupport(new Object[]{mContext, str}, this, changeQuickRedirect, false,
        "53873401f9efcd1f482a591134438393", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{mContext, str}, this, changeQuickRedirect, false,
          "53873401f9efcd1f482a591134438393");
      return;
    }
    // Opens only the page: unlike openUrl it leaves currentUrl, order detection and the dispatcher
    // untouched.
    openWebPage(mContext, str);
  }

  public void openWebPage(Context context, @NonNull String url) {
    if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false, "d1bbcbd1ef47bb13a8f9fe88566bfa93",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect, false,
          "d1bbcbd1ef47bb13a8f9fe88566bfa93");
      return;
    }
    // Non-network URLs are only traced here and left to the dispatcher.
    if (URLUtil.isNetworkUrl(url)) {
      WebViewActivity.showWebView(context, url);
    } else {
      Logger.trace(TAG, "open page url:" + url + " isBackground:" + ForegroundTracker.getInstance().isForeground());
    }
  }

  public void openWebPageForResult(Activity activity, @NonNull String str, int i) {
    if (PatchProxy.isSupport(new Object[]{activity, str, new Integer(i)}, this, changeQuickRedirect, false,
        "44135a0e28e91bf47b9340c8970eed7a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity, str, new Integer(i)}, this, changeQuickRedirect, false,
          "44135a0e28e91bf47b9340c8970eed7a");
      return;
    }
    if (URLUtil.isNetworkUrl(str)) {
      WebViewActivity.showWebViewForResult(activity, str, i);
    } else {
      Logger.trace(TAG, "open page url:" + str + " isBackground:" + ForegroundTracker.getInstance().isForeground());
    }
  }

  private void detectBackground(@NonNull String str) {
    if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "03452ed29260ec8989080e5b1a36397c",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false,
          "03452ed29260ec8989080e5b1a36397c");
      return;
    }
    // Catches Error rather than Exception, so an Error thrown inside OrderDetector is logged and
    // reported as an event, while an ordinary exception still propagates to the caller.
    try {
      OrderDetector.getInstance().onOrderEvent(str);
    } catch (Error e) {
      Logger.trace(TAG, "后台检测出问题了:" + e.getMessage());
      CarrierLogger.logEventDefault("knb_web", "background_detect", ("出问题了:" + e.getMessage()));
    }
  }

  private void dispatchScheme(Context context, @NonNull String str) {
    if (PatchProxy.isSupport(new Object[]{context, str}, this, changeQuickRedirect, false, "3ef6f2b9e437e4a4ec78fbf13e4e79bf",
        4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, str}, this, changeQuickRedirect, false,
          "3ef6f2b9e437e4a4ec78fbf13e4e79bf");
      return;
    }
    // Without a dispatcher the URL is not routed; only an event is logged.
    if (dispatcher != null) {
      dispatcher.openUrl(context, str);
    } else {
      CarrierLogger.logEventDefault("knb_web", "dispatch_scheme", "error info,dispatcher is null");
    }
  }

  private void dispatchSchemeForResult(Activity activity, @NonNull String str, int i) {
    if (PatchProxy.isSupport(new Object[]{activity, str, new Integer(i)}, this, changeQuickRedirect, false,
        "46e3531cfe51f19ad2d1d480f9ea96a2", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity, str, new Integer(i)}, this, changeQuickRedirect, false,
          "46e3531cfe51f19ad2d1d480f9ea96a2");
      return;
    }
    if (dispatcher != null) {
      // The request code is passed through so the result comes back to the given activity.
      dispatcher.openActivityUrl(activity, str, i);
    } else {
      CarrierLogger.logEventDefault("knb_web", "dispatch_scheme", "error info,dispatcher is null");
    }
  }
}
