/*
 * Constants for the debugger's message protocol: status codes, the method names that messages
 * carry and that DebugModuleRegistry looks handlers up by, and the JSON keys of a message and its
 * args. Fields of an interface are public static final by default, so these are compile-time
 * constants.
 */
package com.sankuai.waimai.alita.assistant.debugger.debugger;

public interface DebuggerConstants {

    /**
     * Numeric codes from -1 to 10; only NATIVE_ERROR_UNKNOWN and STATUS_OK carry a named meaning
     * here.
     */
    interface StatusCodes {
        int NATIVE_ERROR_UNKNOWN = -1;
        int STATUS_OK = 0;
        int STATUS_ONE = 1;
        int STATUS_TWO = 2;
        int STATUS_THREE = 3;
        int STATUS_FOUR = 4;
        int STATUS_FIVE = 5;
        int STATUS_SIX = 6;
        int STATUS_SEVEN = 7;
        int STATUS_EIGHT = 8;
        int STATUS_NINE = 9;
        int STATUS_TEN = 10;
    }

    /**
     * Each value equals its field name, so the method string in a message matches the registry key
     * directly.
     */
    interface MethodNames {
        String callback = "callback";
        String syncAlitaEnv = "syncAlitaEnv";
        String syncGlobalEnv = "syncGlobalEnv";
        String syncAlitaFeature = "syncAlitaFeature";
        String switchAlitaEnv = "switchAlitaEnv";
        String removeAllBundles = "removeAllBundles";
        String syncBundle = "syncBundle";
        String updateBundle = "updateBundle";
        String showApplicationLog = "showApplicationLog";
        String syncServiceConfig = "syncServiceConfig";
        String hotloadBundle = "hotloadBundle";
        String closeHotloadBundle = "closeHotloadBundle";
        String syncJSTaskCommonParams = "syncJSTaskCommonParams";

        interface NativeMethodNames {
            String invokeNativeModule = "invokeNativeModule";
            String callbackAlita = "callbackAlita";
        }
    }

    interface ProtocolKeys {
        String client = "client";

        /**
         * Top-level keys of every message that the send methods build: id, task, method and args.
         */
        interface MessageKeys {
            String id = "id";
            String task = "task";
            String method = "method";
            String args = "args";

            /**
             * Keys used inside the args object; ArgKeys.method has the same text as
             * MessageKeys.method but names the method inside args.
             */
            interface ArgKeys {

                String module = "module";
                String method = "method";
                String argsJSONStr = "argsJSONStr";
                String callBackID = "callBackID";
                String res = "res";
                String resEnvType = "resEnvType";
                /**
                 * The boolean fields are fixed true/false values kept next to the key they go
                 * with.
                 */
                boolean resEnvTypeFlagFalse = false;
                boolean resEnvTypeFlagTrue = true;
                String ddEnvType = "ddEnvType";
                boolean ddEnvTypeFlagFalse = false;
                boolean ddEnvTypeFlagTrue = true;
                String configEnvType = "configEnvType";
                boolean configEnvTypeFlagFalse = false;
                boolean configEnvTypeFlagTrue = true;
                String appName = "appName";
                String sdkVersion = "sdkVersion";
                String bundleID = "bundleID";
                String bundleURL = "bundleURL";
                String bizName = "bizName";
                String bundleVersion = "bundleVersion";
                String arguments = "arguments";
                String session_id = "session_id";
                String time_stamp = "time_stamp";
            }

        }
    }

}
