/*
 * Exposes ultrasonic parsing controls and a recorded voice id by method name. The dispatch method
 * a forwards start, stop, hash-key and trip-time calls to the ParseCallbacks singleton and answers
 * each with null. getRecordingVoiceId reads XVoiceManager instead and answers with a map. Plugin
 * data set through a(Object) is kept and returned by a().
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.xvoice.XVoiceManager;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.ultrasonic.receiver.ParseCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class UltrasonicPlugin implements c_2<Map<String, Object>> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String PLUGIN_QCSR_SERVICE = "QcsrService";
    private static final String STOP_PARSE = "stopParse";
    private static final String START_PARSE = "startParse";
    private static final String SET_HASH_KEY = "setHashKey";
    /**
     * The value is spelled "reporStartTripTime", and matching ignores only case, so callers must
     * send this exact spelling.
     */
    private static final String REPORT_START_TRIP_TIME = "reporStartTripTime";
    private static final String UPLOAD_LOG_TAG = "Flutter-MethodChannel-UploadException";
    private static final String RECORDING_VOICE_ID = "getRecordingVoiceId";
    private static final String SET_ULTRASONIC_SAMPLE = "setUltrasonicSampleRate";

    private Object pluginData;
    /**
     * One map per instance is created in the constructor and reused. Each getRecordingVoiceId call
     * overwrites its voiceId entry and hands over the same object, so a map passed out earlier
     * changes on the next call.
     */
    private Map<String, Object> resultCache;

    public UltrasonicPlugin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6ef6da05e3ebd0af6fd7afa9070082f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6ef6da05e3ebd0af6fd7afa9070082f");
            return;
        }
        resultCache = new HashMap<>();
    }

    @Override
    public String c() {
        return PLUGIN_QCSR_SERVICE;
    }

    @Override
    public boolean a(String name, Map args, e<Map<String, Object>> resultCallback) {
        if (PatchProxy.isSupport(new Object[]{name, args, resultCallback}, this, changeQuickRedirect, false, "66e91c0144d7252e4127cf012c428f08", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{name, args, resultCallback}, this, changeQuickRedirect, false, "66e91c0144d7252e4127cf012c428f08");
        }
        // Every call is logged, including names that match no branch; such names get no callback
        // yet still return true.
        Logger.trace(UPLOAD_LOG_TAG, "name:" + name);
        if (START_PARSE.equalsIgnoreCase(name)) {
            ParseCallbacks.getInstance().startParse();
            resultCallback.a(null);
        } else if (STOP_PARSE.equalsIgnoreCase(name)) {
            ParseCallbacks.getInstance().stopParse();
            resultCallback.a(null);
        } else if (SET_HASH_KEY.equalsIgnoreCase(name)) {
            // A missing key passes null to setHashKey, and a non-String value throws
            // ClassCastException.
            final String key = (String) args.get("key");
            ParseCallbacks.getInstance().setHashKey(key);
            resultCallback.a(null);
        } else if (REPORT_START_TRIP_TIME.equalsIgnoreCase(name)) {
            ParseCallbacks.getInstance().reportStartTripTime();
            resultCallback.a(null);
        } else if (RECORDING_VOICE_ID.equalsIgnoreCase(name)) {
            final String result = XVoiceManager.getInstance().getResult();
            resultCache.put("voiceId", result);
            resultCallback.a(resultCache);
        } else if (SET_ULTRASONIC_SAMPLE.equalsIgnoreCase(name)) {
            // Answers null without reading args or changing any state.
            resultCallback.a(null);
        }
        return true;
    }

    @Override
    public Object a() {
        return pluginData;
    }

    @Override
    public void a(Object o) {
        pluginData = o;
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14972817c9b68c314404fa823c5e1165", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14972817c9b68c314404fa823c5e1165");
        }
        List<String> methodNames = new ArrayList<>();
        methodNames.add(START_PARSE);
        methodNames.add(STOP_PARSE);
        methodNames.add(SET_HASH_KEY);
        methodNames.add(REPORT_START_TRIP_TIME);
        methodNames.add(RECORDING_VOICE_ID);
        methodNames.add(SET_ULTRASONIC_SAMPLE);
        return methodNames;
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "92e05418104af2348e84c63d3162a2e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "92e05418104af2348e84c63d3162a2e5");
            return;
        }
        PluginManager.getInstance().addListener(new UltrasonicPlugin());
    }
}
