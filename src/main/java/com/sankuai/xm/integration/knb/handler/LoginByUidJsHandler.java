package com.sankuai.xm.integration.knb.handler;

import android.os.Handler;
import android.os.Looper;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.login.LoginManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Signs a user in to the IM server by uid and token (and the page's app id, else the client's);
 * answers once the server has taken the login, or with the server's refusal.
 */
public class LoginByUidJsHandler extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.loginUid", null, LoginByUidJsHandler.class);
    }

    @Override
    public void innerExe() {
        long uid = jsBean().argsJson.optLong("uid", 0);
        String token = jsBean().argsJson.optString(tokenKey(), "");
        if (uid <= 0 || token.isEmpty()) {
            jsCallbackError(10011, "uid or token param error");
            return;
        }
        short appId = (short) jsBean().argsJson.optInt("appId", LoginManager.getInstance().getAppId());
        final AtomicBoolean answered = new AtomicBoolean(false);
        IMClient.getInstance().registerConnectListener(new IMClient.ConnectListener() {
            @Override
            public void onStatusChanged(ConnectStatus status) {
                if (status == ConnectStatus.CONNECTED && answered.compareAndSet(false, true)) {
                    done(this);
                    jsCallback("{\"uid\": " + IMClient.getInstance().getUid() + "}");
                }
            }

            @Override
            public void onAuthError(int code) {
                if (answered.compareAndSet(false, true)) {
                    done(this);
                    jsCallbackError(code, "login refused");
                }
            }
        });
        IMClient.getInstance().connect(uid, token, appId);
    }

    /** The argument that holds the user's token. */
    protected String tokenKey() {
        return "token";
    }

    /** Drops the listener after the connection has finished telling its listeners. */
    private static void done(final IMClient.ConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IMClient.getInstance().unregisterConnectListener(listener);
            }
        });
    }
}
