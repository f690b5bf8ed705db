/*
 * Converts the short permission names used by the workbench into Android permission strings,
 * checks them, and requests them through PermissionRequester. Results come back to the caller
 * keyed by short names again. A single shared instance, obtained through getInstance, holds the
 * workbench FragmentActivity between onWorkBenchCreate and onWorkBenchDestroy. requestPermissions
 * prefers the foreground activity and falls back to that stored one. hasPermissions,
 * getPermissionStatus and requestPermissions all convert their input with toAndroidPermission
 * first, and request results go through notifyPermissionResult and toShortPermission to the
 * caller's PermissionResultListener. Each method first lets PatchProxy dispatch the call elsewhere
 * when it reports support, returning that result instead of running the body.
 */
package com.meituan.qcs.r.module.homepage.agency;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.api.listener.PermissionResultListener;
import com.meituan.qcs.r.module.permissions.PermissionChecker;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qcs.r.android.privacy.permission.PermissionMapper;
import qcs.r.android.privacy.permission.PermissionRequester;

public class WorkBenchPermissionAgency {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set by onWorkBenchCreate and cleared by onWorkBenchDestroy. It is read only as the fallback
   * host for permission requests when the foreground activity is not a FragmentActivity.
   */
  private FragmentActivity activity;
  private static final String TAG = "WorkBenchPermissionAgency";

  /**
   * These type codes are shared by both conversion switches, but the same number means different
   * permissions in each one. For example, MODE_SECOND is "location" going in but
   * WRITE_EXTERNAL_STORAGE coming back.
   */
  private static final int MODE_FIRST = 1;
  private static final int MODE_SECOND = 2;
  private static final int MODE_THIRD = 3;

  private WorkBenchPermissionAgency() {
  }

  /**
   * INSTANCE is built when InstanceHolder is first initialized, which happens on the first call
   * here. The JVM runs that class initialization once, even under concurrent first calls.
   */
  public static WorkBenchPermissionAgency getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WorkBenchPermissionAgency INSTANCE = new WorkBenchPermissionAgency();

