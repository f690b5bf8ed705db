/*
 * Answers Flutter's getUUID call by replying through onSuccess with the value from UuidProvider.
 * The argument map is cast but never read.
 */
package qcs.r.meishi.flutter.plugins.dispatch.handler;

import com.meituan.qcs.r.module.toolkit.UuidProvider;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qcs.r.meishi.flutter.plugins.dispatch.ReplyCallback;

public class UuidMessageHandler implements MethodHandler<String> {

    private static final String TAG = "Meishi-Plugin-DownloadMessageHandler";

    private static final String METHOD_GET_UUID = "getUUID";

    @Override
    public boolean handle(MethodCall methodCall, ReplyCallback<String> replyCallback) {
        // Casting a null argument is allowed, so getUUID works when Dart sends no arguments.
        dispatchMethod(methodCall.method, (Map) methodCall.arguments,replyCallback);
        return true;
    }

    @Override
    public List<String> getMethodNames() {
        List<String> consumeMethodNames = new ArrayList<>();
        consumeMethodNames.add(METHOD_GET_UUID);
        return consumeMethodNames;
    }


    private void dispatchMethod(String methodName, Map arguments, ReplyCallback<String> replyCallback){
        switch (methodName){
            case METHOD_GET_UUID:
                // Replies at once, before handle returns.
                replyCallback.onSuccess(UuidProvider.getUuid());
                break;
            default:
                break;
        }
    }
}
