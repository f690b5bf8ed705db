/*
 * Connects Horn configuration to the shared ReceiverSettings singleton. The constructor builds
 * hornKey from the settings' config JSON string plus "_android_receive" and calls Horn.init with
 * the settings' Context, so both should be set on ReceiverSettings before a ConfigManager is
 * built. startListening registers a callback under hornKey: each enabled, non-empty result is
 * parsed on the main thread with the settings' Gson, saved through saveConfig and installed with
 * setConfig. fetchCode registers under a separate key with hashKey and codeLength parameters and
 * hands the result's code field to a ConfigCallback, also on the main thread. stopListening
 * registers null callbacks under both keys.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager {

    /**
     * Patch hook: every method below first calls PatchProxy.isSupport with this field and, when
     * that returns true, hands the call to accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached in the constructor and used for the Context, the Gson and the hornKey prefix, while
     * saveConfig and setConfig go through ReceiverSettings.getInstance() instead.
     */
    private ReceiverSettings settings;
    /**
     * Bound to the main looper, so Horn results are handled on the UI thread whatever thread
     * onChanged arrives on.
     */
    private Handler mainHandler;

    private String receiveSuffix;
    private String legacyKey;
    /**
     * Built in the constructor, e.g. a config JSON value of "abc" gives "abc_android_receive".
     * startListening and stopListening both use it.
     */
    private String hornKey;

    /**
     * Fixed key for the code lookup in fetchCode; stopListening also registers null under it.
     */
    private String codeConfigKey;

    public ConfigManager() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3bc955598990cb7be154d45be1496ac3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3bc955598990cb7be154d45be1496ac3");
            return;
        }
        receiveSuffix = "_android_receive";
        hornKey = "";
        codeConfigKey = "ultrasonic_code";
        // Looper.getMainLooper() is reachable from any thread, so the constructor itself need not
        // run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        settings = ReceiverSettings.getInstance();
        // If getConfigJson() returns null, string concatenation makes the key
        // "null_android_receive".
        hornKey = this.settings.getConfigJson() + receiveSuffix;
        Horn.init(this.settings.getContext());
    }


    public void startListening() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe5868aba19cef618da43d8fbda3f18d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe5868aba19cef618da43d8fbda3f18d");
            return;
        }
        // Passes null as the extra parameters. Every notification is logged before the enable and
        // empty checks.
        Horn.register(hornKey, new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean enable, String result) {
                Object[] objArr2 = {new Byte(enable ? (byte) 1 : (byte) 0), result};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "21ba963361d0cb0105cb60cc683523ba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "21ba963361d0cb0105cb60cc683523ba");
                    return;
                }
                Logger.info("ConfigManager", "onChanged: enable:" + enable + " result:" + result);
                // A disabled or empty result is ignored, leaving the current UltrasonicConfig and
                // the stored JSON untouched.
                if (enable && !TextUtils.isEmpty(result)) {
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5858fd0148dc19eead784035b0fbdae", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5858fd0148dc19eead784035b0fbdae");
                                return;
                            }
                            UltrasonicConfig sonarConfig = null;
                            try {
                                // Without a Gson on the settings nothing is parsed or saved, and
                                // sonarConfig stays null.
                                if (settings != null && settings.getGson() != null) {
                                    sonarConfig = settings.getGson().fromJson(result, UltrasonicConfig.class);
                                    // The raw JSON is saved only after fromJson returns without
                                    // throwing, so loadConfig later yields the text that was
                                    // parsed.
                                    ReceiverSettings.getInstance().saveConfig(result);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On any parse failure, null is written under the config key, so a
                                // malformed payload is not kept.
                                ReceiverSettings.getInstance().saveConfig(null);
                            }
                            // A null result (no Gson, or a failed parse) keeps the previous config
                            // in place.
                            if (sonarConfig != null) {
                                ReceiverSettings.getInstance().setConfig(sonarConfig);
                            }
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Requests a code for hashKey. codeLength travels as a string, e.g. 6 becomes "6". Each
     * onChanged call for codeConfigKey posts one callback with the result's code field.
     */
    public void fetchCode(String hashKey, int codeLength, ConfigCallback callback) {
        Object[] objArr = {hashKey, new Integer(codeLength), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7127dd7b25a86c85818b6c24b19fad2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7127dd7b25a86c85818b6c24b19fad2f");
            return;
        }
        HashMap params = new HashMap<>();
        params.put("hashKey", hashKey);
        params.put("codeLength", "" + codeLength);
        Logger.info("ConfigManager", "onChanged: hashKey:" + hashKey + " codeLength:" + codeLength);
        // Registers under the fixed codeConfigKey, so a second fetchCode call registers again
        // under the same key with new params.
        Horn.register(this.codeConfigKey, new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean enable, String result) {
                Object[] objArr2 = {new Byte(enable ? (byte) 1 : (byte) 0), result};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "dda6b43ec9fd4c3658efb9f5ff5b7c42", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "dda6b43ec9fd4c3658efb9f5ff5b7c42");
                    return;
                }
                Logger.info("ConfigManager", "onChanged: enable:" + enable + " result:" + result);
                // Unlike startListening, this ignores the enable flag: the callback still runs,
                // and an empty or malformed result gives an empty code.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            Object[] objArr = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d1f2413df55d58a68376087fde78724", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d1f2413df55d58a68376087fde78724");
                                return;
                            }
                            String code = "";
                            try {
                                JSONObject object = new JSONObject(result);
                                // optString yields "" when the result has no code key, so the
                                // earlier empty default is kept in that case as well.
                                code = object.optString("code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (callback != null) {
                                callback.onCode(code);
                            }
                        }
                    });
                }
            }
        }, params);
    }

    public void stopListening() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e96c2b715c033bac447dd40f93f219b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e96c2b715c033bac447dd40f93f219b");
            return;
        }
        // Null callbacks for both keys are the only teardown this class does; runnables already
        // posted to mainHandler are not removed and still run.
        Horn.register(hornKey, null);
        Horn.register(this.codeConfigKey, null);
    }


    /**
     * Receives fetchCode's result on the main thread; the code is "" when the result cannot be
     * parsed or lacks a code field.
     */
    public interface ConfigCallback {
        void onCode(String code);
    }

}
