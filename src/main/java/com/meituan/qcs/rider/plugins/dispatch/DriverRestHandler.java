/*
 * Bridges four incoming method names on the "QcsrService" service to the shared
 * DriverRestController singleton: starting or stopping rest polling, marking rest as running,
 * waking the driver from rest, and uploading rest status. Calls reach a(String, Map, e), which
 * compares the name against fixed strings and routes it to a private method. b() returns the same
 * four names. register() adds a new instance to PluginManager.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.driverrest.DriverRestCallback;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.r.plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import xservicekit.handler.e;

public class DriverRestHandler implements xservicekit.handler.c_2<Object> {
    private static final String TAG = "Flutter-Driverrest";

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public boolean a(String method, Map arguments, e<Object> answerHandler) {
        Logger.trace(TAG, "name:" + method);
        // An unrecognized name matches no branch, so nothing is handed to answerHandler, yet true
        // is still returned.
        if (TextUtils.equals(method, "startPollingDriverRest")) {
            startPollingDriverRest(arguments, answerHandler);
        } else if (TextUtils.equals(method, "driverAwakeFromRest")) {
            driverAwakeFromRest(arguments, answerHandler);
        } else if (TextUtils.equals(method, "wsUploadDriverRestStatus")) {
            uploadDriverRestStatus(arguments, answerHandler);
        } else if (TextUtils.equals(method, "onDriverRest")) {
            onDriverRest(arguments, answerHandler);
        }
        return true;
    }

    private void onDriverRest(Map arguments, e<Object> answerHandler) {
        // Unboxing the map value means a missing "start" throws NullPointerException and a
        // non-Boolean throws ClassCastException.
        boolean start = (Boolean) arguments.get("start");
        DriverRestController.getInstance().setRunning(start);
        answerHandler.a(null);
    }

    private void uploadDriverRestStatus(Map arguments, e<Object> answerHandler) {
        DriverRestController.getInstance().uploadWsDriverStatus();
        answerHandler.a(null);
    }

    private void driverAwakeFromRest(Map arguments, e<Object> answerHandler) {
        // "needRequest" must be present and Boolean, or the cast or unboxing throws before polling
        // is stopped.
        boolean needRequest = (boolean) arguments.get("needRequest");
        if (needRequest) {
            // The driverRestOff result is subscribed with empty callbacks, so its values and
            // errors are dropped; stopPolling and the reply run at once without waiting for it.
            DriverRestController.getInstance().driverRestOff().subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {

                }
            });
        }
        DriverRestController.getInstance().stopPolling();
        answerHandler.a(null);
    }

    private void startPollingDriverRest(Map arguments, e<Object> answerHandler) {
        // For example, times = 0 or -3 takes the first branch: start() is called and false is
        // answered at once, with no polling.
        int times = (int) arguments.get("times");
        if (times <= 0) {
            DriverRestController.getInstance().start();
            answerHandler.a(false);
        } else {
            // With a positive count the answer (true) is given from onPoll, so the reply comes
            // only when the controller invokes the callback, not before this method returns.
            DriverRestController.getInstance().startPolling(times, new DriverRestCallback() {
                @Override
                public void onPoll(int curTime) {
                    answerHandler.a(true);
                }
            });
        }
    }

    @Override
    public List<String> b() {
        // These names must match the strings compared in a(String, Map, e), or a listed method is
        // never routed.
        List<String> methods = new ArrayList<>();
        methods.add("startPollingDriverRest");
        methods.add("driverAwakeFromRest");
        methods.add("onDriverRest");
        methods.add("wsUploadDriverRestStatus");
        return methods;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new DriverRestHandler());
    }

    // No handler context is kept.
    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {}
}
