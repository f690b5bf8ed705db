/*
 * Bridges the "flutter_cat" method channel to native monitoring and code-logging calls. Attaching
 * stores the application context and registers the handler. An "init" call must then supply an
 * appId, which builds the UnionIdFetcher that every monitoring handler depends on. Until then the
 * page-event, network and custom-value handlers reply with error code "400" and do nothing, while
 * the two code-log handlers need no init. Each method starts with the same PatchProxy guard that
 * yields to a registered patch.
 */
package com.sankuai.mtflutter.flutter_cat;

import android.content.Context;

import com.dianping.codelog.d;
import com.dianping.monitor.f;
import com.dianping.monitor.impl.n;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.c_2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CatPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {


  public static ChangeQuickRedirect patchRedirect;
  /**
   * Created only by an "init" call carrying an appId and kept until the next such call replaces
   * it; detach does not clear it, and every monitoring handler checks it for null first.
   */
  private UnionIdFetcher monitorService;
  private MethodChannel channel;
  /**
   * Set on attach and nulled on detach; it is passed into UnionIdFetcher and n, so an "init"
   * before attach would build them with a null context.
   */
  private Context context;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {

    if (PatchProxy.isSupport(new Object[]{flutterPluginBinding}, this, patchRedirect, false, "6b77b7b8035b1294ea556872bf7d27dd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{flutterPluginBinding}, this, patchRedirect, false, "6b77b7b8035b1294ea556872bf7d27dd");
      return;
    }

    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_cat");
    channel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {

    if (PatchProxy.isSupport(new Object[]{binding}, this, patchRedirect, false, "33dee92ce40fe713e7fcabbb6f2434d8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{binding}, this, patchRedirect, false, "33dee92ce40fe713e7fcabbb6f2434d8");
      return;
    }

    // Only the handler is unregistered and the context cleared; channel and monitorService stay
    // set, so a later attach makes a new channel but keeps the earlier monitorService.
    channel.setMethodCallHandler(null);
    context = null;
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "61a134a58196287f6b88a43509fa4b01", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "61a134a58196287f6b88a43509fa4b01");
      return;
    }

    // Dart-facing method names differ from the handler names: "catWithInfo" goes to reportPv,
    // "startEvent" to startPage, "addEvent" to addPageEvent and "sendEvent" to sendPageEvent.
    switch (call.method) {
      case "init":
        initMonitorService(call, result);
        break;
      case "catWithInfo":
        reportPv(call, result);
        break;
      case "startEvent":
        startPage(call, result);
        break;
      case "addEvent":
        addPageEvent(call, result);
        break;
      case "sendEvent":
        sendPageEvent(call, result);
        break;
      case "sendCustomValues":
        sendCustomValues(call, result);
        break;
      case "codeLog":
        logCode(call, result);
        break;
      case "codeLogError":
        logCodeError(call, result);
        break;
      default:
        result.notImplemented();
    }
  }

  private void initMonitorService(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "2f6bdc96f2fb5cd3bbf8c685197304d1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "2f6bdc96f2fb5cd3bbf8c685197304d1");
      return;
    }

    // A missing appId leaves any earlier monitorService in place and still replies success, so
    // Dart cannot tell that init did nothing.
    Integer appId = call.argument("appId");
    if (appId != null) {
      monitorService = new UnionIdFetcher(context, appId);
    }
    result.success(null);
  }

  private void reportPv(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "fb4e1b8f2a07aedeb271940beb0be3a1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "fb4e1b8f2a07aedeb271940beb0be3a1");
      return;
    }

    if (monitorService == null) {
      result.error("400", "monitorService is null", null);
      return;
    }
    f networkEntity = new f();
    networkEntity.b = 0;
    // A "cmd" argument wins; without it the last path segment of "url" is used, so "api/v1/order"
    // gives "order", a url with no '/' is kept whole because lastIndexOf returns -1 and +1 makes
    // 0, and a missing url gives "".
    networkEntity.c = call.argument("cmd");
    if (networkEntity.c == null) {
      String url = call.argument("url");
      networkEntity.c = url != null ? url.substring(url.lastIndexOf('/') + 1) : "";
    }
    networkEntity.d = 0;
    networkEntity.e = call.argument("tunnel");
    networkEntity.f = call.argument("businessCode");
    // "businessCode" is unboxed for this test, so it must be sent; when it is 0, "networkCode" is
    // used instead.
    if (networkEntity.f == 0) {
      networkEntity.f = call.argument("networkCode");
    }
    networkEntity.g = call.argument("requestBytes");
    networkEntity.h = call.argument("responseBytes");
    networkEntity.i = call.argument("respTime");
    networkEntity.j = call.argument("ip");
    networkEntity.k = call.argument("extra");
    Number uploadSample = call.argument("uploadSample");
    if (uploadSample != null) {
      // The sample fraction becomes a whole percentage: 0.05 gives 5 and 0.123 gives 12, since
      // intValue truncates. BigDecimal.valueOf starts from the double's decimal string, so 0.29
      // gives 29, whereas multiplying the double by 100 yields 28.999999999999996 and would
      // truncate to 28.
      networkEntity.l = BigDecimal.valueOf(uploadSample.doubleValue()).movePointRight(2).intValue();
    }
    monitorService.pv4(networkEntity);
    result.success(null);
  }

  private void startPage(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "30a88c3c06763295a6cf9ee65a8679bf", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "30a88c3c06763295a6cf9ee65a8679bf");
      return;
    }

    if (monitorService == null) {
      result.error("400", "monitorService is null", null);
      return;
    }
    String page = call.argument("page");
    Number startTime = call.argument("startTime");
    if (startTime != null) {
      // A supplied start time, any Number, is converted with longValue; without one the overload
      // taking only the page is used.
      monitorService.startEvent(page, startTime.longValue());
    } else {
      monitorService.startEvent(page);
    }
    result.success(null);
  }

  private void addPageEvent(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "4fc40fff24eb794eff6cc1b2b1dd79d6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "4fc40fff24eb794eff6cc1b2b1dd79d6");
      return;
    }

    if (monitorService == null) {
      result.error("400", "monitorService is null", null);
      return;
    }
    String page = call.argument("page");
    // "step" is unboxed straight into an int, so it must be present as an integer; a missing step
    // throws NullPointerException here.
    int step = call.argument("step");
    Number duration = call.argument("duration");
    // Duration is optional and converted with intValue, so 12.7 becomes 12.
    if (duration != null) {
      monitorService.addEvent(page, step, duration.intValue());
    } else {
      monitorService.addEvent(page, step);
    }
    result.success(null);
  }

  private void sendPageEvent(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "857f55373b0cad9dd1aefb091c5e4dc7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "857f55373b0cad9dd1aefb091c5e4dc7");
      return;
    }

    if (monitorService == null) {
      result.error("400", "monitorService is null", null);
      return;
    }
    String page = call.argument("page");
    monitorService.sendEvent(page);
    result.success(null);
  }

  /**
   * Map{tags, values}
   */
  private void sendCustomValues(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "8fb86f06a8785918fadc7a2f19cbbb79", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "8fb86f06a8785918fadc7a2f19cbbb79");
      return;
    }

    if (monitorService == null) {
      result.error("400", "monitorService is null", null);
      return;
    }
    // One n is built per call from the service's app id and union id, and every item in the list
    // is recorded through that same instance.
    int appId = monitorService.getAppId();
    String unionId = monitorService.getUnionid();
    final n monitor = new n(appId, context, unionId);

    // The whole argument must be a List of maps holding "values" and "tags"; any other argument
    // throws ClassCastException here, before anything is queued.
    final List items = (List) call.arguments;
    // The item loop lives in this Runnable, passed with the name "flutter-cat" to c_2.a and then
    // started; the reply below carries no outcome of the loop.
    c_2.a("flutter-cat", new Runnable() {

      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void run() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8d5939488298448990b88c5f20d021fe", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8d5939488298448990b88c5f20d021fe");
          return;
        }

        for (Object item : items) {
          Map map = (Map) item;
          Map values = (Map) map.get("values");
          Map tags = (Map) map.get("tags");

          if (values != null) {
            for (Object o : values.entrySet()) {
              Map.Entry e = (Map.Entry) o;
              // A single Number becomes a one-element list, so 3 gives [3.0].
              if (e.getValue() instanceof Number) {
                List<Float> vs = Collections.singletonList(((Number) e.getValue()).floatValue());
                monitor.a(e.getKey().toString(), vs);
              } else if (e.getValue() instanceof List) {
                // Non-numeric entries are dropped, so [1, "x", 2.5] gives [1.0, 2.5] and an
                // all-non-numeric list is passed on empty; values of any other type are skipped
                // entirely.
                List<Float> vs = new ArrayList<>();
                for (Object o1 : ((List) e.getValue())) {
                  if (o1 instanceof Number) {
                    vs.add(((Number) o1).floatValue());
                  }
                }
                monitor.a(e.getKey().toString(), vs);
              }
            }
          }

          if (tags != null) {
            for (Object o : tags.entrySet()) {
              Map.Entry e = (Map.Entry) o;
              // Only String tag values are kept; a numeric tag such as 200 is dropped rather than
              // converted.
              if (e.getValue() instanceof String) {
                monitor.a(e.getKey().toString(), ((String) e.getValue()));
              }
            }
          }

          // a() runs after each item's values and tags, so the shared n emits once per item, even
          // for an item that has neither.
          monitor.a();
        }
      }
    }).start();
    result.success(null);
  }

  private void logCode(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "afc6d53be9571623b54c4644e4c663f8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "afc6d53be9571623b54c4644e4c663f8");
      return;
    }

    String message = call.argument("message");
    String tag = call.argument("tag");
    if (tag == null) {
      // A null tag selects the two-argument form; the message is passed as is, even when null.
      d.a(getClass(), message);
    } else {
      d.a(getClass(), tag, message);
    }
    result.success(null);
  }

  private void logCodeError(MethodCall call, Result result) {

    if (PatchProxy.isSupport(new Object[]{call, result}, this, patchRedirect, false, "31599850b1732abac2e029ab23a5a160", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{call, result}, this, patchRedirect, false, "31599850b1732abac2e029ab23a5a160");
      return;
    }

    String message = call.argument("message");
    // Error logs take no tag; only "message" is read.
    d.b(getClass(), message);
    result.success(null);
  }
}
