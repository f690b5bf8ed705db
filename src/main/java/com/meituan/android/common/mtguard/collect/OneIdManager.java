/*
 * Holds a device id (dpid) obtained from OneIdHandler and offers itself as a probe that a
 * CollectTask can register under BIZ_ID. Every id lookup and listener registration first calls
 * NBridge.main3 with code 53, and a true first element turns the work off. At construction the
 * instance registers itself as a change listener. It drops that registration when onStateChanged
 * reports true and registers again when it reports false. When OneIdHandler pushes a different
 * non-empty id through call, the cached dpid is replaced and NBridge is told.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.DpidCallback;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OneIdManager implements BioProbe, DpidCallback {
    private static OneIdManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * An empty value means no id has been fetched yet, so getOneId repeats the lookup on each call
     * until it gets a non-empty id.
     */
    private String dpid;
    private Context context;
    private static final int BIZ_ID = 136;
    /**
     * Records whether this object is currently registered with OneIdHandler, so registering and
     * unregistering each happen once per state change.
     */
    private boolean registered;

    public OneIdManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8a24f6839f150023355678dea814f53a", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8a24f6839f150023355678dea814f53a");
            return;
        }
        this.dpid = "";
        this.registered = false;
        this.context = context;
        // Registration runs inside the constructor, so the first getInstance call also sets up the
        // listener with the context passed at that moment.
        registerListener();
    }

    public static OneIdManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "23125788a7621b0734d8ca8fceb48400", 5188146770730811392L)) {
            return (OneIdManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "23125788a7621b0734d8ca8fceb48400");
        }
        // Later calls ignore their context argument and return the instance built by the first
        // call.
        if (instance == null) {
            synchronized (OneIdManager.class) {
                if (instance == null) {
                    instance = new OneIdManager(context);
                }
            }
        }
        return instance;
    }

    private void registerTo(CollectTask collector) {
        if (PatchProxy.isSupport(new Object[]{collector}, this, changeQuickRedirect, false, "5c3fcb2111d01365759b14aa8fa8b876", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{collector}, this, changeQuickRedirect, false, "5c3fcb2111d01365759b14aa8fa8b876");
            return;
        }
        try {
            // The id is fetched before the probe is added. If either step throws, registration is
            // skipped silently.
            getOneId();
            collector.registerProbe(BIZ_ID, this);
        } catch (Throwable ignored){
        }
    }

    private void registerListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1efb6377d198b9771158d7d5d7ef2112", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1efb6377d198b9771158d7d5d7ef2112");
            return;
        }
        try {
            if (!registered) {
                // a true result from the native side disables this collector
                Object[] result = NBridge.main3(53, new Object[]{BIZ_ID});
                // A null result counts as false, so registration goes ahead when the native side
                // gives no answer.
                if (result != null ? ((Boolean) result[0]).booleanValue() : false) {
                    return;
                }
                OneIdHandler.getInstance(context).registerChangeListener(this);
                // The flag is set only after registerChangeListener returns, so a registration
                // that throws leaves it false and a later call can try again.
                registered = true;
            }
        } catch (Throwable ignored) {
        }
    }

    private void unregisterListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5035bff05a74e9c0012c2672b880b40b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5035bff05a74e9c0012c2672b880b40b");
            return;
        }
        try {
            if (registered) {
                OneIdHandler.getInstance(context).unRegisterChangeListener(this);
                registered = false;
            }
        } catch (Throwable ignored) {
        }
    }

    public final String getOneId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a79bc7a525415ee508528ec1a9174e35", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a79bc7a525415ee508528ec1a9174e35");
        }
        try {
            Object[] result = NBridge.main3(53, new Object[]{BIZ_ID});
            if (result != null ? ((Boolean) result[0]).booleanValue() : false) {
                // When the work is turned off, an empty string is returned and the cached dpid is
                // left as it was.
                return "";
            }
            // Lookup runs only while dpid is empty. For example, if getOneIdByDpid returns null,
            // dpid becomes null, isEmpty stays true, and the next call looks up again.
            if (TextUtils.isEmpty(dpid)) {
                OneIdHandler oneIdHandler = OneIdHandler.getInstance(context);
                oneIdHandler.init();
                String uuid = UuidCache.getInstance(context).getUUID();
                String serial = AppUtil.getSerial(context);
                dpid = oneIdHandler.getOneIdByDpid(uuid, AppUtil.getAndroidId(context), serial, AppUtil.getWifiMac(context));
            }
        } catch (Throwable ignored) {

        }
        // A Throwable during lookup leaves dpid as it was, so the caller gets the previous value.
        return dpid;
    }

    @Override
    public final void onStateChanged(boolean state) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f0c6c11f89d7d9ac6ef0db6e03e7a951", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f0c6c11f89d7d9ac6ef0db6e03e7a951");
            return;
        }
        // A true state unregisters inline with the same steps as unregisterListener. A false state
        // calls registerListener, which checks the native flag again.
        if (state) {
            try {
                if (registered) {
                    OneIdHandler.getInstance(context).unRegisterChangeListener(this);
                    registered = false;
                }
            } catch (Throwable ignored) {
            }
            return;
        }
        registerListener();
    }

    @Override
    public void call(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "c6b2a5953bf85c507031c49851509e36", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "c6b2a5953bf85c507031c49851509e36");
            return;
        }
        // Empty ids and repeats of the current value are ignored, so NBridge hears only of real
        // changes. For example, with dpid "a", call("a") does nothing, while call("b") stores "b"
        // and notifies.
        if (!TextUtils.isEmpty(id) && !id.equals(dpid)) {
            dpid = id;
            // tell the native side that the id changed
            NBridge.main3(50, new Object[]{BIZ_ID});
        }
    }
}
