/*
 * Lets the debugger call a registered native method on the device and get its result back. handle
 * reads the target module, the method, the JSON argument string and the callback id from the
 * message. It looks the method up through NativeModuleManager, enables JsExecutorSwitch, and
 * schedules the call on the debug task executor, using the message's module as task key. When the
 * native side answers, the result goes back through sendNativeResultBackToJS with callback type
 * callbackAlita and context id 0.
 */
package com.sankuai.waimai.alita.assistant.debugger.modules;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.DebugJSExecutorManager;
import com.sankuai.waimai.alita.assistant.debugger.controller.AlitaDebugMessage;
import com.sankuai.waimai.alita.core.jsexecutor.NativeModuleManager;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsCallback;
import com.sankuai.waimai.alita.core.jsexecutor.modules.JsExecutorSwitch;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;
import com.sankuai.waimai.alita.core.utils.CollectionUtils;

import java.util.Map;

import org.json.JSONObject;

public class InvokeNativeModule extends BaseDebugModule {
    public static ChangeQuickRedirect changeRedirect5;


    @Override
    public void handle(final AlitaDebugMessage message, JSONObject messageTypeCount, final ResultSender sender) {

        if (PatchProxy.isSupport(new Object[]{message, messageTypeCount, sender}, this, changeRedirect5, false, "962b853df4c590e71b94a55b7a43d78d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, messageTypeCount, sender}, this, changeRedirect5, false, "962b853df4c590e71b94a55b7a43d78d");
            return;
        }
        // A null message or args is dropped with no reply.
        if (message == null || message.args == null) {
            // 接收的数据有问题
            return;
        }

        // Two module fields are in play: the message's top-level module is the task key, while
        // args.module names the native module to call.
        final String taskKey = message.module;
        final String module = message.args.module;
        final String method = message.args.method;
        final String callArgs = message.args.argsJSONStr;
        final String callbackId = message.args.callBackId;
        AlitaLogger.log("InvokeNativeDebugMethod processDebugMessage | taskKey : " + taskKey + "| module : " + module + "| method : " + method + "| callBackID : " + callbackId);

        // 映射到 module
        Map<String, JsExecutorSwitch> jsExecutorSwitchMap = NativeModuleManager.getInstance().getMethods(module);
        // An unknown module, or one with no methods, is only logged, and the debugger gets no
        // reply.
        if (CollectionUtils.isMapEmpty(jsExecutorSwitchMap)) {
            AlitaLogger.log("InvokeNativeDebugMethod processDebugMessage 无法匹配到对应的 module | " + module);
            return;
        }
        // 映射到 method
        final JsExecutorSwitch executorSwitch = jsExecutorSwitchMap.get(method);
        // A method name the module does not offer is likewise only logged. The static execution
        // switch is turned on only after both lookups succeed.
        if (executorSwitch == null) {
            AlitaLogger.log("InvokeNativeDebugMethod processDebugMessage 无法匹配到对应的 method | " + method);
            return;
        }

        // 打开执行开关
        JsExecutorSwitch.setEnabled(true);
        // 执行逻辑
        DebugJSExecutorManager.getInstance().getTaskExecutor().execute(taskKey, new Runnable() {
            public static ChangeQuickRedirect changeRedirect;


            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e66badaf4a7a4d6b12d5335fe8ec1edb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e66badaf4a7a4d6b12d5335fe8ec1edb");
                    return;
                }
                // The call runs inside the executor's Runnable for taskKey, and its result reaches
                // this handler only through the JsCallback.
                executorSwitch.invoke(taskKey, callArgs, callbackId, new JsCallback() {
                    public static ChangeQuickRedirect changeRedirect;


                    @Override
                    public void onResult(String callBackId, String nativeResult) {

                        if (PatchProxy.isSupport(new Object[]{callBackId, nativeResult}, this, changeRedirect, false, "e3026438234915a31ed65a1c30bcd8e9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{callBackId, nativeResult}, this, changeRedirect, false, "e3026438234915a31ed65a1c30bcd8e9");
                            return;
                        }
                        AlitaLogger.log("InvokeNativeDebugMethod taskKey: " + taskKey + ", nativeResult:" + nativeResult + ", callbackId:" + callBackId);
                        // The callback id sent back is the one from the message, not the
                        // callBackId passed to onResult. The module and method echo the request.
                        sender.sendNativeResultBackToJS(0, taskKey, "callbackAlita", module, method, nativeResult, callbackId);
                    }
                });
            }
        });
    }
}
