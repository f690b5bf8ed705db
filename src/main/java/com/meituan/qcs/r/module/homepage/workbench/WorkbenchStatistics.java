/*
 * Sends analytics events for a workbench page through StatisticsHelper, each tagged with the page
 * key mPageInfoKey inherited from PageStatistics. Callers share one object from getInstance and
 * call one report method per user action. Each method builds an optional parameter map and passes
 * it to clickModel, viewModel, trackPageView or pageDisappear. Several methods add a user-type
 * label from getUserType, which reads login state from UserManagerImpl at call time. Apart from
 * getInstance and getPageCid, every method and the constructor first offer the call to PatchProxy
 * and run their own body only when it declines; syncFontScale also keeps the last font scale in
 * PreferenceStore so it reports only changes.
 */
package com.meituan.qcs.r.module.homepage.workbench;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.statics.PageStatistics;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class WorkbenchStatistics extends PageStatistics {

   /**
    * Shared redirect handle passed to every PatchProxy.isSupport and accessDispatch call below;
    * because it is static, whatever it holds applies to all instances at once.
    */
   public static ChangeQuickRedirect changeQuickRedirect;

   /**
    * Created eagerly when the class loads and returned by getInstance. The constructor is still
    * public, so extra instances can be made; they would share the static redirect but not the
    * instance fields.
    */
   private static final WorkbenchStatistics INSTANCE = new WorkbenchStatistics();

   private String pageName;
   private String pageCategory;
   private String pageSource;

   public WorkbenchStatistics() {
      // When a redirect is accepted, accessDispatch runs instead and the three fields keep their
      // default null; otherwise each starts as the literal assigned below.
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         pageName = "";
         pageCategory = "";
         pageSource = "";
      }
   }

   /**
    * Hands out the single instance from class load, so every caller reports against the same
    * inherited mPageInfoKey.
    */
   public static WorkbenchStatistics getInstance() {
      return INSTANCE;
   }

   @Override
   public void pageView() {
      // After dispatching, the early return keeps the local event from also being sent. Every
      // guarded method below has this shape, using either an early return or an else branch.
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
         return;
      }
      // The map is rebuilt on each call, so a login or logout between two page views shows up in
      // the next event's user-type value.
      HashMap hashMap = new HashMap();
      hashMap.put("", getUserType());
      StatisticsHelper.trackPageView(mPageInfoKey, "", hashMap);
   }

   private boolean isLoggedIn() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         // A redirected result arrives as Object and is cast and unboxed, so any redirect must
         // return a Boolean.
         return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "")).booleanValue();
      }
      // Not cached: each call asks UserManagerImpl for the current profile, so the label follows
      // login changes immediately.
      return UserManagerImpl.getInstance().getUserProfile().isLoggedIn();
   }

   @Override
   public void pageDisappear() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
         return;
      }
      // Sends the same user-type parameter as pageView, so the appear and disappear events for the
      // page carry matching data.
      HashMap hashMap = new HashMap();
      hashMap.put("", getUserType());
      StatisticsHelper.pageDisappear(mPageInfoKey, "", hashMap);
   }

   public void reportView() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         // No-map form of clickModel, which sends a click with no extra parameters. reportClick,
         // reportExpose, reportFocus, reportSwitch, reportCancel and others use this same form.
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportClick() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportWithParam(String str) {
      if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
      } else {
         HashMap hashMap = new HashMap();
         // The caller's value goes in exactly as given, with no null or empty check, unlike the
         // filtered copying in reportWithExtras.
         hashMap.put("", str);
         StatisticsHelper.viewModel(mPageInfoKey, "", "", hashMap);
      }
   }

   public void reportExpose() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportEnd() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         // Three-argument viewModel sends a view event with no parameter map.
         StatisticsHelper.viewModel(mPageInfoKey, "", "");
      }
   }

   public void reportFocus() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportEventWithUser(String str) {
      if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
         return;
      }
      // Puts the login-derived user type and the caller's string in one map, then sends them
      // together as a single click.
      HashMap hashMap = new HashMap();
      hashMap.put("", getUserType());
      hashMap.put("", str);
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportClickWithUser(String str) {
      if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
         return;
      }
      // Same map layout as reportEventWithUser; both send a click built from the user type and the
      // caller's string.
      HashMap hashMap = new HashMap();
      hashMap.put("", getUserType());
      hashMap.put("", str);
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
   }

   @Override
   public String getPageCid() {
      // Not guarded by PatchProxy, so the page id returned here cannot be redirected.
      return "";
   }

   public void reportLaunch() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
         return;
      }
      // reportLaunch, reportRefresh, reportScroll and reportResume each send a click whose only
      // parameter is the current user type.
      HashMap hashMap = new HashMap();
      hashMap.put("", getUserType());
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportRefresh() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      hashMap.put("", getUserType());
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportScroll() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      hashMap.put("", getUserType());
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportSwitch() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportWithExtras(String str, String str2, HashMap<String, String> hashMap) {
      if (PatchProxy.isSupport(new Object[]{str, str2, hashMap}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str, str2, hashMap}, this, changeQuickRedirect, false, "");
         return;
      }
      // str and str2 are always copied into a fresh map, so the caller's hashMap is only read,
      // never changed.
      HashMap hashMap2 = new HashMap();
      hashMap2.put("", str);
      hashMap2.put("", str2);
      // Values from hashMap are copied only when TextUtils.isEmpty finds them non-null and
      // non-empty, so absent entries are left out rather than sent as null. hashMap itself must be
      // non-null, because get is called on it directly.
      if (!TextUtils.isEmpty(hashMap.get(""))) {
         hashMap2.put("", hashMap.get(""));
      }
      if (!TextUtils.isEmpty(hashMap.get(""))) {
         hashMap2.put("", hashMap.get(""));
      }
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap2);
   }

   public void reportPair(String str, String str2) {
      if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "");
         return;
      }
      // reportPair and reportPairEvent build the same two-entry map; the first sends it as a
      // click, the second as a view.
      HashMap hashMap = new HashMap();
      hashMap.put("", str);
      hashMap.put("", str2);
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportPairEvent(String str, String str2) {
      if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      hashMap.put("", str);
      hashMap.put("", str2);
      StatisticsHelper.viewModel(mPageInfoKey, "", "", hashMap);
   }

   private String getUserType() {
      // Picks one of two labels based on isLoggedIn. A redirect replaces the whole choice, and the
      // cast requires it to return a String.
      return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "") : isLoggedIn() ? "" : "";
   }

   public void reportIndexed(int i, String str) {
      if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      // The index is boxed to Integer next to a String value; the raw HashMap type lets one map
      // hold both.
      hashMap.put("", Integer.valueOf(i));
      hashMap.put("", str);
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportIndexedEvent(int i, String str) {
      if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      // Same map as reportIndexed, sent as a view instead of a click.
      hashMap.put("", Integer.valueOf(i));
      hashMap.put("", str);
      StatisticsHelper.viewModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportDuration(long j, long j2) {
      if (PatchProxy.isSupport(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{Long.valueOf(j), Long.valueOf(j2)}, this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      // Sends both timestamps plus their difference j2 - j. For j = 1000 and j2 = 4500 the third
      // value is 3500. Nothing keeps the difference non-negative: if j2 is earlier than j, the
      // difference is negative.
      hashMap.put("", Long.valueOf(j));
      hashMap.put("", Long.valueOf(j2));
      hashMap.put("", Long.valueOf(j2 - j));
      StatisticsHelper.viewModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportError() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         // The explicit Object cast makes the compiler select a clickModel overload whose first
         // parameter is Object. reportWarning uses the same cast.
         StatisticsHelper.clickModel((Object) mPageInfoKey, "", "");
      }
   }

   public void reportWarning() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel((Object) mPageInfoKey, "", "");
      }
   }

   public void reportCancel() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportTimeout() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportValue(String str) {
      if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
      } else {
         HashMap hashMap = new HashMap();
         // Single-value click map with the caller's string passed unchecked; reportMessage and
         // reportName build the same map.
         hashMap.put("", str);
         StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
      }
   }

   public void reportOnce() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         // reportOnce and reportOnceAlt each send a parameterless click and keep no record of
         // earlier calls.
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportOnceAlt() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportBack() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportHome() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportTap() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         // Parameterless view event; reportShare has the same body.
         StatisticsHelper.viewModel(mPageInfoKey, "", "");
      }
   }

   public void reportMessage(String str) {
      if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      hashMap.put("", str);
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportMessageAsync(String str) {
      if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      // Same one-entry map as reportMessage, sent as a view instead of a click.
      hashMap.put("", str);
      StatisticsHelper.viewModel(mPageInfoKey, "", "", hashMap);
   }

   public void reportShare() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.viewModel(mPageInfoKey, "", "");
      }
   }

   public void reportCall() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         // Parameterless click; reportBack and reportHome have the same body.
         StatisticsHelper.clickModel(mPageInfoKey, "", "");
      }
   }

   public void reportCount(int i) {
      if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "");
      } else {
         HashMap hashMap = new HashMap();
         // The count is boxed to Integer, so the reported value keeps a numeric type rather than
         // being turned into text.
         hashMap.put("", Integer.valueOf(i));
         StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
      }
   }

   public void reportName(String str) {
      if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "");
      } else {
         HashMap hashMap = new HashMap();
         hashMap.put("", str);
         StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
      }
   }

   public void syncFontScale() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      // A fresh Configuration is the starting point, so if the reflective lookup below fails, its
      // default fontScale is what gets compared and stored.
      Configuration configuration = new Configuration();
      // Reads the current configuration reflectively; on failure the defaults stay.
      try {
         // Loads a class by name and calls a no-argument method on it. For a static method, the
         // cls passed to invoke is ignored as the receiver.
         Class cls = Class.forName("");
         Object obj = cls.getMethod("").invoke(cls);
         // Calls a second no-argument method on that result to get a Configuration, then copies
         // its values into the local one with updateFrom.
         configuration.updateFrom((Configuration) obj.getClass().getMethod("").invoke(obj));
      } catch (Exception unused) {
      }
      // The scale is stored and compared as text, so 1.15f becomes "1.15" and matching is by
      // string equality, not by numeric closeness.
      String valueOf = String.valueOf(configuration.fontScale);
      // If the default PreferenceStore is missing, this yields null, which the next check treats
      // the same as no earlier value.
      String string = PreferenceStore.getDefault() != null ? PreferenceStore.getDefault().getString("", null) : null;
      // An event is sent on the first run (nothing stored) or when the text differs. For example,
      // stored "1.0" and current "1.15" write and report, while stored "1.15" and current "1.15"
      // send nothing.
      if (TextUtils.isEmpty(string) || !valueOf.equals(string)) {
         // The new value is stored before the event is sent, so the next call compares against it
         // even if reporting fails.
         PreferenceStore.getDefault().putString("", valueOf);
         // The reported value is the previous stored text followed by the new one. On a first run
         // the previous part is the string form of null, because Java concatenation turns a null
         // reference into "null".
         hashMap.put("", string + "" + valueOf);
         StatisticsHelper.viewModel((Object) mPageInfoKey, "", "", hashMap);
      }
   }

   public void reportSettle() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         // reportSettle, reportPending, reportAbort, reportRetry, reportSkip and reportFinish all
         // send a parameterless view event using the Object-cast overload.
         StatisticsHelper.viewModel((Object) mPageInfoKey, "", "");
      }
   }

   public void reportPending() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.viewModel((Object) mPageInfoKey, "", "");
      }
   }

   public void reportAbort() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.viewModel((Object) mPageInfoKey, "", "");
      }
   }

   public void reportRetry() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.viewModel((Object) mPageInfoKey, "", "");
      }
   }

   public void reportSkip() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.viewModel((Object) mPageInfoKey, "", "");
      }
   }

   public void reportFinish() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
      } else {
         StatisticsHelper.viewModel((Object) mPageInfoKey, "", "");
      }
   }

   public void reportResume() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
         PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
         return;
      }
      HashMap hashMap = new HashMap();
      // Reads the user type again at call time, so a resumed page reports the login state current
      // at that moment, not the state from an earlier pageView.
      hashMap.put("", getUserType());
      StatisticsHelper.clickModel(mPageInfoKey, "", "", hashMap);
   }
}
