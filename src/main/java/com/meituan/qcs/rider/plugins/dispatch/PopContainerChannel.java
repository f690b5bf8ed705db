/*
 * On the "popToBottomMostContainer" request, asks ActivityStack to finish activities until
 * FlutterContainerWorkbenchActivity is reached, then replies true. The handler reads neither the
 * method name nor the body. register() passes a new instance to PluginManager.addListener, and
 * nothing else in the class is stateful apart from the static patch hook.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.rider.module.base.ActivityStack;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerWorkbenchActivity;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * 回到最底部的flutter容器
 *
 */
public class PopContainerChannel implements c_2<Boolean> {

    public static ChangeQuickRedirect quickRedirect;

    public PopContainerChannel() {
    }

    /**
     * Each call passes a fresh instance to PluginManager.addListener.
     */
    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "06143b4066f782a8d67136eae35873a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "06143b4066f782a8d67136eae35873a7");
        } else {
            PluginManager.getInstance().addListener(new PopContainerChannel());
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
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "312f72ae6d223ff5e0f18e9b3cad6366", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "312f72ae6d223ff5e0f18e9b3cad6366");
        } else {
            List<String> methodNames = new ArrayList();
            methodNames.add("popToBottomMostContainer");
            return methodNames;
        }
    }

    @Override
    public boolean a(String methodName, Map reqBody, e<Boolean> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "5534670dd2c01ecdc981c92683e52517", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "5534670dd2c01ecdc981c92683e52517");
        } else {
            ActivityStack.getInstance().finishActivitiesUntil(FlutterContainerWorkbenchActivity.class);
            replyObserver.a(true);
            return true;
        }
    }
}
