/*
 * Turns debug events from the channel request, Wi-Fi connection and camera check flows into JSON
 * and records each one twice: through CarrierLogger.logEventDefault and as a Logger trace line.
 * Each nested reporter fills a HashMap with event fields and passes it to toJsonPayload, which
 * stamps the module_name key. The reporter then hands the module, a subtype key and the JSON to
 * reportBlockDebug, which forwards them to recordEvent. All state is static (the shared Gson and
 * the per-class changeRedirect hooks), so no instance or setup is needed before calling.
 */
package com.meituan.qcs.r.module.meishi.base.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Static reporting helpers. Each event goes to CarrierLogger and to the Logger trace, and the
 * nested classes group events by module.
 */
public class MeishiReport {
  // Hot-patch hook checked before each method body runs
  public static ChangeQuickRedirect changeRedirect;
  /**
   * Tag for every trace line, built from the class's simple name so it reads
   * ms_task::log::MeishiReport.
   */
  private static final String LOG_TAG = "ms_task::log::" + MeishiReport.class.getSimpleName();
  /**
   * The next three constants are the module argument passed to both loggers, one per nested
   * reporter.
   */
  private static final String CHANNEL_MODULE = "meishi_channel";
  private static final String CONNECT_MODULE = "meishi_connect";
  private static final String CAMERA_CHECK_MODULE = "camera_check";
  /**
   * Unlike the three above, this value is never a logger module; it is written into every
   * payload's module_name key, whichever module the event is logged under.
   */
  private static final String BLOCK_DEBUG_MODULE = "ms_block_debug";
  /**
   * One Gson shared by all calls; the payload maps are HashMaps, so the JSON key order follows
   * HashMap iteration, not the order of the puts.
   */
  private static final Gson gson = new Gson();

  /**
   * Public entry for building a payload from a raw Map; the helper below treats it as Map<String,
   * Object> unchecked and adds a key to it.
   */
  public static String toJsonPayload(Map map) {
    return buildBlockDebugJson(map);
  }

  /**
   * Thin public wrapper around recordEvent; the payload is expected to be JSON already, but any
   * string is logged exactly as given.
   */
  public static void reportBlockDebug(String module, String key, String payload) {
    recordEvent(module, key, payload);
  }

  private static String buildBlockDebugJson(Map<String, Object> payload) {
      // Robust hot-patch gate: when a patch is installed for this method, isSupport returns true
      // and the patched result is returned instead of running the code below. The same gate opens
      // every method in this document.
      if (PatchProxy.isSupport(new Object[]{
              payload
      }, null, changeRedirect, true, "bc4c79ad18248d67939b155e791820dc", 4611686018427387904L)) {
          return (java.lang.String) PatchProxy.accessDispatch(new Object[]{
                  payload
          }, null, changeRedirect, true, "bc4c79ad18248d67939b155e791820dc");
      }
    // A null map becomes an empty one, so a null payload still yields
    // {"module_name":"ms_block_debug"}.
    if (payload == null) {
      payload = new HashMap<>();
    }
    // This mutates the caller's map and overwrites any module_name the caller had put there.
    payload.put("module_name", BLOCK_DEBUG_MODULE);
    return gson.toJson(payload);
  }

  private static void recordEvent(String module, String key, String payload) {
      if (PatchProxy.isSupport(new Object[]{
              module, key, payload
      }, null, changeRedirect, true, "c7011a32d1cd69bfbfa9e81c6ab797e8", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{
                  module, key, payload
          }, null, changeRedirect, true, "c7011a32d1cd69bfbfa9e81c6ab797e8");
          return;
      }
    // The event goes to the carrier logger first, then the same three values are joined into a
    // readable trace line such as type = camera_check, subType = start_check, info = {...}.
    CarrierLogger.logEventDefault(module, key, payload);
    Logger.trace(LOG_TAG, "type = " + module + ", subType = " + key + ", info = " + payload);
  }

  /**
   * Reports the outcome of a channel network request under meishi_channel.
   */
  public static class ChannelReport {
    public static ChangeQuickRedirect changeRedirect;