    public InstanceHolder() {
    }
  }


  public void onWorkBenchCreate(FragmentActivity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "a51490ae2e861e615885dbc6f3904014", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "a51490ae2e861e615885dbc6f3904014");
      return;
    }
    // Overwrites any earlier activity, so a second create without a destroy keeps only the newest
    // one.
    this.activity = activity;
    Logger.trace(TAG, "onFlutterWorkBenchActivityCreate:" + activity);
  }

  public void onWorkBenchDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0adbfcf794dac03c5decef60ad0b3cd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0adbfcf794dac03c5decef60ad0b3cd");
      return;
    }
    // Drops the reference so the singleton no longer holds the destroyed activity. Later requests
    // then depend on the foreground activity alone.
    activity = null;
    Logger.trace(TAG, "onFlutterWorkBenchActivityDestroy:");
  }

  public boolean hasPermissions(List<String> list, Context context) {
    if (PatchProxy.isSupport(new Object[]{list, context}, this, changeQuickRedirect, false, "e295a54e59df0415dbf4fcf48a40cdea", 4611686018427387904L)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{list, context}, this, changeQuickRedirect, false, "e295a54e59df0415dbf4fcf48a40cdea");
    }
    // A null list or context counts as not granted, but an empty list skips the loop and returns
    // true.
    if (context == null || list == null) {
      return false;
    }
    boolean result = true;
    for (String permission : list) {
      permission = toAndroidPermission(permission);
      // Once one permission is missing, later entries are still converted but no longer checked,
      // so the result stays false. For example, ["camera", "phone"] with camera denied checks only
      // CAMERA.
      if (result) {
        result = PermissionChecker.hasPermission(context, permission);
      }
    }
    return result;
  }

  /**
   * Returns 0 when the converted permission is granted and 1 otherwise. The check uses the
   * application context, not the stored activity.
   */
  public int getPermissionStatus(String permission) {
    if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, false, "87655a734bb93dfc86fd5ed2e073c045", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, false, "87655a734bb93dfc86fd5ed2e073c045");
    }
    permission = toAndroidPermission(permission);
    return this.queryPermissionStatus(permission);
  }

  private int queryPermissionStatus(String permission) {
    if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, false, "3687cb0434d5cad450e5188aa179dfca", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, false, "3687cb0434d5cad450e5188aa179dfca");
    }
    // Starts at 1 (not granted), and only a positive PermissionMapper check lowers it to 0.
    int result = 1;
    if (PermissionMapper.isPermissionGranted(AppContext.getContext(), permission)) {
      result = 0;
    }
    return result;
  }

  public void requestPermissions(List<String> list, @Deprecated boolean z, PermissionResultListener listener) {
    if (PatchProxy.isSupport(new Object[]{list, new Byte(z ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "883a6d2094ac6478accd646ac6964eda", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{list, new Byte(z ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "883a6d2094ac6478accd646ac6964eda");
      return;
    }
    // For a null listener or a null or empty list, the problem is only logged and no callback is
    // made. A missing host activity, by contrast, reports an empty map.
    if (listener == null || list == null || list.isEmpty()) {
      CarrierLogger.logEventDefault(TAG, "applyPermissions error = ", "参数存在空值!");
      return;
    }

    // Converted before the request so PermissionRequester receives Android permission strings.
    // Unknown names are passed on unchanged.
    list = toAndroidPermissions(list);

    Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
    // Prefers the activity currently in front so the request appears over the visible screen. It
    // falls back to the stored workbench activity only when the front activity is absent or not a
    // FragmentActivity.
    FragmentActivity fragmentActivity = topActivity instanceof FragmentActivity ? (FragmentActivity) topActivity : activity;
    if (fragmentActivity == null) {
      if (listener != null) {
        // An empty map tells the caller the request could not be made, so it is not left waiting
        // for a result.
        listener.onPermissionResult(Collections.emptyMap());
      }
      CarrierLogger.logEventDefault(TAG, "request permission error", " request permission but activity is null");
      return;
    }

    // Results arrive later through the lambda, which converts the keys back to short names before
    // calling the listener.
    new PermissionRequester(fragmentActivity, list)
        .requestPermissions(permissionResult -> notifyPermissionResult(listener, permissionResult));
  }

  private void notifyPermissionResult(PermissionResultListener listener, ArrayMap<String, Integer> map) {
    if (PatchProxy.isSupport(new Object[]{listener, map}, this, changeQuickRedirect, false, "9d12df80076e70b88489356ed489c687", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{listener, map}, this, changeQuickRedirect, false, "9d12df80076e70b88489356ed489c687");
      return;
    }
    // Keys that map to the same short name collide. WRITE_EXTERNAL_STORAGE and
    // READ_EXTERNAL_STORAGE both become "storage", so requesting ["writeStorage", "readStorage"]
    // yields one entry, whose value comes from whichever of the two the loop visits last.
    Map<String, Object> result = new HashMap<>(map.size());
    for (Map.Entry<String, Integer> entry : map.entrySet()) {
      result.put(toShortPermission(entry.getKey()), entry.getValue());
    }
    if (listener != null) {
      listener.onPermissionResult(result);
    }
  }

  private List<String> toAndroidPermissions(List<String> list) {
    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "a972332910358aa0fec6b70c25bb0735", 4611686018427387904L)) {
      return (List<String>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "a972332910358aa0fec6b70c25bb0735");
    }
    // Builds a new list and leaves the caller's list untouched. Order and duplicates are kept, so
    // ["location", "fineLocation"] becomes two ACCESS_FINE_LOCATION entries.
    List<String> androidPermissions = new ArrayList<>();
    for (String permission : list) {
      String androidPermission = toAndroidPermission(permission);
      androidPermissions.add(androidPermission);
    }
    return androidPermissions;
  }

  private String toAndroidPermission(String permission) {
    if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, false, "f028578fb17a87351b9e25c6b86b67bc", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, false, "f028578fb17a87351b9e25c6b86b67bc");
    }
    int type;
    // Switching on a null String throws NullPointerException, so every name must be non-null.
    // Aliases share a target: "location" and "fineLocation" both give ACCESS_FINE_LOCATION,
    // "storage" and "writeStorage" give WRITE_EXTERNAL_STORAGE, and "album" and "readStorage" give
    // READ_EXTERNAL_STORAGE.
    switch (permission) {
      case "fineLocation":
        type = MODE_FIRST;
        break;
      case "location":
        type = MODE_SECOND;
        break;
      case "writeStorage":
        type = MODE_THIRD;
        break;
      case "storage":
        type = 4;
        break;
      case "readStorage":
        type = 5;
        break;
      case "album":
        type = 6;
        break;
      case "phone":
        type = 7;
        break;
      case "camera":
        type = 8;
        break;
      case "microphone":

        type = 9;
        break;
      case "backgroundLocation":
        type = 10;
        break;
      case "contacts":
        type = 11;
        break;
      case "corseLocation":
        type = 0;
        break;

      default:
        // -1 matches no case below, so an unrecognized name, including a string that is already an
        // Android permission, is returned as given.
        type = -1;
    }

    switch (type) {
      case 0:
        permission = "android.permission.ACCESS_COARSE_LOCATION";
        break;
      case MODE_FIRST:
        permission = "android.permission.ACCESS_FINE_LOCATION";
        break;
      case MODE_SECOND:
        permission = "android.permission.ACCESS_FINE_LOCATION";
        break;
      case MODE_THIRD:
        permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        break;
      case 4:
        permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        break;
      case 5:
        permission = "android.permission.READ_EXTERNAL_STORAGE";
        break;
      case 6:
        permission = "android.permission.READ_EXTERNAL_STORAGE";
        break;
      case 7:
        permission = "android.permission.READ_PHONE_STATE";
        break;
      case 8:
        permission = "android.permission.CAMERA";
        break;
      case 9:
        permission = "android.permission.RECORD_AUDIO";
        break;
      case 10:
        permission = "android.permission.ACCESS_BACKGROUND_LOCATION";
        break;
      case 11:
        permission = "android.permission.READ_CONTACTS";
        break;
    }

    return permission;
  }

  /**
   * This is not the inverse of toAndroidPermission. A request for "location" or "album" comes back
   * keyed "fineLocation" or "storage". Unknown names pass through unchanged.
   */
  private String toShortPermission(String permission) {
    if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, false, "ed90c96b0689f352649beecd674c516e", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, false, "ed90c96b0689f352649beecd674c516e");
    }
    int type;
    // As in toAndroidPermission, a null argument throws NullPointerException from this string
    // switch.
    switch (permission) {
      case "android.permission.ACCESS_COARSE_LOCATION":
        type = 0;
        break;
      case "android.permission.ACCESS_FINE_LOCATION":
        type = MODE_FIRST;
        break;
      case "android.permission.WRITE_EXTERNAL_STORAGE":
        type = MODE_SECOND;
        break;
      case "android.permission.READ_EXTERNAL_STORAGE":
        type = MODE_THIRD;
        break;
      case "android.permission.READ_PHONE_STATE":
        type = 4;
        break;
      case "android.permission.CAMERA":
        type = 5;
        break;
      case "android.permission.RECORD_AUDIO":
        type = 6;
        break;
      case "android.permission.ACCESS_BACKGROUND_LOCATION":
        type = 7;
        break;
      case "android.permission.READ_CONTACTS":
        type = 8;
        break;

      default:
        type = -1;
    }

    switch (type) {
      case 0:
        permission = "corseLocation";
        break;
      case MODE_FIRST:
        permission = "fineLocation";
        break;
      // Both storage codes yield "storage", which is the source of the key collision in
      // notifyPermissionResult.
      case MODE_SECOND:
        permission = "storage";
        break;
      case MODE_THIRD:
        permission = "storage";
        break;
      case 4:
        permission = "phone";
        break;
      case 5:
        permission = "camera";
        break;
      case 6:
        permission = "microphone";
        break;
      case 7:
        permission = "backgroundLocation";
        break;
      case 8:
        permission = "contacts";
        break;
    }

    return permission;
  }
}
