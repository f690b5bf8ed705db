/*
 * Native handler that a JS scene script calls into. process receives a JSON command, dispatch
 * parses it into an Action and routes on its action field, and the outcome goes back through the
 * inherited sendCallback or sendErrorCallback. Two commands exist: "log" forwards a string to the
 * logger under its own tag, and "readHornConfigInfo" returns one of two integer thresholds from
 * HornConfigManager. Each failed step sends an error callback and returns, so every dispatch ends
 * in exactly one callback.
 */
package qcs.safety.android.scene.detect.logic.func.alita.native_module;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meituan.qcs.logger.Logger;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsCallback;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsExecutorSwitch;

import java.util.Map;

import qcs.safety.android.scene.detect.base.HornConfigManager;

public class AlitaNativeMethod extends JsExecutorSwitch {
    private static final String TAG = "[SSD]" + AlitaNativeMethod.class.getSimpleName();
    /**
     * A separate tag, so lines written by the script can be told apart from this class's own logs.
     */
    private static final String LOG_TAG = "[SSD_JS_LOG]";
    private static final String ACTION_LOG = "log";
    private static final String ACTION_READ_HORN_CONFIG = "readHornConfigInfo";
    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_KEY = "key";

    /**
     * Handler name returned by getMethodName; NativeModuleRegistry registers this class under the
     * same literal.
     */
    public static final String MODULE_NAME = "qcsddsNativeModuleMethod";

    private static final String KEY_APP_STATE_THRESHOLD = "appStateBackgroundEventThreshold";
    private static final String KEY_PHONE_CALL_THRESHOLD = "phoneCallEventThreshold";

    /**
     * Logs the raw request, then passes methodName on as the id that dispatch attaches to every
     * callback.
     */
    @Override
    public void process(String taskCode, String param, String methodName, JsCallback callbackId) {
        Logger.debug(TAG, "process(): taskKey = " + taskCode + ", args = " + param);
        dispatch(taskCode, param, methodName, callbackId);
    }

    @Override
    public String getMethodName() {
        return MODULE_NAME;
    }

    /**
     * Expects params like
     * {"action":"readHornConfigInfo","param":{"key":"phoneCallEventThreshold"}}. Malformed JSON
     * raises a JsonParseException subclass, which is treated the same as a parse that yields null
     * or an action without a name.
     */
    private void dispatch(String taskKey, String params, String callbackId, final JsCallback callback) {
        if (TextUtils.isEmpty(params)) {
            sendErrorCallback(callback, callbackId, "CANNOT parse: args is empty.");
            Logger.trace(TAG, "CANNOT parse: args is empty.");
            return;
        }
        Action action;
        try {
            action = new Gson().fromJson(params, Action.class);
        } catch (JsonParseException e) {
            action = null;
        }

        if (action == null || TextUtils.isEmpty(action.action)) {
            sendErrorCallback(callback, callbackId, "PARSE ERROR: failed to parse action from args.");
            Logger.trace(TAG, "PARSE ERROR: failed to parse action from args, args = " + params);
            return;
        }
        // For log, param must hold "content". The success callback carries the fixed string
        // "result", not the logged text.
        if (TextUtils.equals(action.action, ACTION_LOG)) {
            if (action.param == null || action.param.isEmpty() || !action.param.containsKey(PARAM_CONTENT)) {
                sendErrorCallback(callback, callbackId, "PARSE ERROR: failed to parse param from args.");
                Logger.trace(TAG, "PARSE ERROR: failed to parse param from args, args = " + params);
                return;
            }
            logJs(action.param.get(PARAM_CONTENT));
            sendCallback(taskKey, callback, callbackId, 0, "success", "result");
            Logger.trace(TAG, "SUCCESS: args = " + params);
        } else if (TextUtils.equals(action.action, ACTION_READ_HORN_CONFIG)) {
            if (action.param == null || action.param.isEmpty() || !action.param.containsKey(PARAM_KEY)) {
                sendErrorCallback(callback, callbackId, "PARSE ERROR: failed to parse param from args.");
                Logger.trace(TAG, "PARSE ERROR: failed to parse param from args, args = " + params);
                return;
            }
            // -1 also serves as the failure marker, so a threshold actually configured as -1 is
            // reported as an error too.
            int result = readHornValue(action.param.get(PARAM_KEY));
            if (result == -1) {
                sendErrorCallback(callback, callbackId, "PARSE ERROR: failed to parse key value, return invalid value.");
                Logger.trace(TAG, "PARSE ERROR: failed to parse key value, return invalid value");
                return;
            }
            sendCallback(taskKey, callback, callbackId, 0, "success", result);
            Logger.trace(TAG, "SUCCESS: args = " + params + ", result = " + result);
        } else {
            sendErrorCallback(callback, callbackId, "CANNOT parse: undefined method, args = " + params);
        }
    }

    private void logJs(String content) {
        Logger.trace(LOG_TAG, content);
    }

    /**
     * Maps the two known keys to their scene thresholds, reading the current config on each call.
     * An empty or unknown key logs and gives -1.
     */
    private int readHornValue(String key) {
        if (TextUtils.isEmpty(key)) {
            Logger.trace(TAG, "failed to exec readHorn from JS, hornKey is empty.");
            return -1;
        }
        HornConfigManager.Data data = HornConfigManager.getConfig();
        switch (key) {
            case KEY_APP_STATE_THRESHOLD:
                return data.playPhoneScene.eventThreshold;
            case KEY_PHONE_CALL_THRESHOLD:
                return data.phoneCallScene.eventThreshold;
            default:
                Logger.trace(TAG, "failed to exec readHorn from JS, unknown hornKey = " + key);
                return -1;
        }
    }

    @Keep
    private static class Action {
        private String action;
        private Map<String, String> param;
    }

}
