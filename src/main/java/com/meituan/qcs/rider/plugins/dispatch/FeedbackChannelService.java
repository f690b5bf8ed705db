/*
 * Handles calls by asking the IActivityRouter service to open a page with a screenshot, passing
 * two empty strings, then calling result.a with null and returning true. register creates one
 * instance and adds it to PluginManager's listeners. The constructor looks up the router from
 * ServiceLocator, so the field is set before any call reaches a(String, Map, e). Most method
 * bodies first check PatchProxy.isSupport, and when a Robust patch applies they hand the call to
 * PatchProxy.accessDispatch instead.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.module.feedback.api.IActivityRouter;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class FeedbackChannelService implements c_2<Object> {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "Flutter-MethodChannel-OpenFeedbackWebPage";
    /**
     * Set by the constructor from ServiceLocator and read on every call to a(String, Map, e).
     */
    public IActivityRouter activityRouter;

    public static void register() {
        if (!PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "6ff315b6dfd4f250955df4a058449d5e", 4611686018427387904L)) {
            PluginManager.getInstance().addListener(new FeedbackChannelService());
        } else {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "6ff315b6dfd4f250955df4a058449d5e");
        }
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public String c() {
        // Every channel service in this package returns this same string.
        return "QcsrService";
    }

    @Override
    public void a(Object o) {
    }

    public FeedbackChannelService() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7b0259ed38136a837a490d77ff6d26ea", 4611686018427387904L)) {
            this.activityRouter = ServiceLocator.getDefaultService(IActivityRouter.class);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7b0259ed38136a837a490d77ff6d26ea");
        }
    }

    @Override
    public List<String> b() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "33f0b7c93836fdeb4d50f60b9015794d", 4611686018427387904L)) {
            List<String> arrayList = new ArrayList<>();
            arrayList.add("openFeedbackWebPage");
            return arrayList;
        }
        return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "33f0b7c93836fdeb4d50f60b9015794d");
    }

    @Override
    public boolean a(String method, Map arguments, e<Object> result) {
        if (!PatchProxy.isSupport(new Object[]{method, arguments, result}, this, patchRedirect, false, "d43c43ec4b4c19b5d8ad2d2701d3428e", 4611686018427387904L)) {
            this.activityRouter.openPageWithScreenshot("", "");
            result.a(null);
            return true;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{method, arguments, result}, this, patchRedirect, false, "d43c43ec4b4c19b5d8ad2d2701d3428e")).booleanValue();
    }
}
