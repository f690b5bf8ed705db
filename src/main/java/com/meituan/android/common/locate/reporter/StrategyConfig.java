/*
 * Holds two timing values read from the JSON string stored under "strategy_config" in the shared
 * preferences that DisplayUtils returns. The constructor loads and parses the stored text through
 * loadConfig and parseConfig. saveConfig puts a new object's text into the caller's editor, then
 * applies it the same way. Both values are static, so whichever instance parsed last sets them for
 * the whole class.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.BadPointLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static StrategyConfig instance;

    /**
     * Both keep 30000 until a parsed config supplies the matching key, and parseConfig also falls
     * back to 30000 when a key holds a non-numeric value.
     */
    private static long refreshInitialTime = 30000;
    private static long newestInitialTime = 30000;

    /**
     * Raw config text, with no initializer, so it stays null when the constructor returns early.
     */
    private String configJson;

    public static StrategyConfig getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "78a9e7a51f2db24fb6dd331b3162e299", 4611686018427387904L)) {
            return (StrategyConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "78a9e7a51f2db24fb6dd331b3162e299");
        }
        // Same lazy double-checked creation as in PreventShakingConfig. Because the constructor is
        // public, a copy made directly re-reads storage and can overwrite the static values.
        if (instance == null) {
            synchronized (StrategyConfig.class) {
                if (instance == null) {
                    instance = new StrategyConfig(context);
                }
            }
        }
        return instance;
    }

    public StrategyConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "eb332cd1486ee339d75dcdd87283da70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "eb332cd1486ee339d75dcdd87283da70");
            return;
        }
        // Without a usable context nothing is read, so the static times keep whatever values they
        // already had.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences sp = DisplayUtils.getSharedPreferences(context.getApplicationContext());
        if (sp != null) {
            loadConfig(sp);
        }
    }


    /**
     * 从配置文件中读取出正确的配置,在构造函数时读取
     *
     * @param sharedPreferences 配置文件
     */
    private void loadConfig(SharedPreferences sharedPreferences) {
        if (PatchProxy.isSupport(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "f52977537595f7a3ba1edbb80287d19f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "f52977537595f7a3ba1edbb80287d19f");
            return;
        }
        // An empty string means nothing was saved. Invalid JSON is logged and parseConfig is
        // skipped, leaving the times unchanged.
        configJson = sharedPreferences.getString("strategy_config", "");
        if ("".equals(configJson)) {

            return;
        }
        JSONObject configJSON;
        try {
            configJSON = new JSONObject(configJson);
        } catch (JSONException e) {
            BadPointLogger.log("new Strategy config json exception", 3) ;
            return;
        }
        parseConfig(configJSON);
    }

    /**
     * 更新策略配置文件内容
     *
     * @param configJSON 读取之后的配置文件内容
     */
    private void parseConfig(JSONObject configJSON) {
        if (PatchProxy.isSupport(new Object[]{configJSON}, this, changeQuickRedirect, false, "a34d64da2e1c17da1141c14a95239888", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configJSON}, this, changeQuickRedirect, false, "a34d64da2e1c17da1141c14a95239888");
            return;
        }
        if (configJSON == null) {
            return;
        }

        try {
            configJson = configJSON.toString();
            // Absent keys keep the current value. For example, a config holding only
            // "newest_initial_time": 5000 changes that value and leaves refreshInitialTime at
            // 30000.
            if (configJSON.has("refresh_initial_time")) {
                refreshInitialTime = configJSON.optLong("refresh_initial_time", 30000L);
            }
            if (configJSON.has("newest_initial_time")) {
                newestInitialTime = configJSON.optLong("newest_initial_time", 30000L);
            }
        } catch (Exception e) {
            BadPointLogger.log("parse Strategy config exception:" + e.getMessage(), 3);
        }
    }

    /**
     * 保存策略配置文件到SharedPreferences
     *
     * @param configJSON 策略配置文件
     * @param editor     可编辑的配置文件
     */
    public void saveConfig(JSONObject configJSON, SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{configJSON, editor}, this, changeQuickRedirect, false, "65bb4f9ba71400c04ba310aa5198aa4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configJSON, editor}, this, changeQuickRedirect, false, "65bb4f9ba71400c04ba310aa5198aa4b");
            return;
        }
        if (configJSON == null) {
            return;
        }
        configJson = configJSON.toString();
        // The write is only queued until the caller commits or applies the editor, while
        // parseConfig updates the in-memory values right away.
        editor.putString("strategy_config", configJson);
        parseConfig(configJSON);
    }



}
