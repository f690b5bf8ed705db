/*
 * Turns navigation and map lifecycle events into small JSON records and passes each one to the
 * shared map plugin's logMessage. Every static report method follows the same path. First it
 * checks for a patch dispatch through patchRedirect. It then builds a JSONObject with the fixed
 * platform tag, an api name and any values that event carries, and sends it only while
 * MTFMapPlugin.mapPlugin is non-null. The api field always equals the first argument given to
 * logMessage. Any exception during building or sending is printed and swallowed, so a report never
 * fails its caller, and the methods need no particular call order.
 */
package com.meituan.qcsflutternavi;

import com.meituan.mapsdk.flutter.MTFMapPlugin;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcsflutternavi.info.NaviOptions;
import com.meituan.qcsflutternavi.info.RouteRequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

public class FlutterNaviLogger {
    /**
     * Static redirect read at the start of every method. When PatchProxy.isSupport returns true
     * for it, that method's call goes to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static final String logModuleName = "qcs_lbs_log_flutter_navi_android";
    private static final String LOG_TAG = "QcsFlutterLog";
    /**
     * Written as the "tag" value of every record this class builds.
     */
    private static final String PLATFORM_TAG = "flutter_android";

    public static void reportMapStateChange(boolean isDisposed, int newMapState, int oldMapState,
                                            boolean isDestroyFully) {
        // Arguments are packed in declaration order, with each boolean boxed as a Byte of 1 or 0,
        // so the dispatcher sees the same values. For example, isDisposed=true, newMapState=2,
        // oldMapState=1, isDestroyFully=false gives {1, 2, 1, 0}.
        Object[] objArr = {new Byte(isDisposed ? (byte) 1 : (byte) 0), new Integer(newMapState),
                new Integer(oldMapState), new Byte(isDestroyFully ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The null target and the true flag mark a static call. When isSupport returns true, the
        // call is forwarded and the method returns before any JSON is built.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "bca21644a5a7ec3fbe2746e54041e1bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "bca21644a5a7ec3fbe2746e54041e1bb");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "handlerMapState");
            // The booleans are stored as JSON booleans, not as the 1/0 bytes used in the dispatch
            // array.
            info.put("isDisposed", isDisposed);
            info.put("newMapState", newMapState);
            info.put("oldMapState", oldMapState);
            info.put("isDestroyFully", isDestroyFully);
            // mapPlugin is a shared static that may be null. In that case the record is built but
            // never sent, and nothing tells the caller.
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("handlerMapState", info.toString());
            }
        } catch (Exception e) {
            // Catches a JSONException thrown by put as well as anything thrown by logMessage. The
            // stack trace is printed and the method still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Records only the tag and api fields, because this event carries no data. The same minimal
     * shape is used for start navigation, arrival, show and hide cross, and stop.
     */
    public static void reportInitSuccess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "4348a2580070dbd418a47c4e7ad35e4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "4348a2580070dbd418a47c4e7ad35e4e");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onInitNaviSuccess");
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onInitNaviSuccess", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportInitFailure(NaviError error) {
        // The error object is passed to the dispatcher as is, without boxing.
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "5b443c63e2d4d83b8171d663851c314a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "5b443c63e2d4d83b8171d663851c314a");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onInitNaviFailed");
            // A null error still produces a record: code, message and detail each become an empty
            // string. The JSON therefore keeps the same three keys whether or not an error object
            // was given.
            info.put("errorCode", error == null ? "" : error.code);
            info.put("message", error == null ? "" : error.message);
            info.put("detail", error == null ? "" : error.detail);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onInitNaviFailed", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries no arguments, so the dispatch array is empty and the record holds only tag and api.
     */
    public static void reportStartNavigation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "21e2745e1ab65c593ba4bef0de14bd37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "21e2745e1ab65c593ba4bef0de14bd37");
            return;
        }

        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onStartNavigation");
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onStartNavigation", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportTtsPlaying(boolean ttsPlaying) {
        // A single boolean becomes a one-element array, for example {1} when TTS is playing.
        Object[] objArr = {new Byte(ttsPlaying ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "27de16ef3bf73de7000c89aa08a6485a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "27de16ef3bf73de7000c89aa08a6485a");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            // The api name keeps this exact spelling and case, because it is also the key passed
            // to logMessage.
            info.put("api", "setTTSplaying");
            info.put("ttsPlaying", ttsPlaying);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("setTTSplaying", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Payload-free like the other event-only reports; only the api string differs.
     */
    public static void reportArriveDestination() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "36f156b6b70adc8703b65522d535604d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "36f156b6b70adc8703b65522d535604d");
            return;
        }

        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onArriveDestination");
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onArriveDestination", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged with no parameters. This call and reportHideCross differ only in their api name and
     * dispatch id.
     */
    public static void reportShowCross() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "cd85278b35957d690d492fcc145f9b81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "cd85278b35957d690d492fcc145f9b81");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onShowCross");
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onShowCross", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart to reportShowCross, with the same empty payload.
     */
    public static void reportHideCross() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "466dc26c9dd1d7e1fc46c6f0638ab3ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "466dc26c9dd1d7e1fc46c6f0638ab3ed");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onHideCross");
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onHideCross", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cause is boxed into an Integer for the dispatcher and logged unchanged as a JSON int.
     */
    public static void reportReCalculateStart(int cause) {
        Object[] objArr = {new Integer(cause)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "206a4ffdaf58cc92e66f53a6994732a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "206a4ffdaf58cc92e66f53a6994732a1");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onReCalculateRouteStart");
            // The same cause field appears in the start, complete and error records of a
            // recalculation, so those records can be matched by value.
            info.put("cause", cause);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onReCalculateRouteStart", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as reportReCalculateStart; only the api name changes.
     */
    public static void reportReCalculateComplete(int cause) {
        Object[] objArr = {new Integer(cause)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "e11a4f6886170f09ed8ae46a6cdc9e1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "e11a4f6886170f09ed8ae46a6cdc9e1c");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onReCalculateRouteComplete");
            info.put("cause", cause);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onReCalculateRouteComplete", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the cause field of the recalculation reports with the three error fields used for
     * init failures.
     */
    public static void reportReCalculateError(int cause, NaviError error) {
        Object[] objArr = {new Integer(cause), error};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "651f8474f1432e52d0f64118e3f7cfbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "651f8474f1432e52d0f64118e3f7cfbd");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onReCalculateRouteError");
            info.put("cause", cause);
            // As in reportInitFailure, a null error gives empty strings for code, message and
            // detail, while cause is still logged.
            info.put("errorCode", error == null ? "" : error.code);
            info.put("message", error == null ? "" : error.message);
            info.put("detail", error == null ? "" : error.detail);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onReCalculateRouteError", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportStartNavi(RouteRequestParams params) {
        // The params object is passed through unboxed to the dispatcher.
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "ee13b544f3f25f67c3717d741cf38e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "ee13b544f3f25f67c3717d741cf38e45");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "startNavi");
            // Logs the text returned by params.toString(), or the literal string "null" when
            // params is null. This differs from the empty string used when an error or options
            // value is missing.
            info.put("infoStartOptions", params == null ? "null" : params.toString());
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("startNavi", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event-only report; the record holds just tag and api.
     */
    public static void reportStopNavi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "7219e0aa036f5360e03338dfe156ab92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "7219e0aa036f5360e03338dfe156ab92");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "stopNavi");
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("stopNavi", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportChooseRoute(List<NaviRouteInfo> routes, boolean isChooseRoute) {
        // The list goes into the array as is, followed by the boolean boxed as a Byte.
        Object[] objArr = {routes, new Byte(isChooseRoute ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "e710705713e04fc136c5044dbe94c507", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "e710705713e04fc136c5044dbe94c507");
            return;
        }

        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "choose");
            // Only the number of routes is logged, not their contents. A null list is written as
            // the string "null", so this field can be a number or a string; for example, three
            // routes give 3.
            info.put("routes", routes == null ? "null" : routes.size());
            info.put("isChooseRoute", isChooseRoute);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("choose", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isJustSearchRoute is logged the same way by begin, complete and error, so the three records
     * of one search carry matching flags.
     */
    public static void reportBeginSearchRoute(boolean isJustSearchRoute) {
        Object[] objArr = {new Byte(isJustSearchRoute ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "30e55acf3dda1fbb9f1aed3b6f534f1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "30e55acf3dda1fbb9f1aed3b6f534f1b");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onBeginToSearchRoute");
            info.put("isJustSearchRoute", isJustSearchRoute);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onBeginToSearchRoute", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors reportBeginSearchRoute with a different api name and dispatch id.
     */
    public static void reportSearchRouteComplete(boolean isJustSearchRoute) {
        Object[] objArr = {new Byte(isJustSearchRoute ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "d350385da0bb2abdd4950ebd47135f7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "d350385da0bb2abdd4950ebd47135f7a");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onSearchRouteComplete");
            info.put("isJustSearchRoute", isJustSearchRoute);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onSearchRouteComplete", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The error and the flag are packed in that order, for example {error, 0} when
     * isJustSearchRoute is false.
     */
    public static void reportSearchRouteError(NaviError error, boolean isJustSearchRoute) {
        Object[] objArr = {error, new Byte(isJustSearchRoute ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "1d65ab6bd615e61c6b1aa0971be91fb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "1d65ab6bd615e61c6b1aa0971be91fb1");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "onSearchRouteError");
            info.put("isJustSearchRoute", isJustSearchRoute);
            // A null error gives empty strings for the three error fields, while the
            // isJustSearchRoute flag is still logged.
            info.put("errorCode", error == null ? "" : error.code);
            info.put("message", error == null ? "" : error.message);
            info.put("detail", error == null ? "" : error.detail);
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("onSearchRouteError", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same method serves both the first setting and later updates of the options, told apart
     * only by the isUpdateNaviParams field.
     */
    public static void reportNaviParams(NaviOptions options, boolean isUpdateNaviParams) {
        Object[] objArr = {options, new Byte(isUpdateNaviParams ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true,
                "920a485cf38f07e2429013ad8593b8b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true,
                    "920a485cf38f07e2429013ad8593b8b8");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("tag", PLATFORM_TAG);
            info.put("api", "naviParams");
            info.put("isUpdateNaviParams", isUpdateNaviParams);
            // A null options object becomes an empty string here, whereas reportStartNavi writes
            // "null" for its missing params.
            info.put("infoNaviOption", options == null ? "" : options.toString());
            if (MTFMapPlugin.mapPlugin != null) {
                MTFMapPlugin.mapPlugin.logMessage("naviParams", info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
