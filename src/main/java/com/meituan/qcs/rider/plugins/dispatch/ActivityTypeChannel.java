/*
 * Answers the "topViewIsFlutterView" request by reporting whether the topmost activity, as tracked
 * by ActivityTracker, has a class name that contains "Flutter". register() passes a new instance
 * to PluginManager.addListener. The request entry point a(String, Map, e) sends every call to
 * replyIsFlutterActivity and returns true. The boolean goes to the reply observer on the same
 * call. Apart from the static patch hook, the class holds no state.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.app.Activity;

import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * 判断最上层页面是否是flutter
 */
public class ActivityTypeChannel implements c_2<Object> {

    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "Flutter-QcsrPageChannelService_ActivityType";

    public ActivityTypeChannel() {
    }

    /**
     * Each call passes a fresh instance to PluginManager.addListener.
     */
    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "db58f4f98f3613519d5e3a45961f7e0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "db58f4f98f3613519d5e3a45961f7e0b");
        } else {
            PluginManager.getInstance().addListener(new ActivityTypeChannel());
        }

    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object data) {
    }

    // 服务名
    @Override
    public String c() {
        return "QcsrService";
    }

    // 处理的方法名列表
    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e42fad919a63c2f96d366f505b1c963b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e42fad919a63c2f96d366f505b1c963b");
        } else {
            List<String> methodNames = new ArrayList();
            methodNames.add("topViewIsFlutterView");
            return methodNames;
        }
    }

    @Override
    public boolean a(String methodName, Map reqBody, e<Object> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "194edb560ce4cb08d364c585bec33719", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "194edb560ce4cb08d364c585bec33719");
        } else {
            this.replyIsFlutterActivity(reqBody, replyObserver);
            return true;
        }
    }

    private void replyIsFlutterActivity(Map reqBody, e<Object> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{reqBody, replyObserver}, this, quickRedirect, false, "b602703d3597ab7765eb36cf5aebdc81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqBody, replyObserver}, this, quickRedirect, false, "b602703d3597ab7765eb36cf5aebdc81");
        } else if (replyObserver != null) {
            Activity topActivity = ActivityTracker.getInstance().getTopActivity();
            boolean isFlutter = false;
            // The match is a case-sensitive substring test on the fully qualified class name. A
            // class such as com.example.FlutterHostActivity counts, while flutterPage does not. A
            // null top activity leaves isFlutter false.
            if (topActivity != null && topActivity.getClass() != null && topActivity.getClass().getName().contains("Flutter")) {
                isFlutter = true;
                Logger.trace("Flutter-QcsrPageChannelService_ActivityType", "q4 flutter, act:" + topActivity.getClass().getName());
            }

            Logger.trace("Flutter-QcsrPageChannelService_ActivityType", "q4 flutter, isFlutter Act:" + isFlutter);
            replyObserver.a(isFlutter);
        }
    }
}
