/*
 * Holds the receiver's shared state in a lazily created singleton: the Context, Gson, storage,
 * current UltrasonicConfig, config JSON string, hash key and code array. Collaborators are set
 * through plain setters. ConfigManager reads the Context, the Gson and the config JSON from here
 * and writes parsed configs back through setConfig and saveConfig. saveConfig and loadConfig
 * persist the raw config JSON under CONFIG_KEY when storage has been set; otherwise they do
 * nothing or return an empty string. Empty hash keys are reported to ParseReporter on both set and
 * get, but are still stored and returned.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReceiverSettings {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first getInstance call and dropped by reset. The next getInstance then builds
     * a fresh object with a default config and no context, Gson or storage.
     */
    private static ReceiverSettings instance;
    /**
     * ConfigManager appends "_android_receive" to this value to build its Horn key.
     */
    private String configJson;
    /**
     * May stay null; saveConfig then writes nothing and loadConfig returns "".
     */
    private SpStorage storage;
    /**
     * Starts as a default UltrasonicConfig, so getConfig returns non-null until setConfig is given
     * null.
     */
    private UltrasonicConfig config;
    private String hasKey;
    private int[] codes;
    /**
     * Key under which saveConfig stores the raw config JSON.
     */
    public static final String CONFIG_KEY = "receive_config";

    private Context context;

    private Gson gson;

    public ReceiverSettings() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8eec4d3a25628bad24034208f6e0c70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8eec4d3a25628bad24034208f6e0c70");
        } else {
            config = new UltrasonicConfig();
        }
    }

    /**
     * Synchronized on the class, so concurrent calls here cannot each see null and build separate
     * instances.
     */
    public synchronized static ReceiverSettings getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bd13b599bb195accc87bb4b839dcdd99", 4611686018427387904L)) {
            return (ReceiverSettings) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bd13b599bb195accc87bb4b839dcdd99");
        }
        if (instance == null) {
            instance = new ReceiverSettings();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public UltrasonicConfig getConfig() {
        return config;
    }

    public void setConfig(UltrasonicConfig config) {
        this.config = config;
    }

    public void setStorage(SpStorage storage) {
        this.storage = storage;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public String getConfigJson() {
        return configJson;
    }

    public String getHasKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21d527109e46be1518a1d90d8a81fb6e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21d527109e46be1518a1d90d8a81fb6e");
        }
        // A null or empty key is reported but still returned, so callers must handle it
        // themselves.
        if (TextUtils.isEmpty(hasKey)) {
            ParseReporter.reportHashKeyNull("getHasKey isEmpty");
        }
        return hasKey;
    }

    public void setHasKey(String hasKey) {
        Object[] objArr = new Object[1];
        objArr[0] = hasKey;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc718bc4b995d3116d7563a57ad4f694", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc718bc4b995d3116d7563a57ad4f694");
            return;
        }
        // Reporting does not block the update: an empty value still overwrites the previous key.
        if (TextUtils.isEmpty(hasKey)) {
            ParseReporter.reportHashKeyNull("setHasKey isEmpty");
        }
        this.hasKey = hasKey;
    }

    public void setCodes(int[] codes) {
        this.codes = codes;
    }

    public int[] getCodes() {
        return codes;
    }

    public String getCodesString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5741e288bda292eccf143930fbae6066", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5741e288bda292eccf143930fbae6066");
        }
        // codes is null until setCodes is called, and that value goes straight to
        // ArrayFormatter.format.
        return ArrayFormatter.format(codes);
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public Gson getGson() {
        return gson;
    }

    public void saveConfig(String config) {
        Object[] objArr = new Object[1];
        objArr[0] = config;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d49c09950eff3b8dfa39a288d09d5c89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d49c09950eff3b8dfa39a288d09d5c89");
        } else if (storage != null) {
            storage.putString(CONFIG_KEY, config);
        }
    }

    public String loadConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2da623998f0bfcbb2e55ce3b62b16b64", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2da623998f0bfcbb2e55ce3b62b16b64");
        }
        if (storage != null) {
            // A missing storage gives "", the same value passed as the default, so callers see
            // both cases as an empty string.
            return storage.getString(CONFIG_KEY, "");
        }
        return "";
    }


    /**
     * Only clears the static reference. Objects already holding the old instance, such as a
     * ConfigManager's settings field, keep using it.
     */
    public void reset() {
        instance = null;
    }


}