    public static void reportRequestResult(boolean isSuccess, String errMsg,
        int computedHttpCode, String httpCode, long escape) {
        // Booleans travel to the patch dispatcher as byte 1 or 0 and primitives are boxed, because
        // the arguments are packed into an Object array.
        if (PatchProxy.isSupport(new Object[]{
                isSuccess ? (byte) 1 : (byte) 0, errMsg, Integer.valueOf(computedHttpCode), httpCode, Long.valueOf(escape)
        }, null, changeRedirect, true, "993c6b96bd99c3fe14c0dc259a22f190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    isSuccess ? (byte) 1 : (byte) 0, errMsg, Integer.valueOf(computedHttpCode), httpCode, Long.valueOf(escape)
            }, null, changeRedirect, true, "993c6b96bd99c3fe14c0dc259a22f190");
            return;
        }
      Map<String, Object> map = new HashMap<>();
      map.put("path", errMsg);
      map.put("code", computedHttpCode);
      // netCode is left out when httpCode is null or empty, so the JSON then carries only path,
      // code, duration and module_name.
      if (!TextUtils.isEmpty(httpCode)) {
        map.put("netCode", httpCode);
      }
      map.put("duration", escape);
      // isSuccess picks the subtype: true logs request_success, false logs request_fail.
      reportBlockDebug(CHANNEL_MODULE, isSuccess ? "request_success" : "request_fail",
          MeishiReport.toJsonPayload(map));
    }
  }

  /**
   * Wi-Fi connection lifecycle events, all logged under meishi_connect with one fixed subtype per
   * method.
   */
  public static class ConnectReport {
    public static ChangeQuickRedirect changeRedirect;

    public static void reportStartConnect(String wifiId, boolean isAutoConnect) {
        if (PatchProxy.isSupport(new Object[]{
                wifiId, isAutoConnect ? (byte) 1 : (byte) 0
        }, null, changeRedirect, true, "18c50b7619862d803a9dcbd99c0a0791", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    wifiId, isAutoConnect ? (byte) 1 : (byte) 0
            }, null, changeRedirect, true, "18c50b7619862d803a9dcbd99c0a0791");
            return;
        }
      Map<String, Object> map = new HashMap<>();
      // The timestamp is read from ServerClock at the moment of the call.
      map.put("timestamp", ServerClock.currentTimeMillis());
      map.put("id", wifiId);
      // isAutoConnect picks the type value: auto when true, manual when false.
      map.put("type", isAutoConnect ? "auto" : "manual");
      reportBlockDebug(CONNECT_MODULE, "start_connect", MeishiReport.toJsonPayload(map));
    }

    public static void reportConnecting(String wifiSSID, String stage, int status, long time) {
        if (PatchProxy.isSupport(new Object[]{
                wifiSSID, stage, Integer.valueOf(status), Long.valueOf(time)
        }, null, changeRedirect, true, "11cce797e9a6e27b0ea9d0a036087842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    wifiSSID, stage, Integer.valueOf(status), Long.valueOf(time)
            }, null, changeRedirect, true, "11cce797e9a6e27b0ea9d0a036087842");
            return;
        }
      // Four fields plus module_name; the int and long arguments are autoboxed into the map and
      // serialize as JSON numbers.
      Map<String, Object> map = new HashMap<>();
      map.put("id", wifiSSID);
      map.put("wifiName", stage);
      map.put("step", status);
      map.put("duration", time);
      reportBlockDebug(CONNECT_MODULE, "connecting", MeishiReport.toJsonPayload(map));
    }

    public static void reportConnectResult(boolean isSuccess, String wifiName,
        String wifiBSSID, int wifiSSID, String stage) {
        if (PatchProxy.isSupport(new Object[]{
                isSuccess ? (byte) 1 : (byte) 0, wifiName, wifiBSSID, Integer.valueOf(wifiSSID), stage
        }, null, changeRedirect, true, "50da417afd75da02c67f3ca9ab6d3a6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    isSuccess ? (byte) 1 : (byte) 0, wifiName, wifiBSSID, Integer.valueOf(wifiSSID), stage
            }, null, changeRedirect, true, "50da417afd75da02c67f3ca9ab6d3a6e");
            return;
        }
      Map<String, Object> map = new HashMap<>();
      map.put("id", wifiName);
      map.put("wifiName", wifiBSSID);
      map.put("code", wifiSSID);
      map.put("message", stage);
      // The subtype is connectSuccess or connectFail; these keys are camelCase unlike the channel
      // ones, so log queries must match the exact spelling.
      reportBlockDebug(CONNECT_MODULE, isSuccess ? "connectSuccess" : "connectFail",
          MeishiReport.toJsonPayload(map));
    }

    public static void reportDisconnect(int wifiName, String wifiBSSID) {
        if (PatchProxy.isSupport(new Object[]{
                Integer.valueOf(wifiName), wifiBSSID
        }, null, changeRedirect, true, "41b8c79125dc22ec8a64aa32b4be9670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    Integer.valueOf(wifiName), wifiBSSID
            }, null, changeRedirect, true, "41b8c79125dc22ec8a64aa32b4be9670");
            return;
        }
      Map<String, Object> map = new HashMap<>();
      // Disconnect and start_connect are the only connect events stamped with a timestamp field.
      map.put("timestamp", ServerClock.currentTimeMillis());
      map.put("code", wifiName);
      map.put("message", wifiBSSID);
      reportBlockDebug(CONNECT_MODULE, "disconnect", MeishiReport.toJsonPayload(map));
    }

    public static void reportConnectCancel(String wifiBSSID, String wifiName) {
        if (PatchProxy.isSupport(new Object[]{
                wifiBSSID, wifiName
        }, null, changeRedirect, true, "470358fa1cf46a35204a35ea3807bed3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    wifiBSSID, wifiName
            }, null, changeRedirect, true, "470358fa1cf46a35204a35ea3807bed3");
            return;
        }
      Map<String, Object> map = new HashMap<>();
      map.put("id", wifiBSSID);
      map.put("wifiName", wifiName);
      // A cancel carries no timing or code; the payload holds just the two identifiers and
      // module_name.
      reportBlockDebug(CONNECT_MODULE, "connectCancel", MeishiReport.toJsonPayload(map));
    }
  }

  /**
   * Camera check events logged under camera_check; start_check and finish_check both write
   * checkId, so the pair can be matched by that key.
   */
  public static class CameraCheckReport {
    public static ChangeQuickRedirect changeRedirect;

    public static void reportCloseCamera(int cameraId) {
        if (PatchProxy.isSupport(new Object[]{
                Integer.valueOf(cameraId)
        }, null, changeRedirect, true, "f44a85457a189976671dca63dcfdd7f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    Integer.valueOf(cameraId)
            }, null, changeRedirect, true, "f44a85457a189976671dca63dcfdd7f5");
            return;
        }
      Map<String, Object> map = new HashMap<>();
      // Example: reportCloseCamera(1) logs module camera_check, subtype close_camera and payload
      // {"cameraId":1,"module_name":"ms_block_debug"}, with key order possibly differing.
      map.put("cameraId", cameraId);
      reportBlockDebug(CAMERA_CHECK_MODULE, "close_camera", MeishiReport.toJsonPayload(map));
    }

    public static void reportStartCheck(String checkId) {
        if (PatchProxy.isSupport(new Object[]{
                checkId
        }, null, changeRedirect, true, "f117c5d7ce8fc1ed6ac5eda158752f1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    checkId
            }, null, changeRedirect, true, "f117c5d7ce8fc1ed6ac5eda158752f1f");
            return;
        }
      Map<String, Object> map = new HashMap<>();
      map.put("checkId", checkId);
      reportBlockDebug(CAMERA_CHECK_MODULE, "start_check", MeishiReport.toJsonPayload(map));
    }

    public static void reportFinishCheck(String checkId, long duration, int visible, String code) {
        if (PatchProxy.isSupport(new Object[]{
                checkId, Long.valueOf(duration), Integer.valueOf(visible), code
        }, null, changeRedirect, true, "d622be207d88cce96837a06a3c228664", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    checkId, Long.valueOf(duration), Integer.valueOf(visible), code
            }, null, changeRedirect, true, "d622be207d88cce96837a06a3c228664");
            return;
        }
      Map<String, Object> map = new HashMap<>();
      map.put("checkId", checkId);
      // duration is passed through as given; no unit conversion happens here.
      map.put("duration", duration);
      map.put("code", visible);
      map.put("message", code);
      reportBlockDebug(CAMERA_CHECK_MODULE, "finish_check", MeishiReport.toJsonPayload(map));
    }
  }
}
