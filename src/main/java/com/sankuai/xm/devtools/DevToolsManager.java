/*
 * Process-wide helper for developer tools: it opens the devtools screen through an intent confined
 * to the calling app, reads the current login type by reflection from the SDK's login client, and
 * keeps a list of environment-change listeners. A single instance is built lazily by the nested
 * holder class the first time getInstance runs. The add, remove and getListeners methods lock on
 * that instance, but getListeners returns the same list object they change rather than a copy.
 */
package com.sankuai.xm.devtools;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.XmSdk;
import com.sankuai.xm.login.ErrorReporter;
import com.sankuai.xm.login.beans.LoginInfo;
import com.sankuai.xm.network.setting.EnvType;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DevToolsManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as an intent action, not a class reference; startActivity finds the screen only if an
     * activity in this package declares this action in its intent filter, and otherwise Android
     * throws ActivityNotFoundException.
     */
    private static final String ACTION_DEVTOOLS = "com.sankuai.xm.devtools.XmDevToolsActivity";
    private ArrayList<EnvChangeListener> listeners;

    public interface EnvChangeListener {
        void onEnvChanged(EnvType envType);
    }

    private DevToolsManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13ab3e39b125b05868e148300ca7df2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13ab3e39b125b05868e148300ca7df2b");
        } else {
            // Created only on the unpatched path; add, remove and getListeners all assume the list
            // is non-null.
            this.listeners = new ArrayList<>();
        }
    }

    public static DevToolsManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The JVM initializes the holder class on first use, which builds the instance once
        // without extra locking.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "87ffaf4c155a4e1d40dc5b87c3e1705a", 4611686018427387904L) ? (DevToolsManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "87ffaf4c155a4e1d40dc5b87c3e1705a") : InstanceHolder.getInstance();
    }

    public void launchActivity(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2284438a8cd24f36cc370e3c09e335f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2284438a8cd24f36cc370e3c09e335f");
            return;
        }
        Intent intent = new Intent(ACTION_DEVTOOLS);
        // Restricts resolution to activities in the caller's own package.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public int getLoginType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86c79138d80b0de1ed8a46daa960c048", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86c79138d80b0de1ed8a46daa960c048")).intValue();
        }
        // getDeclaredFields sees only fields declared in the login client's concrete class, not
        // inherited ones, so a LoginInfo field in a superclass yields -1.
        Field[] declaredFields = XmSdk.getInstance().getLoginClient().getClass().getDeclaredFields();
        Field field = null;
        int i = 0;
        while (true) {
            // Takes the first field whose declared type is exactly LoginInfo; a field typed as a
            // subclass or superclass of it does not match.
            if (i >= declaredFields.length) {
                break;
            } else if (declaredFields[i].getType().equals(LoginInfo.class)) {
                field = declaredFields[i];
                break;
            } else {
                i++;
            }
        }
        if (field != null) {
            field.setAccessible(true);
            try {
                // If the field holds null, getLoginType throws NullPointerException, which the
                // catch below reports before returning -1.
                return ((LoginInfo) field.get(XmSdk.getInstance().getLoginClient())).getLoginType();
            } catch (Exception e) {
                ErrorReporter.report(e);
                return -1;
            }
        }
        return -1;
    }

    public synchronized void addListener(EnvChangeListener envChangeListener) {
        Object[] objArr = {envChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "590e104d39c340e7109bd1bcf19ddddf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "590e104d39c340e7109bd1bcf19ddddf");
        } else {
            // Duplicates are kept, so a listener added twice is in the list twice; remove takes
            // out one occurrence per call.
            this.listeners.add(envChangeListener);
        }
    }

    public synchronized void removeListener(EnvChangeListener envChangeListener) {
        Object[] objArr = {envChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca13910951d8f256883dd13d808eff35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca13910951d8f256883dd13d808eff35");
        } else {
            this.listeners.remove(envChangeListener);
        }
    }

    public synchronized ArrayList<EnvChangeListener> getListeners() {
        return this.listeners;
    }

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final DevToolsManager INSTANCE = new DevToolsManager();

        public InstanceHolder() {}

        public static DevToolsManager getInstance() {
            return INSTANCE;
        }
    }
}
