/*
 * Provides one process-wide monitor built on com.dianping.monitor.impl.a, with the context and app
 * id it needs captured first by init. getInstance loads InstanceHolder, whose static initializer
 * builds the instance once from those saved values, so init must run before the first getInstance
 * call; later init calls change nothing. The monitor takes its union id from GetUUID and reports
 * offline-module errors through the inherited pv4.
 */
package com.dianping.titans.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

import java.util.concurrent.atomic.AtomicBoolean;

public class TitansMonitor extends com.dianping.monitor.impl.a {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set inside synchronized init, so only the first init call's values are stored.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private static Context appContext;

    private static int appId;

    public static Context getAppContext() {
        return appContext;
    }

    // The monitor's own getAppId() is the instance's; this is the id that init was given.
    public static int getInitAppId() {
        return appId;
    }

    private TitansMonitor(Context context, int i) {
        super(context, i);
        Object[] objArr = {context, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e855aeacdd55d9e11041aa8ed71514bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e855aeacdd55d9e11041aa8ed71514bd");
        } else {
            // Replaces the context init saved with its application context; a null context from
            // calling getInstance before init would make this line throw.
            appContext = context.getApplicationContext();
        }
    }

    public static synchronized void init(Context context, int appId) {
        Object[] objArr = {context, new Integer(appId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "54cbaeff43d844848f457f0924975d97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "54cbaeff43d844848f457f0924975d97");
            return;
        }
        if (!initialized.get()) {
            appContext = context;
            TitansMonitor.appId = appId;
            initialized.set(true);
        }
    }

    public static TitansMonitor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "354aa5d24d4aecb9423dfa90e3da62ae", 4611686018427387904L)) {
            return (TitansMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "354aa5d24d4aecb9423dfa90e3da62ae");
        }
        return InstanceHolder.getInstance();
    }

    @Override // com.dianping.monitor.impl.a
    public String getUnionid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6f1441a146be1d03bda5355f93cecd30", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6f1441a146be1d03bda5355f93cecd30");
        }
        // The id is looked up on every call and depends on appContext having been set by init or
        // the constructor.
        return GetUUID.getInstance().getUUID(appContext);
    }

    public void reportOffline(String moduleName, int errorType, String extra) {
        Object[] objArr = {moduleName, new Integer(errorType), extra};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "21838c7b7bb282bbcc5866e5eee3197a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "21838c7b7bb282bbcc5866e5eee3197a");
            return;
        }
        // For moduleName "pkg", the reported key is "offline_pkg", with errorType and extra passed
        // in their positions and every other argument zero or empty.
        pv4(0L, "offline_" + moduleName, 0, 0, errorType, 0, 0, 0, "", extra);
    }

    private static final class InstanceHolder {

        public static ChangeQuickRedirect redirect;

        /**
         * Evaluated once, when getInstance first touches this class; JVM class initialization
         * makes creation happen once and visible to all threads, reading init's values as they are
         * at that moment.
         */
        private static final TitansMonitor instance = new TitansMonitor(TitansMonitor.getAppContext(), TitansMonitor.getInitAppId());

        public InstanceHolder() {
        }

        public static TitansMonitor getInstance() {
            return instance;
        }
    }
}
