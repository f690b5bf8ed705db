/*
 * Runs a feature operator inside a script bundle. operate packs the operator name, the feature and
 * the non-null parameters into one JSON object. It asks ScriptEngine to load the bundle held since
 * construction, then runs the task key that loading returns, with that object as the only
 * argument. The script's reply is parsed as a JSON object, and its "data" array becomes the result
 * list sent to OperatorResultUtils.notifySuccess, while the failure paths along the way go to
 * notifyFailure. getInputNames separately reports the bundle config's comma-separated input tags.
 */
package com.sankuai.waimai.alita.core.mlmodel.operator.producer.js;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.bundle.model.BundleModel;
import com.sankuai.waimai.alita.core.engine.JsEngineCallback;
import com.sankuai.waimai.alita.core.engine.ScriptEngine;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;
import com.sankuai.waimai.alita.core.mlmodel.operator.Operator;
import com.sankuai.waimai.alita.core.mlmodel.operator.OperatorConfig;
import com.sankuai.waimai.alita.core.mlmodel.operator.ResultCallback;
import com.sankuai.waimai.alita.core.mlmodel.operator.util.OperatorResultUtils;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlitaJSOperatorProducer implements Operator {
    /**
     * When a redirect is set here and PatchProxy.isSupport accepts the call, each method of this
     * class passes its arguments to PatchProxy.accessDispatch and skips its own body; the
     * anonymous callbacks below check their own separate field the same way.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Splits the config's input tag string in getInputNames.
     */
    private static final String SEPARATOR = ",";

    /**
     * These three keys name the fields of the single JSON object handed to the script task in
     * runTask.
     */
    private static final String KEY_OP_NAME = "opName";
    private static final String KEY_FEATURE = "feature";
    private static final String KEY_OP_PARAMS = "opParams";

    /**
     * Supplies both the script loaded on every operate call and the config read by getInputNames;
     * getInputNames still checks it for null.
     */
    private BundleModel bundle;

    public AlitaJSOperatorProducer(@NonNull BundleModel bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "f73cb0abd81fe5e2eb9f639b8151a86e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "f73cb0abd81fe5e2eb9f639b8151a86e");
        } else {
            this.bundle = bundle;
        }
    }

    @Override
    @Nullable
    public List<String> getInputNames() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "445f5834585b1dc50153544d9513638b", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "445f5834585b1dc50153544d9513638b");
        }
        // Stays null, not an empty list, when the bundle, its config or the tag string is missing
        // or empty.
        List<String> inputs = null;
        if (bundle != null && bundle.getConfig() != null) {
            String tags = bundle.getConfig().getInputTags();
            if (!TextUtils.isEmpty(tags)) {
                inputs = new ArrayList<>();
                // String.split drops trailing empty pieces and the loop drops the rest, so
                // ",a,,b," yields [a, b], while "," yields an empty list rather than null.
                String[] tagsArray = tags.split(SEPARATOR);
                for (String tag : tagsArray) {
                    if (!TextUtils.isEmpty(tag)) {
                        inputs.add(tag);
                    }
                }
            }
        }
        return inputs;
    }

    @Override
    public void operate(@NonNull Object feature, @NonNull OperatorConfig operator, @Nullable ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{feature, operator, callback}, this, quickRedirect, false, "9f97994644576d05448b0f5e3743efc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{feature, operator, callback}, this, quickRedirect, false, "9f97994644576d05448b0f5e3743efc9");
            return;
        }
        AlitaLogger.log("AlitaJSOperatorProducer.operate(): opName = " + operator.opName);
        // Final because both nested callbacks capture it and it is only read after loading
        // finishes.
        final JSONObject json = new JSONObject();
        boolean isOperatorConfigAvailable = false;
        // With an empty opName nothing is built, the flag stays false and the caller gets the
        // failure at the end of the method.
        if (!TextUtils.isEmpty(operator.opName)) {
            try {
                json.putOpt(KEY_OP_NAME, operator.opName);

                // A List feature is copied element by element into a JSONArray so it reaches the
                // script as an array; any other feature is stored as the object itself.
                if (feature instanceof List) {
                    JSONArray featureArray = new JSONArray();
                    for (Object item : (List) feature) {
                        featureArray.put(item);
                    }
                    json.putOpt(KEY_FEATURE, featureArray);
                } else {
                    json.putOpt(KEY_FEATURE, feature);
                }

                JSONArray paramsArray = new JSONArray();
                if (operator.opParams != null) {
                    for (Object item : operator.opParams) {
                        // Null parameters are dropped, so positions shift: params [a, null, b]
                        // reach the script as ["a","b"].
                        if (item != null) {
                            paramsArray.put(item);
                        }
                    }
                }
                json.putOpt(KEY_OP_PARAMS, paramsArray);
                // Set only after all three fields were written; any exception while building skips
                // this line, logs the cause and ends in the "not available" failure.
                isOperatorConfigAvailable = true;

                AlitaLogger.log("AlitaJSOperatorProducer.operate(): params = " + paramsArray.toString());
            } catch (Exception e) {
                AlitaLogger.log("AlitaJSOperatorProducer.operate(): make params failed, e = " + e.toString());
            }
        }

        AlitaLogger.log("AlitaJSOperatorProducer.operate(): isOperatorConfigAvailable = " + isOperatorConfigAvailable);
        if (isOperatorConfigAvailable) {
            AlitaLogger.log("AlitaJSOperatorProducer.operate(): loadScript : bundle = " + bundle.getBundleId());
            // Asynchronous: the engine reports back through this callback with the task key of the
            // loaded script, and only then is the task run.
            ScriptEngine.getInstance().loadScript(bundle, new JsEngineCallback() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onSuccess(@Nullable String taskKey, @Nullable AlitaJSValue jsValue) {
                    if (PatchProxy.isSupport(new Object[]{taskKey, jsValue}, this, quickRedirect, false, "af1bd3487cb5e48de27a9ce57082d4b3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{taskKey, jsValue}, this, quickRedirect, false, "af1bd3487cb5e48de27a9ce57082d4b3");
                        return;
                    }
                    AlitaLogger.log("AlitaJSOperatorProducer.operate.loadScript.onSuccess(): loadScript success : bundle = " + bundle.getBundleId() + ", taskKey = " + taskKey);
                    // An empty key cannot be run, so it is routed to this loadScript callback's
                    // own onFailed.
                    if (!TextUtils.isEmpty(taskKey)) {
                        List<Object> args = new ArrayList<>();
                        // The whole request travels as one argument, args[0], holding opName,
                        // feature and opParams.
                        args.add(json);
                        AlitaLogger.log("AlitaJSOperatorProducer.operate(): runTask : bundle = " + bundle.getBundleId() + ", taskKey = " + taskKey + ", arg[0] = " + ((JSONObject) args.get(0)).toString());
                        ScriptEngine.getInstance().runTask(taskKey, args, new JsEngineCallback() {
                            public static ChangeQuickRedirect quickRedirect;

                            @Override
                            public void onSuccess(@Nullable String taskKey, @Nullable AlitaJSValue jsValue) {
                                if (PatchProxy.isSupport(new Object[]{taskKey, jsValue}, this, quickRedirect, false, "2a02505952ed8782b47846fd14c26d6c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{taskKey, jsValue}, this, quickRedirect, false, "2a02505952ed8782b47846fd14c26d6c");
                                    return;
                                }
                                AlitaLogger.log("AlitaJSOperatorProducer.operate.runTask.onSuccess(): runTask success : bundle = " + bundle.getBundleId() + ", taskKey = " + taskKey + ", result = " + (jsValue != null ? jsValue.stringValue() : "null"));
                                if (jsValue != null) {
                                    try {
                                        // The reply text must be a JSON object; for example
                                        // {"data":[0.2,0.8]} yields the result list [0.2, 0.8],
                                        // and a missing or non-array "data" leaves result null.
                                        JSONObject resultJson = new JSONObject(jsValue.stringValue());
                                        JSONArray resultArray = resultJson.optJSONArray("data");
                                        List<Object> result = null;
                                        if (resultArray != null) {
                                            result = new ArrayList<>();
                                            for (int i = 0, length = resultArray.length(); i < length; i++) {
                                                result.add(resultArray.get(i));
                                            }
                                        }
                                        // An empty "data" array still gives an empty list and
                                        // counts as success; only a missing or non-array "data"
                                        // fails.
                                        if (result != null) {
                                            OperatorResultUtils.notifySuccess(callback, result);
                                        } else {
                                            // Calls the runTask callback's own onFailed, so the
                                            // log line reads as a runTask failure before
                                            // notifyFailure is sent.
                                            onFailed(new Exception("result list is empty"));
                                        }
                                    } catch (Exception e) {
                                        // Any exception thrown in the try block, including a parse
                                        // error of the reply, is replaced by this fixed message,
                                        // so the original exception is not passed on.
                                        onFailed(new Exception("result is not json array"));
                                    }
                                } else {
                                    onFailed(new Exception("result is null"));
                                }
                            }

                            // Reached from the engine and from the three checks above; each route
                            // logs and forwards e, which may be null, to the caller's callback.
                            @Override
                            public void onFailed(@Nullable Exception e) {
                                if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, "b8e48677d7beebb7b884a46f8f8c5a75", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, "b8e48677d7beebb7b884a46f8f8c5a75");
                                    return;
                                }
                                AlitaLogger.log("AlitaJSOperatorProducer.operate.runTask.onFailed(): runTask failed : bundle = " + bundle.getBundleId() + ", taskKey = " + taskKey + ", e = " + (e != null ? e.toString() : "null"));
                                OperatorResultUtils.notifyFailure(callback, e);
                            }
                        });
                    } else {
                        // Here this is the loadScript callback, so an empty key is logged as a
                        // loadScript failure rather than a runTask one.
                        this.onFailed(new Exception("taskKey is empty"));
                    }
                }

                @Override
                public void onFailed(@Nullable Exception e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, quickRedirect, false, "59efe25f6690fb111df95cc5badb0819", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, quickRedirect, false, "59efe25f6690fb111df95cc5badb0819");
                        return;
                    }
                    AlitaLogger.log("AlitaJSOperatorProducer.operate.loadScript.onFailed(): loadScript failed : bundle = " + bundle.getBundleId() + ", e = " + (e != null ? e.toString() : "null"));
                    // The exception from the engine, possibly null, goes to the caller unchanged;
                    // no task is run on this path.
                    OperatorResultUtils.notifyFailure(callback, e);
                }
            });
        } else {
            // Fails at once on the calling thread, before any script is loaded, when opName was
            // empty or building the request threw.
            OperatorResultUtils.notifyFailure(callback, new Exception("operator config is not available"));
        }
    }
}
