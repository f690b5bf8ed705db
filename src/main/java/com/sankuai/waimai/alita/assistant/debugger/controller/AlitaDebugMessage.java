/*
 * Turns a JSON object received from the debug server into a message with an integer id, a module,
 * a method and an optional nested set of arguments, and renders both back as text for logging.
 * AlitaDebugMessage.fromJson reads the top-level keys and, when an "args" object is present, hands
 * it to AlitaDebugArgs.fromJson, which copies string and boolean fields and fills defaults for
 * missing keys. Every method first asks PatchProxy whether its redirectTarget supports the call;
 * if so, the call is dispatched there and the body below is skipped.
 */
package com.sankuai.waimai.alita.assistant.debugger.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;

public class AlitaDebugMessage {
    /**
     * Each PatchProxy guard in this class consults this; when a guard reports support, the call
     * goes to the redirect instead of the method body.
     */
    public static ChangeQuickRedirect redirectTarget;
    public int id;
    public String module;
    public String method;
    /**
     * Stays null when the incoming JSON has no "args" key or when its value is not a JSON object.
     */
    public AlitaDebugArgs args;

    public static AlitaDebugMessage fromJson(JSONObject msgJO) {
        if (PatchProxy.isSupport(new Object[]{msgJO}, null, redirectTarget, true,
                        "30dd9a800f5c491ae5c18c0579e50bde",
                        4611686018427387904L)) {
            return (AlitaDebugMessage) PatchProxy.accessDispatch(
                            new Object[]{msgJO}, null,
                            redirectTarget, true,
                            "30dd9a800f5c491ae5c18c0579e50bde");
        }
        // The raw object is logged before the null check, so a null input still logs "<REC_RAW>
        // null" and then yields a null message.
        AlitaLogger.log("<REC_RAW> " + msgJO);

        AlitaDebugMessage msg = null;
        if (msgJO != null) {
            msg = new AlitaDebugMessage();
            // A missing "id" gives 0, and a missing "task" or "method" gives an empty string, not
            // null; note that the module field is filled from the "task" key.
            msg.id = msgJO.optInt("id");
            msg.module = msgJO.optString("task");
            msg.method = msgJO.optString("method");

            // optJSONObject returns null both for a missing key and for a non-object value, so for
            // example {"id":3,"task":"t","method":"m"} yields id 3, module "t", method "m" and
            // args null.
            JSONObject argsJO = msgJO.optJSONObject("args");
            if (argsJO != null) {
                msg.args = AlitaDebugArgs.fromJson(argsJO);
            }
        }
        return msg;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget,
                        false, "8afcb46086883a13fb98f13bdf57e6de",
                        4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(
                            new Object[]{}, this,
                            redirectTarget, false,
                            "8afcb46086883a13fb98f13bdf57e6de");
        }
        // Null fields print as the text null, so a message without args ends in args=null}.
        return "AlitaDebugMessage{" +
                "id='" + id + '\'' +
                ", module='" + module + '\'' +
                ", method='" + method + '\'' +
                ", args=" + args +
                '}';
    }

    /**
     * Arguments of one debug command; the three flags are boxed, but fromJson always fills them,
     * defaulting to false.
     */
    public static class AlitaDebugArgs {
        public static ChangeQuickRedirect redirectTarget;

        public String module;
        public String method;
        public String argsJSONStr;
        public String callBackId;
        public Boolean resEnvType;
        public Boolean ddEnvType;
        public Boolean configEnvType;
        public String bundleId;
        public String bundleUrl;
        public String bizName;
        public String bundleVersion;

        public static AlitaDebugArgs fromJson(JSONObject argsJO) {
            if (PatchProxy.isSupport(new Object[]{argsJO}, null,
                            redirectTarget, true, "87aed4c0b4bc7fff20bd4b896c60b1b1",
                            4611686018427387904L)) {
                return (AlitaDebugArgs) PatchProxy.accessDispatch(
                                new Object[]{argsJO}, null,
                                redirectTarget, true,
                                "87aed4c0b4bc7fff20bd4b896c60b1b1");
            }

            AlitaDebugArgs args = null;
            // A null input returns null rather than an empty instance.
            if (argsJO != null) {
                args = new AlitaDebugArgs();
                // Some keys differ in case from the fields: callBackID, bundleID and bundleURL
                // feed callBackId, bundleId and bundleUrl. Missing string keys become empty
                // strings and missing flags become false, so {"resEnvType":true} gives resEnvType
                // true and the other two flags false.
                args.module = argsJO.optString("module");
                args.method = argsJO.optString("method");
                args.argsJSONStr = argsJO.optString("argsJSONStr");
                args.callBackId = argsJO.optString("callBackID");
                args.resEnvType = argsJO.optBoolean("resEnvType", false);
                args.ddEnvType = argsJO.optBoolean("ddEnvType", false);
                args.configEnvType = argsJO.optBoolean("configEnvType", false);
                args.bundleId = argsJO.optString("bundleID");
                args.bundleUrl = argsJO.optString("bundleURL");
                args.bizName = argsJO.optString("bizName");
                args.bundleVersion = argsJO.optString("bundleVersion");
            }
            return args;
        }

        /**
         * This getter and isDdEnvType unbox their field, so the field must be non-null; instances
         * built by fromJson always satisfy this.
         */
        public boolean isConfigEnvType() {
            if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget,
                            false, "b3dd8efbfae16cf5b9b1a0ef19b0f025",
                            4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(
                                new Object[]{}, this,
                                redirectTarget, false,
                                "b3dd8efbfae16cf5b9b1a0ef19b0f025");
            }
            return configEnvType;
        }

        /**
         * Inverts the flag: the result is true when resEnvType was false or absent in the JSON.
         * The field is unboxed here, so it must be non-null, which fromJson guarantees.
         */
        public boolean isResEnvDisabled() {
            if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget,
                            false, "ac6e94ffc8d3d0067f171b83a794bfb9",
                            4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(
                                new Object[]{}, this, redirectTarget, false,
                                "ac6e94ffc8d3d0067f171b83a794bfb9");
            }
            return !resEnvType;
        }

        public boolean isDdEnvType() {
            if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget, false,
                            "975b124db9e9ab7ccf4cfd3c6e988c88",
                            4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(
                                new Object[]{}, this, redirectTarget, false,
                                "975b124db9e9ab7ccf4cfd3c6e988c88");
            }
            return ddEnvType;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[]{}, this, redirectTarget, false,
                            "80ea989559798a1c728d46b21ed92f36",
                            4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(
                                new Object[]{}, this, redirectTarget, false,
                                "80ea989559798a1c728d46b21ed92f36");
            }

            // Labels use the JSON key spellings callBackID, bundleID and bundleURL rather than the
            // field names.
            return "Args{" +
                    "module='" + module + '\'' +
                    ", method='" + method + '\'' +
                    ", argsJSONStr='" + argsJSONStr + '\'' +
                    ", callBackID='" + callBackId + '\'' +
                    ", resEnvType=" + resEnvType +
                    ", ddEnvType=" + ddEnvType +
                    ", configEnvType=" + configEnvType +
                    ", bundleID='" + bundleId + '\'' +
                    ", bundleURL='" + bundleUrl + '\'' +
                    ", bizName='" + bizName + '\'' +
                    ", bundleVersion='" + bundleVersion + '\'' +
                    '}';
        }
    }
}
