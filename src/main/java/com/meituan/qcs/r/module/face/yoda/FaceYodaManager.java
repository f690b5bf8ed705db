/*
 * Holds the process-wide state of a face-verification flow in static fields: the task type set by
 * the JS handler, the result callback and a reporter. setCallback stores the callback and
 * registers a listener with the detection plugin manager. On success the listener passes the
 * type-specific path and code 2000 to the callback; on a coded failure it passes 10000 plus that
 * code. setFaceType has to run before a result arrives, because buildUrl maps the type to a path
 * at that moment. Every listener branch also logs an event.
 */
package com.meituan.qcs.r.module.face.yoda;

import android.support.annotation.NonNull;

import com.meituan.android.common.sniffer.m;
import com.meituan.android.yoda.YodaFaceDetectionResponseListener;
import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FaceYodaManager {

    /**
     * Runtime patch hook. Each guarded method first asks PatchProxy whether a patch handles the
     * call and, if so, returns through it without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single shared callback for every listener ever registered, so the latest setCallback
     * receives all results.
     */
    private static FaceDetectCallback callback;

    /**
     * Task type of the current flow, -1 until setFaceType runs. buildUrl and the coded-failure log
     * read it when a result arrives.
     */
    private static int faceType = -1;

    /**
     * The host's channel for counting face-verification events; the application hands it in.
     */
    private static IYodaReporter reporter;

    public static FaceDetectCallback getCallback(){
        return callback;
    }

    /**
     * Computed on every call from the current faceType; it is not cached.
     */
    public static String getUrl(){
        return buildUrl();
    }

    public static int getFaceType() {
        return faceType;
    }

    /**
     * Each call registers a new listener with the detection plugin manager. The listener reads the
     * callback through getCallback when an event fires, so a later setCallback redirects results.
     */
    public static void setCallback(@NonNull FaceDetectCallback incallback){
        if (PatchProxy.isSupport(new Object[]{incallback}, null, changeQuickRedirect, true, "2c1cade0be20717029f8ee2033cd9488", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{incallback}, null, changeQuickRedirect, true, "2c1cade0be20717029f8ee2033cd9488");
            return;
        }
        callback = incallback;
        PluginManager.getInstance().addListener(new YodaFaceDetectionResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFaceDetSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df2fa160d943d0e9a9dafb67c9533b49", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df2fa160d943d0e9a9dafb67c9533b49");
                    return;
                }
                // Example: with faceType 4 the callback receives the mask path and code 2000.
                if (getCallback() != null) {
                    getCallback().onResult(FaceYodaManager.getUrl(), 2000);
                }
                CarrierLogger.logEventDefault("yoda", "face_confirm", "face_detect_success");
            }

            @Override
            public void onFaceDeFail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "583851042b2beecdcb1ee06d22f1e584", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "583851042b2beecdcb1ee06d22f1e584");
                    return;
                }
                // This failure variant only logs; the callback is not told.
                CarrierLogger.logEventDefault("yoda", "face_confirm", "face_detect_wrong");
            }

            // Detected-face data is not used.
            @Override
            public void onFaceDetectionResponse(com.meituan.android.yoda.model.DetectedFace[] info) {

            }

            @Override
            public void onFaceDeFail(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "235076c0768717a291c9767c4241e158", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "235076c0768717a291c9767c4241e158");
                    return;
                }
                com.meituan.qcs.logger.c_2.a("QcsrOpenYodaJsHandler","onFaceDeFail,errorCode:" + code + ",type:" + message);
                if (getCallback() != null) {
                    // The failure code is shifted by 10000, so code 5 reaches the callback as
                    // 10005. The log also records the current faceType.
                    getCallback().onResult(FaceYodaManager.getUrl(), 10000 + code);
                }
                CarrierLogger.logEventDefault("yoda", "face_confirm", "face_detect_wrong_new:" + code + ",type:" + getFaceType());
            }
        });
    }

    public static void setConfig(IYodaReporter yodaReporter) {
        reporter = yodaReporter;
    }

    public static void setFaceType(int type) {
        faceType = type;
    }

    /**
     * Maps types 3, 4 and 5 to their paths. Any other type, including the initial -1, keeps the
     * initial empty value and reports the bad type to both loggers.
     */
    private static String buildUrl() {
        String dynamicUrl = "";
        // If a patch is present, it supplies the return value.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "914cf10aa80eb1ff1c4327e5f3752354", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "914cf10aa80eb1ff1c4327e5f3752354");
        }
        switch (faceType) {
            case 3:
                dynamicUrl = "qcs/r/face/yoda/sdk/face";
                break;
            case 4:
                dynamicUrl = "qcs/r/face/yoda/sdk/mask";
                break;
            case 5:
                dynamicUrl = "qcs/r/face/yoda/sdk/mix";
                break;
            default:
                m.b().b("qcs_r", "yoda_face", "get_url_face_type_wrong:" + faceType);
                CarrierLogger.logEventDefault("yoda", "face_confirm", "getYodaUrl faceType is wrong:" + faceType);
        }
        return dynamicUrl;
    }
}
