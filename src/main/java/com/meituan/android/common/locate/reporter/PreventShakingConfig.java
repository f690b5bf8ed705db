/*
 * Keeps a per-business switch that says whether shaking prevention applies to a business type. The
 * switch is read from the JSON string stored under "prevent_shaking_config" in the shared
 * preferences that DisplayUtils returns. The constructor resets every field, then loadConfig reads
 * the stored text and parseConfig copies "level" and "bizkeys" into fields. saveConfig applies a
 * new object the same way and puts its text into the caller's editor. shouldPreventShaking answers
 * from the values held in memory.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.BadPointLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PreventShakingConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared copy built lazily by getInstance, but the public constructor can still create
     * separate copies.
     */
    private static PreventShakingConfig instance;
    private String configJson;
    /**
     * Only 1 and 2 turn prevention on, while 0 (the default) and any other value turn it off.
     */
    private int level;
    private String bizKeys;
    private static final String TAG = PreventShakingConfig.class.getSimpleName() + " ";

    private int shakeCount;
    private String extraInfo;

    public static PreventShakingConfig getInstance(Context context) {
        // When PatchProxy.isSupport reports a redirect, the result of accessDispatch is returned
        // and the body is skipped; every method here opens with the same check.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "51de4aeabd3b5e5c0533f91373e1781a", 4611686018427387904L)) {
            return (PreventShakingConfig) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "51de4aeabd3b5e5c0533f91373e1781a");
        }
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (PreventShakingConfig.class) {
                if (instance == null) {
                    instance = new PreventShakingConfig(context);
                }
            }
        }
        return instance;
    }

    public PreventShakingConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c7f741c7120771b5d537d493e9a17d46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c7f741c7120771b5d537d493e9a17d46");
            return;
        }
        configJson = "";
        shakeCount = 0;
        level = 0;
        extraInfo = "";
        bizKeys = "";
        // With no usable context the defaults above stay, so shouldPreventShaking returns false.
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
     * @param sp 从配置文件中读取出正确的配置
     */
    private void loadConfig(SharedPreferences sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, "bd50add2254a5ccda4f5e746979ca49c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, "bd50add2254a5ccda4f5e746979ca49c");
            return;
        }
        // An empty string means nothing was saved. Text that fails to parse is logged and also
        // leaves the defaults, though configJson keeps the raw text.
        configJson = sp.getString("prevent_shaking_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject configJSON;
        try {
            configJSON = new JSONObject(configJson);
        } catch (JSONException e) {
            BadPointLogger.log("prevent shaking new json exception", 3);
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
        if (PatchProxy.isSupport(new Object[]{configJSON}, this, changeQuickRedirect, false, "48be3c494090f21feb8cbb1d98b72365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configJSON}, this, changeQuickRedirect, false, "48be3c494090f21feb8cbb1d98b72365");
            return;
        }
        if (configJSON == null) {
            return;
        }
        // A missing key keeps the previous value, so a saved config without "level" leaves the old
        // level active. optInt gives 0 for a non-numeric value, which disables prevention.
        if (configJSON.has("level")) {
            level = configJSON.optInt("level");
        }
        if (configJSON.has("bizkeys")) {
            //以","为分隔符区分各个bizkey
            bizKeys = configJSON.optString("bizkeys");
        }
    }


    /**
     * 保存策略配置文件到SharedPreferences
     *
     * @param configJSON 策略配置文件
     * @param editor     可编辑的配置文件
     */
    public void saveConfig(JSONObject configJSON, SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{configJSON, editor}, this, changeQuickRedirect, false, "b4425bb31b3f62a23a790c89a89484eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configJSON, editor}, this, changeQuickRedirect, false, "b4425bb31b3f62a23a790c89a89484eb");
            return;
        }
        if (configJSON == null) {
            return;
        }
        configJson = configJSON.toString();
        parseConfig(configJSON);
        // Only queues the write, so the caller must commit or apply the editor before a later
        // constructor can reload it.
        editor.putString("prevent_shaking_config", configJson);
    }

    /**
     * 判断是否应该进行防抖策略
     *
     * @param bizType 业务类型
     * @return 是否应该进行防抖
     */
    public boolean shouldPreventShaking(String bizType) {
        if (PatchProxy.isSupport(new Object[]{bizType}, this, changeQuickRedirect, false, "e3f2b81415fe182a95983509304dc5d7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{bizType}, this, changeQuickRedirect, false, "e3f2b81415fe182a95983509304dc5d7");
        }
        // level 1: only the listed bizkeys; level 2: all
        if (level != 1 && level != 2) {
            return false;
        }
        if (level == 1) {
            if (TextUtils.isEmpty(bizKeys)) {
                return false;
            }
            // Wrapping both sides in commas matches whole keys only. With bizKeys "map,taxi",
            // "taxi" matches ",map,taxi," but "tax" does not, and a null bizType becomes ",null,".
            return ("," + bizKeys + ",").contains("," + bizType + ",");
        }
        return level == 2;
    }

}
