/*
 * Defines the contract for debug command modules. handle takes a parsed debugger message and
 * reports back through a ResultSender. The sender can send a JSON or string result keyed by
 * context id, task key and method name, or return a native call's result, with its callback, to
 * the JS side.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;

import org.json.JSONObject;

public interface DebugHandler {
    /**
     * 发送debug result
     */
    interface ResultSender {

        /**
         * 发送 debug result
         */
        void sendDebugResult(int contextId, String taskKey, String methodName, JSONObject result);

        /**
         * 发送 debug result 字符串类型
         */
        void sendDebugResult(int contextId, String taskKey, String methodName, String result);

        /**
         * 反馈一些结果到pc
         */
        void sendNativeResultBackToJS(int contextId, String taskKey, String callbackType, String module, String methodName, String result, String callback);
    }


    /**
     * 处理调试命令
     *
     * @param messageTypeCount MessageTypeCount
     * @param resultSender     回传block
     */
    void handle(AlitaDebugMessage message, JSONObject messageTypeCount, ResultSender resultSender);
}
