/*
 * Holds the long-connection channel settings and keeps them current from the Horn namespace
 * "xchannel". The constructor seeds the timeouts from stored preferences, and registerHornListener
 * subscribes to changes. Each accepted change is parsed on XChannelGlobal's handler: saveTimeouts
 * persists the timeouts that changed, then the whole ConfigModel is swapped in. Getters read the
 * shared config from any thread and pull timeouts below 10 seconds back to fallback values.
 */
package com.meituan.qcs.xchannel.config;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.util.GsonUtil;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 长连接通道配置
 */
public class ConfigManager {
    public static ChangeQuickRedirect patchRedirect;

    // 默认连接超时
    private static final int MIN_TIMEOUT_SECONDS = 10;

    // 默认读超时
    private static final int DEFAULT_READ_TIMEOUT = 30;

    // 默认写超时
    private static final int DEFAULT_WRITE_TIMEOUT = 30;

    /**
     * Horn namespace that registerHornListener subscribes to; every change delivered under it is
     * parsed as a full ConfigModel.
     */
    private static final String HORN_NAMESPACE = "xchannel";

    /**
     * Written on XChannelGlobal's handler thread and read by getters on other threads, so it is
     * volatile. Because the reference is replaced as a whole, each getter sees either the old
     * model or the new one, never a mix of the two.
     */
    private volatile ConfigModel config;

    private static ConfigManager instance;

