/*
 * Caches one UUID string for the process, fetched on demand from GetUUID and refreshed by
 * GetUUID's listener callbacks. The singleton's constructor subscribes to both listener kinds
 * unless NBridge.main3(53, {153}) returns a true first element, and under that same result getUUID
 * returns "". Each callback that stores a new value reports it through NBridge.main3(50, {153}).
 * onStateChanged from BioProbe switches the subscription off for true and back on for false, and
 * the registered flag keeps registering and unregistering paired.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

public class UuidCache implements BioProbe, UUIDChangedListener, UUIDListener {
    /**
     * Holds 153, the same id that the methods below pass as a literal to NBridge.main3 and
     * registerProbe.
     */
    private static final int UUID_MODULE_ID = 153;
    private static UuidCache instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as "" and is replaced by non-empty values from the callbacks; getUUID stores whatever
     * GetUUID returns while the cache is empty.
     */
    private String uuid;
    /**
     * True only while this object is subscribed to both GetUUID listeners, so repeated register or
     * unregister calls do nothing.
     */
    private boolean registered;
    private Context context;

    public UuidCache(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When an installed redirect claims this method, the call is dispatched there and the body
        // is skipped; every method here starts with this check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8959eca4c14090c5da6054e2dca8b007", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8959eca4c14090c5da6054e2dca8b007");
            return;
        }
        this.uuid = "";
        this.registered = false;
        this.context = context;
        // Subscribing here hands this to GetUUID before construction finishes.
        registerListeners();
    }

    public static UuidCache getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b93c153e7e6524860ad1154a6e564bd", 5188146770730811392L)) {
            return (UuidCache) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b93c153e7e6524860ad1154a6e564bd");
        }
        // Only the first caller's context is kept: later getInstance calls get the existing
        // instance and their context argument is ignored.
        if (instance == null) {
            synchronized (UuidCache.class) {
                if (instance == null) {
                    instance = new UuidCache(context);
                }
            }
        }
        return instance;
    }

    private void registerWith(CollectTask collectTask) {
        Object[] objArr = {collectTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27ac40b1b7026cdce3edc2effa70e889", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27ac40b1b7026cdce3edc2effa70e889");
            return;
        }
        try {
            // Fills the cache before registering as probe 153; any throwable from either step is
            // logged, not rethrown.
            getUUID();
            collectTask.registerProbe(153, this);
        } catch (Throwable th) {
            MTGuardLog.setErrorLogan(th);
        }
    }

    private void registerListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a5023ba096d376030390b185f14262c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a5023ba096d376030390b185f14262c");
            return;
        }
        try {
            if (!this.registered) {
                // A null result or a false first element leaves z false and allows registration; a
                // true first element blocks it. A throwable leaves registered false, so a later
                // call can retry.
                Object[] main3 = NBridge.main3(53, new Object[]{153});
                if (main3 != null) {
                    z = ((Boolean) main3[0]).booleanValue();
                }
                if (!z) {
                    GetUUID.getInstance().registerUUIDListener(this);
                    GetUUID.getInstance().registerUUIDChangedListener(this);
                    this.registered = true;
                }
            }
        } catch (Throwable unused) {
        }
    }

    private void unregisterListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "956c95c0d2526207ab4aa0e6ef1b2737", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "956c95c0d2526207ab4aa0e6ef1b2737");
            return;
        }
        try {
            // Removes both listeners before clearing the flag, matching the pair added in
            // registerListeners.
            if (this.registered) {
                GetUUID.getInstance().unregisterUUIDListener(this);
                GetUUID.getInstance().unRegisterUUIDChagnedListener(this);
                this.registered = false;
            }
        } catch (Throwable unused) {
        }
    }

    public final String getUUID() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e7b790daea92c1ba28865bd60d927e6", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e7b790daea92c1ba28865bd60d927e6");
        }
        try {
            // Same gate as registration: when it returns true, "" is returned and the cache is
            // left untouched.
            Object[] main3 = NBridge.main3(53, new Object[]{153});
            if (main3 != null) {
                z = ((Boolean) main3[0]).booleanValue();
            }
            if (z) {
                return "";
            }
            // GetUUID is asked only while the cache is empty, so once a value is stored, calls
            // return it until a callback replaces it; an empty or null result means the next call
            // asks again.
            if (TextUtils.isEmpty(this.uuid)) {
                this.uuid = GetUUID.getInstance().getUUID(this.context);
            }
        } catch (Throwable unused) {
        }
        return this.uuid;
    }

    @Override // com.meituan.android.common.mtguard.collect.BioProbe
    public final void onStateChanged(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bfe5133e94bcf1a7ed5f80191c0a0b90", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bfe5133e94bcf1a7ed5f80191c0a0b90");
        } else if (z) {
            try {
                if (this.registered) {
                    GetUUID.getInstance().unregisterUUIDListener(this);
                    GetUUID.getInstance().unRegisterUUIDChagnedListener(this);
                    this.registered = false;
                }
            } catch (Throwable unused) {
            }
        } else {
            registerListeners();
        }
    }

    @Override // com.meituan.uuid.UUIDListener
    public void notify(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "020a3f98817297e1c890246e804e5a8a", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "020a3f98817297e1c890246e804e5a8a");
        } else if (!TextUtils.isEmpty(str) && !str.equals(this.uuid)) {
            this.uuid = str;
            NBridge.main3(50, new Object[]{153});
        }
    }

    @Override // com.meituan.uuid.UUIDChangedListener
    public void notifyChanged(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00f9807bf4b434c319073e2968d97fd7", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00f9807bf4b434c319073e2968d97fd7");
        } else if (!TextUtils.isEmpty(str2)) {
            this.uuid = str2;
            NBridge.main3(50, new Object[]{153});
        }
    }
}
