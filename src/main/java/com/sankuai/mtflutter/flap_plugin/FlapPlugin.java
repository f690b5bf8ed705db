/*
 * Answers Dart calls on the "com.sankuai.mtflutter/flap" method channel with facts about the app
 * and device, and forwards batches of metric reports built from Dart maps. onAttachedToEngine must
 * run first: it stores the application context and registers this object as the channel handler,
 * and onDetachedFromEngine clears both. onMethodCall sends each method name to one private
 * handler, and each handler answers through result.success. When the context is missing or a
 * lookup throws, the handler substitutes a fallback such as 0, "" or "unknown", so Dart never
 * receives an error from these handlers. Every method opens with a PatchProxy guard that, when a
 * patch is registered through patchRedirect, runs the patch in place of the body.
 */
package com.sankuai.mtflutter.flap_plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.dianping.monitor.impl.d;
import com.dianping.monitor.impl.n;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FlapPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {


  /**
   * Static hook read by every PatchProxy guard below; while isSupport reports true for a method,
   * accessDispatch handles the call and that method's own body is skipped.
   */
  public static ChangeQuickRedirect patchRedirect;
  private static final int ENVIRONMENT_CODE = 0;
  private static final int VERSION_CODE = 1;

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;

  private Handler handler;
  /**
   * Application context from the binding; it is null before attach and after detach, and
   * getAppVersion, getAppChannel and getDeviceUUID check it and reply with their default instead
   * of using it.
   */
  private Context context;

  public FlapPlugin() {
    // When a patch takes this path, the Handler below is never created and the field stays null.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1a2f3d5ed293a070cdcce4d78c756b8b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1a2f3d5ed293a070cdcce4d78c756b8b");
    } else {
      // The no-argument Handler binds to the Looper of the constructing thread and throws if that
      // thread has none, so the plugin must be built on a thread with a Looper, such as the main
      // thread.
      this.handler = new Handler();
    }
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    if (PatchProxy.isSupport(new Object[]{flutterPluginBinding}, this, patchRedirect, false, "66fcf0f7a49030864b23e8676f163413", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{flutterPluginBinding}, this, patchRedirect, false, "66fcf0f7a49030864b23e8676f163413");
      return;
    }
    // The context is stored before the handler is registered, so no call can be dispatched here
    // while context is still null.
    this.context = flutterPluginBinding.getApplicationContext();
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.sankuai.mtflutter/flap");
    channel.setMethodCallHandler(this);

  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    if (PatchProxy.isSupport(new Object[]{binding}, this, patchRedirect, false, "4b93b798f17b640d2fa008c300a2613a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{binding}, this, patchRedirect, false, "4b93b798f17b640d2fa008c300a2613a");
    } else {
      // The handler is removed before channel and context are cleared, so no call is routed to
      // this object once teardown has begun.
      channel.setMethodCallHandler(null);
      channel = null;
      context = null;
    }
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "d28411fb5e3d4aed2a7e0f4afc15cbb2", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "d28411fb5e3d4aed2a7e0f4afc15cbb2");
      return;
    }

    // These method names are the Dart-facing contract, each routed to the method of that name.
    // Unknown names get notImplemented.
    switch (call.method) {
      case "getAppEnvironment":
        getAppEnvironment(call, result);
        break;
      case "getAppVersion":
        getAppVersion(call, result);
        break;
      case "getAppChannel":
        getAppChannel(call, result);
        break;
      case "getAppName":
        getAppName(call, result);
        break;
      case "getDeviceUUID":
        getDeviceUUID(call, result);
        break;
      case "getDeviceName":
        getDeviceName(call, result);
        break;
      case "raptorReport":
        raptorReport(call, result);
        break;
      default:
        result.notImplemented();
    }
  }

  private void getDeviceName(MethodCall call, Result result) {
    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "94bce0226f68259989a0459b027d5aa8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "94bce0226f68259989a0459b027d5aa8");
      return;
    }
    // Replies with Build.BOARD, the board name from the platform build properties, not the model
    // name.
    result.success(Build.BOARD);
  }


  private void getAppEnvironment(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "12a61831b85cfe27983f5e34f6a8a9c0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "12a61831b85cfe27983f5e34f6a8a9c0");
      return;
    }

    // Constant reply: every call gets 1, whatever the context or build.
    result.success(1);
  }

  private void getAppVersion(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "23fe295acf52f61e7aacbcd419aa733d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "23fe295acf52f61e7aacbcd419aa733d");
      return;
    }

    // With no context there is no package to query, so the reply falls back to 0, the same value
    // used when parsing fails.
    if (context == null) {
      result.success(0);
      return;
    }
    try {
      // Flag 0 requests only the basic PackageInfo, which already carries versionName.
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // The versionName string, not the numeric versionCode, is parsed; a name such as "5.2.1"
      // becomes 500020001 through parseVersionCode.
      int versionCode = parseVersionCode(packageInfo.versionName);
      result.success(versionCode);
    } catch (Exception e) {
      e.printStackTrace();
      result.success(0);
    }

  }

  private void getAppChannel(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "473b0a54971d7da7d85f8769c3a3e241", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "473b0a54971d7da7d85f8769c3a3e241");
      return;
    }

    if (context == null) {
      result.success("");
      return;
    }
    // Reads the manifest meta-data entry "CHANNEL"; getMetaData already maps every failure to "",
    // so no try/catch is needed here.
    String channel = getMetaData(context, "CHANNEL");
    result.success(channel);
  }

  private void getAppName(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "a93db529ca9a16990c7b640cca34b90d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "a93db529ca9a16990c7b640cca34b90d");
      return;
    }

    try {
      // The name comes from the route engine's shared config rather than the package manager, so
      // this handler does not need the context field.
      RouteEngineManager routeEngineManager = RouteEngineManager.getInstance();
      String appName = routeEngineManager.getConfig().getAppName();
      // A null name and the debug name "waimai_e_debug" are both reported as "waimai_e_android",
      // so debug and release builds answer alike.
      if (appName == null || "waimai_e_debug".equals(appName)) appName = "waimai_e_android";
      result.success(appName);
    } catch (Throwable e) {
      e.printStackTrace();
      result.success("unknown");
    }

  }

  private void getDeviceUUID(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "31a77cab1c4d8c0b6f78d86cb7b89a67", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "31a77cab1c4d8c0b6f78d86cb7b89a67");
      return;
    }

    if (context == null) {
      result.success("");
      return;
    }
    try {
      // Any exception from the UUID lookup becomes an empty string, the same reply as a missing
      // context.
      String uuid = GetUUID.getInstance().getUUID(context);
      result.success(uuid);
    } catch (Exception e) {
      e.printStackTrace();
      result.success("");
    }
  }

  private void raptorReport(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "8cf7b5357e2c1775fa76f888d5a4e1a7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "8cf7b5357e2c1775fa76f888d5a4e1a7");
      return;
    }

    d.a(false);
    boolean success = false;
    try {
      // App id and uuid are read once per call and shared by every report in the batch.
      int appId = RouteEngineManager.getInstance().getConfig().getAppId();
      String uuid = RouteEngineManager.getInstance().getConfig().getUuid();
      // Expects a list of maps, each with "tags" (String to String) and "kvs" (String to a list of
      // numbers); a null or empty list leaves success false.
      List reportList = call.argument("list");
      if (reportList != null && reportList.size() > 0) {
        for (Object rep : reportList) {
          // An element that is not a Map throws ClassCastException, which the outer catch absorbs;
          // reports sent before it stay sent and the reply is false.
          Map<String, String> tags = (Map<String, String>) ((Map) rep).get("tags");
          Map<String, List<Object>> kvs = (Map<String, List<Object>>) ((Map) rep).get("kvs");
          // A fresh n is built per report from the shared appId, context and uuid, so one report's
          // tags never carry into the next.
          n monitor = new n(appId, context, uuid);
          // A report lacking tags or kvs, or with either empty, is skipped without error, and the
          // batch can still reply true.
          if (tags != null && tags.size() > 0 && kvs != null && kvs.size() > 0) {
            for (Map.Entry<String, String> tag : tags.entrySet()) {
              monitor.a(tag.getKey(), tag.getValue());
            }
            for (Map.Entry<String, List<Object>> kv : kvs.entrySet()) {
              List<Float> kList = new ArrayList<>();
              // Each value goes through toFloat, so Integer and Double keep their value while any
              // other type counts as 1.
              for (Object vv : kv.getValue()) {
                kList.add(toFloat(vv));
              }
              // An empty value list is replaced by a single 1f, so a key sent as "count": [] is
              // passed on as [1.0].
              if (kList.size() == 0) {
                kList = Arrays.asList(1f);
              }
              monitor.a(kv.getKey(), kList);
            }
            // Called once per report, after all of its tags and values have been added.
            monitor.a();
          }
        }
        // Set only after the whole loop finishes, so true means every element was walked without a
        // throw, skipped ones included.
        success = true;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    result.success(success);
  }

  private float toFloat(Object vv) {

    if (PatchProxy.isSupport(new Object[]{vv}, this, patchRedirect, false, "250020e47c6750f41f69e618762f39ba", 4611686018427387904L)) {
      return (Float) PatchProxy.accessDispatch(new Object[]{vv}, this, patchRedirect, false, "250020e47c6750f41f69e618762f39ba");
    }

    // The standard message codec delivers Dart ints that fit in 32 bits as Integer and larger ones
    // as Long; a Long, like a String or null, falls through to 1f.
    if (vv instanceof Integer) {
      return ((Integer) vv).floatValue();
    } else if (vv instanceof Double) {
      return ((Double) vv).floatValue();
    }
    return 1f;
  }

  private static String getMetaData(Context context, String key) {
    if (PatchProxy.isSupport(new Object[]{context, key}, null, patchRedirect, true, "342ec34ae9523fe8b5d8951b41f275ec", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{context, key}, null, patchRedirect, true, "342ec34ae9523fe8b5d8951b41f275ec");
    }
    // Stays null if the package lookup throws, which leads to the final empty-string return.
    ApplicationInfo appInfo = null;
    try {
      PackageManager pm = context.getPackageManager();
      appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (appInfo != null) {
      // With no meta-data bundle no key can match, so "" is returned.
      if (appInfo.metaData == null) return "";
      Object value = appInfo.metaData.get(key);
      if (value != null) {
        // Non-string values are stringified, so a numeric manifest entry such as 1001 comes back
        // as "1001".
        return value.toString();
      }
    }
    return "";
  }

  public static int parseVersionCode(String version_name) {
    if (PatchProxy.isSupport(new Object[]{version_name}, null, patchRedirect, true, "8d033fc0a931aa9d79c9e5539c0629b0", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{version_name}, null, patchRedirect, true, "8d033fc0a931aa9d79c9e5539c0629b0");
    }

    if (version_name == null || version_name.isEmpty()) return 0;
    int version_code = 0;
    String[] versions = version_name.split("\\.");
    // The sum is int arithmetic, so a first part of 22 or more passes Integer.MAX_VALUE (22 x
    // 100000000 = 2200000000) and wraps negative.
    if (versions.length > 0) version_code += 100000000 * Integer.parseInt(versions[0]);
    // Parts are not range-checked: a second part of 10000 or more spills into the first field's
    // range, so "1.0.10000" gives 100010000, the same as "1.1.0".
    if (versions.length > 1) version_code += 10000 * Integer.parseInt(versions[1]);
    if (versions.length > 2) version_code += Integer.parseInt(versions[2]);
    if (versions.length > 3 && "0".equals(versions[2])) version_code += Integer.parseInt(versions[3]);
    return version_code;
  }
}