    /**
     * Lazily creates the shared instance on the first call. The method is synchronized, so
     * concurrent first calls through it build only one instance.
     */
    public static synchronized ConfigManager getInstance() {
        /* 兼容 Robust 热修 开关*/
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true,
                "ab93ebf42755b16a8c41ac0d2d0854d0", 4611686018427387904L)) {
            // When PatchProxy reports a patch for this method, the patched result is returned and
            // the body below is skipped. The same guard recurs through these files.
            return (ConfigManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "ab93ebf42755b16a8c41ac0d2d0854d0");
        }
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public ConfigManager() {
        /* 兼容 Robust 热修 开关*/
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "87519d4d6b7a14ca79a88e5ce0e596a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "87519d4d6b7a14ca79a88e5ce0e596a0");
            return;
        }
        // Timeouts start from the values saveTimeouts persisted, so the last Horn update takes
        // effect before the next one arrives. On first run they are 10/30/30. The other fields
        // keep the ConfigModel defaults until Horn delivers.
        config = new ConfigModel();
        // 初始化超时设置
        config.connectTimeOut = PreferenceHelper.getInstance().getInt("connect_time_out", MIN_TIMEOUT_SECONDS);
        config.writeTimeOut = PreferenceHelper.getInstance().getInt("write_time_out", DEFAULT_WRITE_TIMEOUT);
        config.readTimeOut = PreferenceHelper.getInstance().getInt("read_time_out", DEFAULT_READ_TIMEOUT);
    }

    /**
     * Later changes are posted to XChannelGlobal.getHandler(), so that handler must exist by the
     * time Horn delivers a change.
     */
    public void registerHornListener(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, patchRedirect, false,
                "f22056528154bd6ce297317de22d9049", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, patchRedirect, false,
                    "f22056528154bd6ce297317de22d9049");
            return;
        }
        // A null or empty uid is replaced by "-1", so recoverInfo always carries a uid value.
        if (TextUtils.isEmpty(uid)) {
            uid = "-1";
        }
        HashMap<String, Object> recoverInfo = new HashMap<>();
        recoverInfo.put("uid", uid);

        // 注册 Horn 配置变更回调
        Horn.register(HORN_NAMESPACE, new HornCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(boolean isSuccess, final String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), result}, this,
                        patchRedirect, false, "20de551874f831192f14287295489e4f",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), result}, this,
                            patchRedirect, false, "20de551874f831192f14287295489e4f");
                    return;
                }
                // A failed fetch or an empty payload leaves the current config untouched.
                if (!isSuccess || TextUtils.isEmpty(result)) {
                    return;
                }
                LogUtil.logToNetworkLog("horn changed: " + result);
                // 切到通道 Handler 中解析并应用配置
                XChannelGlobal.getHandler().post(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                                "08a31abe0e0ab5c6397158bece424e09",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                    "08a31abe0e0ab5c6397158bece424e09");
                            return;
                        }
                        // Runs on the channel handler. saveTimeouts compares the new model against
                        // the current config, so it must run before setConfig. In the reverse
                        // order it would compare the model with itself and persist nothing.
                        ConfigModel model = GsonUtil.getGson().fromJson(result, ConfigModel.class);
                        // A null parse result keeps the previous config in place.
                        if (model == null) {
                            return;
                        }
                        /* 保存超时设置*/
                        ConfigManager.this.saveTimeouts(model);
                        // The whole model is replaced. A field missing from the JSON takes its
                        // ConfigModel initializer, and a missing timeout becomes 0, which the
                        // getters map to their fallbacks.
                        setConfig(model);
                    }
                });
            }
        }, recoverInfo);
    }

    private void setConfig(ConfigModel config) {
        this.config = config;
    }

    public boolean isReconnectOnRequest() {
        // Only the value 1 enables this. The default 0 and any other value mean off.
        return config.reconnectOnRequest == ConfigModel.ENABLED;
    }

    public int getReconnectOnRequestIntervalSeconds() {
        // Returned as is, with no floor, unlike the timeouts. The ConfigModel default is 1.
        return config.reconnectOnRequestIntervalSeconds;
    }

    public boolean isReconnectOnError() {
        return config.reconnectOnError == ConfigModel.ENABLED;
    }

    public int getReconnectOnErrorIntervalSeconds() {
        return config.reconnectOnErrorIntervalSeconds;
    }

    public int getConnectTimeOut() {
        // Values below 10 become 10. For example, 5 returns 10, a missing value (0) returns 10,
        // and 15 returns 15.
        return config.connectTimeOut >= MIN_TIMEOUT_SECONDS ? config.connectTimeOut : MIN_TIMEOUT_SECONDS;
    }

    public int getReadTimeOut() {
        // Values below 10 fall back to 30 rather than to 10. For example, 5 returns 30 and 12
        // returns 12. getWriteTimeOut follows the same rule.
        return config.readTimeOut >= MIN_TIMEOUT_SECONDS ? config.readTimeOut : DEFAULT_READ_TIMEOUT;
    }

    public int getWriteTimeOut() {
        return config.writeTimeOut >= MIN_TIMEOUT_SECONDS ? config.writeTimeOut : DEFAULT_WRITE_TIMEOUT;
    }

    /**
     * Writes to PreferenceHelper only the timeouts that differ from the current config, under the
     * same keys the constructor reads. Example: current connect 10 and new 20 writes 20, while
     * equal read values of 30 are skipped. A 0 from a missing JSON field is stored as is and
     * remapped by the getters.
     */
    private void saveTimeouts(ConfigModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, patchRedirect, false,
                "751e3341a45818de10ecff8a3d1e2b73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, patchRedirect, false,
                    "751e3341a45818de10ecff8a3d1e2b73");
            return;
        }
        // config stays null when the constructor's patch path ran instead of its body, so there is
        // nothing to compare against.
        if (model == null || config == null) {
            return;
        }
        if (config.connectTimeOut != model.connectTimeOut) {
            PreferenceHelper.getInstance().putInt("connect_time_out", model.connectTimeOut);
        }
        if (config.readTimeOut != model.readTimeOut) {
            PreferenceHelper.getInstance().putInt("read_time_out", model.readTimeOut);
        }
        if (config.writeTimeOut != model.writeTimeOut) {
            PreferenceHelper.getInstance().putInt("write_time_out", model.writeTimeOut);
        }
    }
}
