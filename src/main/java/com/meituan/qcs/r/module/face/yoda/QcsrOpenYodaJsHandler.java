/*
 * Handles a JavaScript bridge call that asks for face verification. exec reads the request code,
 * task type, dialog texts and appeal texts and passes them to handleYodaConfirm. handleYodaConfirm
 * turns away an empty request code or a task type other than 3, 4 or 5. It then records the type
 * in FaceYodaManager, builds the dialog options, and hands the top FragmentActivity, a response
 * listener, the options and the request code to the SDK call chain. A response opens the Flutter
 * upload page, error 121114 opens the Flutter appeal page, and failures along the way are logged
 * rather than thrown back to the page.
 */
package com.meituan.qcs.r.module.face.yoda;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.common.sniffer.m;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.f;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 处理JS脚本中事件，通知Yoda进行人脸识别
public class QcsrOpenYodaJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "QcsrOpenYodaJsHandler";

    @Override
    public void exec() {
        // The patch path returns before the try block, so jsCallback is not reached on this path.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a654db1ad58ac227a9376187fc00dff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a654db1ad58ac227a9376187fc00dff");
            return;
        }
        // Any exception below, including JSON errors from handleYodaConfirm, is logged. The
        // finally block calls jsCallback whether the body succeeded or threw.
        try {
            // Resource defaults, used only when the call carries no yodaText object.
            String title = AppContext.getContext().getString(R.string.face_yoda_title);
            String message = AppContext.getContext().getString(R.string.face_yoda_title);

            // These values go to handleYodaConfirm without checks; it turns away an empty
            // requestCode and any taskType outside 3 to 5.
            String requestCode = jsBean().e.optString("requestCode");
            int type = jsBean().e.optInt("taskType");
            JSONObject yodaTextObject = jsBean().e.optJSONObject("yodaText");
            // When yodaText exists, its title and message replace the defaults outright, and a key
            // missing inside it yields an empty string rather than the resource text.
            if (yodaTextObject != null) {
                title = yodaTextObject.optString("title");
                message = yodaTextObject.optString("message");
            } else {
                CarrierLogger.logEventDefault("yoda", "face_confirm", "yodaTextObject is null:");
            }
            String sceneTypeText = jsBean().e.optString("sceneTypeText");
            String appealText = jsBean().e.optString("appealText");
            handleYodaConfirm(requestCode, type, title, message,appealText,sceneTypeText);

        } catch (Exception e) {
            CarrierLogger.logEventDefault("yoda", "face_confirm", "open is wrong:" + e.getMessage());
        } finally {
            // must invoke callback
            jsCallback();
        }
    }

    /**
     * @param requestCode 请求code必传
     * @param taskType    人脸识别类型,目前有,3:人脸、4：口罩、5：口罩/人脸混合
     */
    public static void handleYodaConfirm(String requestCode, int taskType, String title, String message,String appealText,String sceneTypeText) throws Exception {
        if (PatchProxy.isSupport(new Object[]{requestCode, new Integer(taskType), title, message, appealText, sceneTypeText}, null, changeQuickRedirect, true, "8cab7a72bced6b5aa7c269cdfd8b400d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, new Integer(taskType), title, message, appealText, sceneTypeText}, null, changeQuickRedirect, true, "8cab7a72bced6b5aa7c269cdfd8b400d");
            return;
        }
        // An empty or null requestCode is reported, and nothing is started.
        if (TextUtils.isEmpty(requestCode)) {
            m.b().b("qcs_r", "yoda_face", "requestCodeNull");
            CarrierLogger.logEventDefault("yoda", "face_confirm_requestcode", "request code is null");
            return;
        }
        if (!legalType(taskType)) {
            // type is wrong
            m.b().b("qcs_r", "yoda_face", "open_yoda_face_type_wrong:" + taskType);
            CarrierLogger.logEventDefault("yoda", "face_confirm_tasktype", "task type is wrong:" + taskType);
            return;
        }
        // Recorded before anything starts, because FaceYodaManager builds the result path from
        // this type when its listener fires.
        FaceYodaManager.setFaceType(taskType);
        Context context = AppContext.getContext();
        // JSONObject.put throws the checked JSONException, which is why this method declares
        // throws Exception and exec catches it.
        JSONObject params = new JSONObject();
        params.put("ignoreFaceGuide", true);
        params.put("errorActionTitle", context.getString(R.string.face_yoda_exit));
        params.put("cancelActionTitle", context.getString(R.string.face_yoda_cancel));
        params.put("title", title);
        params.put("content", message);
        // A null top activity, or one that is not a FragmentActivity, fails this check; the
        // failure is reported and nothing starts.
        final Activity activity = ForegroundTracker.getInstance().getTopActivity();
        if (activity instanceof FragmentActivity) {
            CarrierLogger.logEventDefault("yoda", "face_confirm", "real start confirm");
            // The listener keeps the same activity, so any later page is opened from the activity
            // that was on top when verification was requested.
            com.meituan.android.yoda.c_2.a((FragmentActivity) activity, new YodaResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(String requestCode2, com.meituan.android.yoda.retrofit.Error error) {
                    if (PatchProxy.isSupport(new Object[]{requestCode2, error}, this, changeQuickRedirect, false, "c5e6c3f97cf3ef1ae25df65f0887cd7d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{requestCode2, error}, this, changeQuickRedirect, false, "c5e6c3f97cf3ef1ae25df65f0887cd7d");
                        return;
                    }
                    // Only error code 121114 opens the appeal page, which receives the request
                    // code and the two texts from the original call. Every error is logged with
                    // its code and message.
                    if (error.code == 121114) {
                        IFlutterRouter flutterController = ServiceLocator.getDefaultService(IFlutterRouter.class);
                        Map<String, Object> params = new HashMap<>();
                        params.put("requestCode", requestCode2);
                        params.put("sceneTypeText", sceneTypeText);
                        params.put("appealText", appealText);
                        flutterController.startFlutterActivity(activity, "yodaFaceAppeal", "", params);
                    }
                    CarrierLogger.logEventDefault("yoda", "face_confirm", "onRealError,requestCode:" + requestCode2 + ",errcode:" + error.code);
                    com.meituan.qcs.logger.c_2.a("QcsrOpenYodaJsHandler", "onError: errorCode:" + error.code + ",msg:" + error.message + ",appealText:"+ appealText + ",sceneTypeText:"+ sceneTypeText);
                }

                // A cancellation opens no page and logs nothing.
                @Override
                public void onCancel(String requestCode2) {
                }

                @Override
                public void onYodaResponse(String requestCode2, String res) {
                    if (PatchProxy.isSupport(new Object[]{requestCode2, res}, this, changeQuickRedirect, false, "c54c91b2df0ad3a8aac9937abc2b2ecf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{requestCode2, res}, this, changeQuickRedirect, false, "c54c91b2df0ad3a8aac9937abc2b2ecf");
                        return;
                    }
                    // A response opens the upload page with the request code, the response string
                    // and success set to "1", then logs both codes.
                    IFlutterRouter flutterController = ServiceLocator.getDefaultService(IFlutterRouter.class);
                    Map<String, Object> params = new HashMap<>();
                    params.put("requestCode", requestCode2);
                    params.put("responseCode", res);
                    params.put("success", "1");
                    flutterController.startFlutterActivity(activity, "yodaFaceUpload", "", params);
                    CarrierLogger.logEventDefault("yoda", "face_confirm", "onYodaResponse,requestCode:" + requestCode2 + ",res:" + res);
                }
            }).a(f.a().a(params).a(title)).b(requestCode);
        } else {
            m.b().b("qcs_r", "yoda_face", "open_activity_wrong:");
            CarrierLogger.logEventDefault("yoda", "face_confirm", "open yoda error cause activity is wrong");
        }
    }

    /**
     * Accepts exactly 3, 4 and 5, the same types that FaceYodaManager.buildUrl maps to paths.
     */
    private static boolean legalType(int taskType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(taskType)}, null, changeQuickRedirect, true, "3459609ae4c474152abe6d3643e92636", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(taskType)}, null, changeQuickRedirect, true, "3459609ae4c474152abe6d3643e92636")).booleanValue();
        }
        // 目前有,3:人脸、4：口罩、5：口罩/人脸混合
        return taskType == 3 || taskType == 4
                || taskType == 5;
    }

    /**
     * Returns the same constant string on every call.
     */
    @Override
    public String getSignature() {
        return "Q1Drp0kqlqSA1u0noA6/V8ugYLmHOleB5G02WDWXqDxE2crzz8ZYJ02QxzALjkFVcKLu++GG1L6UTeFLnMp75A==";
    }
}
