/*
 * Runs an HTTP request for Flutter's "request" method through HttpClient and answers
 * asynchronously. Dart supplies method, path, params and header, and HttpClient's listener feeds
 * the result to handleResponse or handleError. Both paths reply through onSuccess with a map
 * holding either "data" or "error", so Dart tells success from failure by those keys, never by
 * onError.
 */
package qcs.r.meishi.flutter.plugins.dispatch.handler;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.toolkit.jsonconvert.JsonUtils;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qcs.r.meishi.flutter.plugins.dispatch.ReplyCallback;
import qcs.meishi.flutter.plugins.network.BaseResponse;
import qcs.meishi.flutter.plugins.network.HttpClient;

public class RequestMessageHandler implements MethodHandler<Map> {

    private static final String TAG = "Meishi-Android-RequestHandler";

    private static final String METHOD_REQUEST = "request";

    @Override
    public boolean handle(MethodCall methodCall, ReplyCallback<Map> replyCallback) {
        dispatchMethod(methodCall.method, (Map) methodCall.arguments, replyCallback);
        return true;
    }


    /**
     * 处理关于网络请求的方法调用
     */
    private void dispatchMethod(String methodName, Map arguments, ReplyCallback<Map> replyCallback) {
        Logger.debug(TAG, "handleRequestMethod:" + methodName + ", args:" + arguments);

        switch (methodName) {
            case METHOD_REQUEST:
                String httpMethod = (String) arguments.get("method");
                String path = (String) arguments.get("path");
                Map httpParams = (Map) arguments.get("params");
                // The "header" map is passed as the second argument of get and post, ahead of the
                // "params" map.
                Map bodyParams = (Map) arguments.get("header");
                HttpClient.ResponseListener callback = new HttpClient.ResponseListener() {
                    @Override
                    public void onSuccess(String requestUrl, BaseResponse baseResponse) {
                        handleResponse(baseResponse, replyCallback);
                    }

                    @Override
                    public void onFailure(String requestUrl, int errorCode, Throwable throwable) {
                        handleError(throwable, errorCode, replyCallback);
                    }
                };
                // Only the exact string "GET" selects get; null, "get" or any other method sends a
                // POST.
                if (httpMethod != null && httpMethod.equals("GET")) {
                    HttpClient.getInstance().get(path, bodyParams, httpParams, callback);
                } else {
                    HttpClient.getInstance().post(path, bodyParams, httpParams, callback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理网络异常
     */
    private void handleError(Throwable throwable, int code, ReplyCallback<Map> replyCallback) {
        Logger.debug(TAG, "handleError:" + throwable);
        // A transport failure still replies through onSuccess; the description is whatever
        // getMessage returns, which may be null.
        replyCallback.onSuccess(buildErrorMap(code, throwable.getMessage()));
    }

    /**
     * 处理网络返回
     */
    private void handleResponse(BaseResponse baseResponse, ReplyCallback<Map> replyCallback) {
        Logger.debug(TAG, "handleResponse , code:" + baseResponse.code + " data:" + baseResponse.data);
        // Code 0 marks success: data is turned into a string and parsed as JSON into a map, so
        // data {"a":1} replies {"data":{"a":1}}. Any other code, such as 401, replies
        // {"error":{"code":401,"description":""}}.
        if (baseResponse.code == 0) {
            Map map = new HashMap();
            map.put("data", JsonUtils.fromJson(String.valueOf(baseResponse.data), JsonUtils.MAP_TYPE));
            replyCallback.onSuccess(map);
        } else {
            replyCallback.onSuccess(buildErrorMap(baseResponse.code, ""));
        }

    }

    /**
     * 构造错误时候的回调数据格式
     */
    private Map<String, Object> buildErrorMap(int errorCode, String errorMessage) {
        // The nested error map gives Dart one shape for both transport failures and non-zero
        // server codes.
        Map<String, Object> error = new HashMap<>();
        error.put("code", errorCode);
        error.put("description", errorMessage);

        Map<String, Object> map = new HashMap<>();
        map.put("error", error);
        return map;
    }


    @Override
    public List<String> getMethodNames() {
        List<String> consumeMethodNames = new ArrayList<>();
        consumeMethodNames.add(METHOD_REQUEST);
        return consumeMethodNames;
    }
}
