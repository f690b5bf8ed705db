/*
 * Coordinates the dynamic strings. One-time setup builds a DynamicStringStore and an
 * InterceptorRegistry and keeps them in static fields; the static helpers then read and write that
 * shared store or hand it to DynamicContextWrapper. The Application setup also registers with
 * Horn, so each successful remote update clears the store, applies the parsed values and puts them
 * back in. Two tracked keys are paired with mode strings in the STATE_SP_NAME storage: default at
 * setup, touch and then parser while an update is handled. Setup must run before any helper,
 * because the store and the registry stay null until it does.
 */
package com.meituan.android.savior.dynamicstring;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.meituan.android.cipstorage.q;
import com.meituan.android.savior.base.horn.HornConfigApplier;
import com.meituan.android.savior.base.horn.HornConfigRegistrar;
import com.meituan.android.savior.base.horn.HornConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DynamicStringManager {
    public static ChangeQuickRedirect patchRedirect;

    private static StringStore stringStore;
    private static InterceptorRegistry handlerChain;
    /**
     * Name handed to the storage that DynamicStringStore opens; init builds it from the user id,
     * so spUid 42 gives qcs_savior_42_dynamicString.
     */
    public static String spName;

    /**
     * All three init overloads share this flag, so whichever runs first wins, and later calls do
     * nothing, even with a different spUid.
     */
    private static boolean initialized;

    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile DynamicStringManager instance;
    /**
     * Only getString reads this field, and only init sets it, so getString needs init to have run.
     */
    private Context appContext;
    public static final String STATE_SP_NAME = "stringStateSpName";
    public static final String KEY_TIPS_DRIVER_ARRIVED = "qcsc_tips_driver_arrived";
    public static final String KEY_EVALUATE_DESCRIPTION = "qcsc_evaluate_description";

    public static final String MODE_TOUCH = "touch";
    public static final String MODE_PARSER = "parser";
    public static final String MODE_DEFAULT = "default";

    public static DynamicStringManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "596c61e5431ffb93c44ff3109c01fc55", 4611686018427387904L)) {
            return (DynamicStringManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "596c61e5431ffb93c44ff3109c01fc55");
        }
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (DynamicStringManager.class) {
                if (instance == null) {
                    instance = new DynamicStringManager();
                }
            }
        }
        return instance;
    }

    /**
     * Lighter setup without Horn: the store gets only what it restores at construction and what
     * setString and updateStrings put into it.
     */
    public void init(final Context context, String spUid) {
        if (PatchProxy.isSupport(new Object[]{context, spUid}, this, patchRedirect, false, "57f3c56042a2c33451e98d0927a07c04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, spUid}, this, patchRedirect, false, "57f3c56042a2c33451e98d0927a07c04");
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        // spName has to be set before initStore, because the DynamicStringStore constructor reads
        // it when it opens its storage.
        spName = "qcs_savior_" + spUid + "_dynamicString";

        appContext = context.getApplicationContext();

        initStore(context.getApplicationContext());
        initHandlers();
        resetDefaults(context.getApplicationContext());
    }

    public void init(Application application, String spUid) {
        if (PatchProxy.isSupport(new Object[]{application, spUid}, this, patchRedirect, false, "9ce2d46bf6aa69a1de56134a011f387b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, spUid}, this, patchRedirect, false, "9ce2d46bf6aa69a1de56134a011f387b");
            return;
        }
        // Delegates with null conditions, which HornConfigRegistrar passes unchanged to
        // Horn.register.
        init(application, spUid, null);
    }

    /**
     * @param conditions 内部horn使用
     */
    public void init(final Application application, String spUid, Map<String, Object> conditions) {
        if (PatchProxy.isSupport(new Object[]{application, spUid, conditions}, this, patchRedirect, false, "15f69f245a39efcb5b2547c51b7b4c9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, spUid, conditions}, this, patchRedirect, false, "15f69f245a39efcb5b2547c51b7b4c9a");
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        spName = "qcs_savior_" + spUid + "_dynamicString";

        appContext = application.getApplicationContext();
        // Both callbacks capture this object, so they use the same STATE_SP_NAME name that
        // resetDefaults and DynamicStringStore pass to q.a.
        final q mStateStorage = q.a(application.getApplicationContext(), STATE_SP_NAME, 1);

        HornConfigRegistrar.init(application, new HornConfigRegistrar.ConfigListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onConfigChanged(String config) {
                if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "e2d56863fc20e0b22b20573b67c606a9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "e2d56863fc20e0b22b20573b67c606a9");
                    return;
                }
                // Clearing first means keys dropped from the new config do not survive;
                // onConfigLoaded refills the store from the parsed values afterwards.
                refresh();

                // A plain substring test on the raw config text, so the key name appearing
                // anywhere in it, even inside another value, marks that key as touch.
                if (config.contains(KEY_TIPS_DRIVER_ARRIVED)) {
                    mStateStorage.a(KEY_TIPS_DRIVER_ARRIVED, MODE_TOUCH);
                }
                if (config.contains(KEY_EVALUATE_DESCRIPTION)) {
                    mStateStorage.a(KEY_EVALUATE_DESCRIPTION, MODE_TOUCH);
                }
            }

            @Override
            public void onConfigLoaded() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f2ef1b89f07a5508f0cd5fedb5c0d42a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f2ef1b89f07a5508f0cd5fedb5c0d42a");
                    return;
                }

                // HornConfigRegistrar has already fed the raw data to HornConfigStore by this
                // point, so these are the parsed values from this update.
                HashMap<String, String> values = HornConfigStore.getInstance().getValues();
                HornConfigApplier.getInstance().apply(values);

                if (values != null) {
                    if (values.containsKey(KEY_TIPS_DRIVER_ARRIVED)) {
                        mStateStorage.a(KEY_TIPS_DRIVER_ARRIVED, MODE_PARSER);
                    }
                    if (values.containsKey(KEY_EVALUATE_DESCRIPTION)) {
                        mStateStorage.a(KEY_EVALUATE_DESCRIPTION, MODE_PARSER);
                    }
                }

                // A null or empty map leaves the store as refresh left it, which is empty;
                // otherwise DynamicStringStore.putAll saves the values and switches the tracked
                // modes to store.
                if (values != null && values.size() != 0) {
                    updateStrings(values);
                }
            }
        }, conditions);

        initStore(application.getApplicationContext());
        initHandlers();
        resetDefaults(application.getApplicationContext());
    }

    private static void initStore(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "7638c067f3a1cdd185ddeb00153c4f7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "7638c067f3a1cdd185ddeb00153c4f7c");
            return;
        }
        stringStore = new DynamicStringStore(context);
    }

    private static void initHandlers() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "4217cf68d8fbd485894a7315009b2543", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "4217cf68d8fbd485894a7315009b2543");
            return;
        }
        // This is the registry that wrapContext passes to every wrapper; TouchHandler is added
        // before ParserHandler.
        handlerChain = new InterceptorRegistry();
        handlerChain.add(new TouchHandler());
        handlerChain.add(new ParserHandler());
    }

    private static void resetDefaults(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "b89ced0c6600d53cdb40179f5fccebee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "b89ced0c6600d53cdb40179f5fccebee");
            return;
        }
        // Runs at the end of setup, after the Horn registration, and pairs both tracked keys with
        // MODE_DEFAULT.
        q mStateStorage = q.a(context, STATE_SP_NAME, 1);
        mStateStorage.a(KEY_TIPS_DRIVER_ARRIVED, MODE_DEFAULT);
        mStateStorage.a(KEY_EVALUATE_DESCRIPTION, MODE_DEFAULT);
    }

    /**
     * Wraps the context so that its resources and layout inflater use the dynamic strings.
     */
    public static ContextWrapper wrapContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "bdfbfc0ec331d62e99a564441791eca5", 4611686018427387904L)) {
            return (ContextWrapper) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "bdfbfc0ec331d62e99a564441791eca5");
        }
        // Every wrapped context gets the same shared store and registry; before init both are
        // still null and are passed through as null.
        return DynamicContextWrapper.create(context, stringStore, handlerChain);
    }

    public static void updateStrings(Map<String, String> strings) {
        if (PatchProxy.isSupport(new Object[]{strings}, null, patchRedirect, true, "56f9a0389348af3eacb31ef923d3fb4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{strings}, null, patchRedirect, true, "56f9a0389348af3eacb31ef923d3fb4a");
            return;
        }
        // Needs init to have built the store; DynamicStringStore.putAll merges the entries into
        // memory, re-serializes the whole map through save and updates the tracked modes.
        stringStore.putAll(strings);
    }

    public static void refresh() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "ea2e74a11bb8902a461c2f514e5ad8a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "ea2e74a11bb8902a461c2f514e5ad8a2");
            return;
        }
        // DynamicStringStore.clear calls storage.c, empties the memory map and sets any non-empty
        // tracked mode back to default.
        stringStore.clear();
    }

    public static void setString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, patchRedirect, true, "14791b3c0d83dad65a80ba4c6c038c67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, patchRedirect, true, "14791b3c0d83dad65a80ba4c6c038c67");
            return;
        }
        // A single-key write, but DynamicStringStore.put re-serializes and saves the whole map on
        // every call.
        stringStore.put(key, value);
    }

    /**
     * Returns the dynamic string for the key, or the string resource when none is set.
     */
    public String getString(String key, @StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(resId)}, this, patchRedirect, false, "20c36f1f2756702241ce755eafdfbd42", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, new Integer(resId)}, this, patchRedirect, false, "20c36f1f2756702241ce755eafdfbd42");
        }
        // An empty dynamic value also falls back: if key a is stored as an empty string, the
        // result is appContext.getString(resId).
        return !TextUtils.isEmpty(stringStore.get(key)) ? stringStore.get(key) : appContext.getString(resId);
    }
}
