/*
 * Maps eight method names on the connect channel to ConnectManager. Each call reads "name", an
 * optional "timeout" and, for connect and addWifiConfiguration, "password" from the argument map.
 * Only getConnectStatus, getIp and hasConnect answer through replyCallback.onSuccess. The other
 * five never call replyCallback, so the Dart side gets no direct result from them.
 */
package qcs.r.meishi.flutter.plugins.dispatch.handler;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qcs.r.meishi.flutter.plugins.connect.ConnectManager;
import qcs.r.meishi.flutter.plugins.dispatch.ReplyCallback;

public class ConnectMessageHandler implements MethodHandler<Object> {

    private static final String TAG = "Meishi-Plugin-ConnectMessageHandler";

    private static final String METHOD_GET_CONNECT_STATUS = "getConnectStatus";
    private static final String METHOD_CONNECT = "connect";
    private static final String METHOD_DISCONNECT = "disconnect";
    private static final String METHOD_GET_IP = "getIp";
    private static final String METHOD_HAS_CONNECT = "hasConnect";
    private static final String METHOD_CONNECT_GO_SETTING_WIFI = "connectGoSettingWifi";

    private static final String METHOD_CHECK_ACTIVE_NETWORK = "checkActiveNetwork";
    private static final String METHOD_ADD_WIFI_CONFIGURATION = "addWifiConfiguration";



    @Override
    public boolean handle(MethodCall methodCall, ReplyCallback<Object> replyCallback) {
        // Every method here expects an argument map, even connectGoSettingWifi, because
        // dispatchMethod reads "name" and "timeout" before it switches on the method name.
        dispatchMethod(methodCall.method, (Map) methodCall.arguments, replyCallback);
        return true;
    }

    @Override
    public List<String> getMethodNames() {
        // These names must not overlap with any other handler registered on the same channel, or
        // MsgDispatcher.registerHandlers throws.
        List<String> consumeMethodNames = new ArrayList<>();
        consumeMethodNames.add(METHOD_GET_CONNECT_STATUS);
        consumeMethodNames.add(METHOD_CONNECT);
        consumeMethodNames.add(METHOD_DISCONNECT);
        consumeMethodNames.add(METHOD_GET_IP);
        consumeMethodNames.add(METHOD_CHECK_ACTIVE_NETWORK);
        consumeMethodNames.add(METHOD_HAS_CONNECT);
        consumeMethodNames.add(METHOD_CONNECT_GO_SETTING_WIFI);
        consumeMethodNames.add(METHOD_ADD_WIFI_CONFIGURATION);

        return consumeMethodNames;
    }


    private void dispatchMethod(String methodName, Map arguments, ReplyCallback<Object> replyCallback) {
        String wifiName = (String) arguments.get("name");
        // -1 is used when Dart sends no timeout. The int cast needs a value that the standard
        // codec delivers as Integer; a Dart int too large for 32 bits arrives as Long and fails
        // the cast.
        int timeout = -1;
        if(arguments.get("timeout") != null){
            timeout = (int) arguments.get("timeout");
        }
        switch (methodName) {
            case METHOD_GET_CONNECT_STATUS:
                // Replies with the network id that WifiHelper returns for the name.
                replyCallback.onSuccess(ConnectManager.getInstance().getConnectStatus(wifiName));
                break;
            case METHOD_CONNECT:
                String connectPassword = (String) arguments.get("password");
                // Returns without calling replyCallback.
                ConnectManager.getInstance().connect(wifiName, connectPassword, timeout);
                break;
            case METHOD_DISCONNECT:
                ConnectManager.getInstance().disconnect(wifiName,timeout);
                break;
            case METHOD_GET_IP:
                replyCallback.onSuccess(ConnectManager.getInstance().getIp(wifiName));
                break;
            case METHOD_HAS_CONNECT:
                replyCallback.onSuccess(ConnectManager.getInstance().hasConnect(wifiName));
                break;
            case METHOD_CONNECT_GO_SETTING_WIFI:
                ConnectManager.getInstance().connectGoSettingWifi();
                break;
            case METHOD_CHECK_ACTIVE_NETWORK:
                ConnectManager.getInstance().checkActiveNetwork(wifiName);
                break;
            case METHOD_ADD_WIFI_CONFIGURATION:
                String lbsPassword = (String) arguments.get("password");
                ConnectManager.getInstance().addWifiConfiguration(wifiName, lbsPassword);
                break;
            // Unreachable through MsgDispatcher, which only routes the names in getMethodNames.
            default:
                break;
        }


    }
}
