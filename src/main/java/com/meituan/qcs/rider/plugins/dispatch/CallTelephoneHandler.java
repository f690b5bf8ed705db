/*
 * Handles the "callTelephone" request through PluginManager. register adds a new instance as a
 * listener, and b returns the one action name it answers. The map-taking a reads the "phone"
 * entry, hands it to PhoneUtils.makePhoneCall and then passes true to reply.a. No state is kept
 * between calls apart from the static changeQuickRedirect used by the PatchProxy guards.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.utils.PhoneUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * Function: 拨打电话
 */
public class CallTelephoneHandler implements c_2<Boolean> {

    /**
     * Passed to each PatchProxy guard; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object trustedInfo) {
    }

    @Override
    public boolean a(String action, Map map, e<Boolean> reply) {
        // When PatchProxy reports a replacement for this method, that result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{action, map, reply}, this, changeQuickRedirect, false, "6e9cc76c6e09cf1458aba797f39bd88b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{action, map, reply}, this, changeQuickRedirect, false, "6e9cc76c6e09cf1458aba797f39bd88b");
        }
        // action is not inspected, so every call reaching here dials and returns true.
        callTelephone(map, reply);
        return true;
    }

    private void callTelephone(Map map, e<Boolean> reply) {
        if (PatchProxy.isSupport(new Object[]{map, reply}, this, changeQuickRedirect, false, "c3a7192d2a14f033b9bad9124ca67a68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, reply}, this, changeQuickRedirect, false, "c3a7192d2a14f033b9bad9124ca67a68");
            return;
        }
        // A map without "phone" yields null, which is passed on unchanged; a non-String value
        // throws ClassCastException before any dialing.
        String phone = (String) map.get("phone");
        PhoneUtils.makePhoneCall(phone);
        // If makePhoneCall throws, reply.a is never called.
        reply.a(true);
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6db0db298c76a36724e2cb363e49871", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6db0db298c76a36724e2cb363e49871");
        }
        List<String> actions = new ArrayList<>();
        actions.add("callTelephone");
        return actions;
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5ea0da50d65215a779f3755d14e2d7cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5ea0da50d65215a779f3755d14e2d7cf");
            return;
        }
        // Each call adds another new instance; duplicate listeners are not prevented here.
        PluginManager.getInstance().addListener(new CallTelephoneHandler());
    }
}
