/*
 * Formats results for appID requests of type 17, where the result is read as a
 * MultiRecognizeResult holding two sub-results. The top-level object is built like
 * DefaultJsAdapter's reply but without image or resultInfo fields. Each present sub-result goes
 * through the inherited buildResult, with its own code and message, into a results array.
 * buildConfig is inherited unchanged.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import com.google.gson.Gson;
import com.meituan.android.edfu.cardscanner.recognize.MultiRecognizeResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewIdCardJsAdapter extends DefaultJsAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "NewIdCardJsAdapter";

    @Override // com.meituan.android.edfu.cardscanner.JsHandler.DefaultJsAdapter, com.meituan.android.edfu.cardscanner.JsHandler.JsAdapter
    public JSONObject buildResult(int i, String str, RecognizeResult recognizeResult) {
        Object[] args = {new Integer(i), str, recognizeResult};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "64f6d1238ffe69e90dc769efa8ac94e8", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, false, "64f6d1238ffe69e90dc769efa8ac94e8");
        }
        JSONObject json = null;
        try {
            try {
                json = new JSONObject(new Gson().toJson(recognizeResult));
                json.remove("image");
                json.remove("recResult");
                // results is dropped from the Gson output so it can be replaced by the formatted
                // array.
                json.remove("results");
                json.remove("type");
                json.remove("code");
                json.remove("message");
                json.put("type", recognizeResult.type);
                JSONArray resultArray = new JSONArray();
                // The cast requires a MultiRecognizeResult; if it or either lookup throws, the
                // exception is logged and results is left out, while the finally block still sets
                // code and message.
                RecognizeResult firstResult = ((MultiRecognizeResult) recognizeResult).results.get(0);
                if (firstResult != null) {
                    // Null entries are skipped, so the array holds zero, one or two objects, each
                    // with its own code, message, resultInfo and resultImage.
                    resultArray.put(super.buildResult(firstResult.code, firstResult.message, firstResult));
                }
                RecognizeResult secondResult = ((MultiRecognizeResult) recognizeResult).results.get(1);
                if (secondResult != null) {
                    resultArray.put(super.buildResult(secondResult.code, secondResult.message, secondResult));
                }
                json.put("results", resultArray);
            } catch (Throwable e) {
                Logger.logException(TAG, e);
            }
            return json;
        } finally {
            try {
                json.put("code", i);
                json.put("message", str);
            } catch (Throwable e) {
                Logger.logException(TAG, e);
            }
        }
    }
}
