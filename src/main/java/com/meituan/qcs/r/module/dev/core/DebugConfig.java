/*
 * Process-wide store for developer settings, backed by the private "debug" SharedPreferences file.
 * init must run first: until it does, prefs is null, so every getter returns its fallback and
 * every setter does nothing. init also picks the network environment and pushes the saved swim
 * lane to the environment service found through the service locator, and setSwimLane keeps that
 * service and the saved value in step. The mock tag is the one setting held only in memory.
 */
package com.meituan.qcs.r.module.dev.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.NetEnvironment;
import com.meituan.qcs.r.module.knb.api.IEnvironmentService;

/**
 * 开发配置项相关
 */
public class DebugConfig {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final DebugConfig sInstance = new DebugConfig();
    /**
     * Kept only in memory and never written to prefs, so it resets on each process start; it is
     * package-private, so classes in this package can set it directly.
     */
    String mockTag = "";
    /**
     * Stays RELEASE until init reads a saved value or setEnvironment changes it.
     */
    @NonNull
    private NetEnvironment environment = NetEnvironment.RELEASE;
    @Nullable
    private SharedPreferences prefs;

    private DebugConfig() {

    }

    public static DebugConfig getInstance() {
        return sInstance;
    }

    /**
     * The environment is chosen in this order: the saved "environment_type" name, else the
     * argument, else RELEASE when the argument is null. The saved name goes through Enum.valueOf,
     * so a name that matches no NetEnvironment constant throws IllegalArgumentException here.
     */
    public void init(Context context, @Nullable NetEnvironment environment) {
        prefs = context.getApplicationContext().getSharedPreferences("debug", Context.MODE_PRIVATE);

        if (environment == null) {
            environment = NetEnvironment.RELEASE;
        }

        if (prefs != null) {
            this.environment = Enum.valueOf(NetEnvironment.class,
                    prefs.getString("environment_type", environment.name()));
        }

        // Syncs the environment service with the saved lane at startup; if no service is
        // registered, the lane stays only in prefs.
        IEnvironmentService environmentService = ServiceLocator.getDefaultService(IEnvironmentService.class);
        if (environmentService != null) {
            environmentService.setSwimLane(getSwimLane());
        }
    }

    /**
     * 是否启用Horn调试
     * @param enabled true启用
     */
    public void setHornDebugEnabled(boolean enabled) {
        if (prefs != null) {
            prefs.edit().putBoolean("enable_horn_debug", enabled).apply();
        }
    }

    /**
     * Defaults differ by state: false before init, but true after init when the key was never
     * written.
     */
    public boolean isHornDebugEnabled() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("enable_horn_debug", true);
    }

    public String getSwimLane() {
        if (prefs == null) {
            return null;
        }
        return prefs.getString("swim_lane", null);
    }

    public boolean isFlutterPageMonitorEnabled() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("enable_flutter_page_monitor", false);
    }

    /**
     * Before init this returns early, so even the environment service is not updated. Afterwards
     * the service is told first, then an empty or null lane removes the key, so getSwimLane
     * returns null rather than an empty string.
     */
    public void setSwimLane(@Nullable String swimLane) {
        if (prefs == null) {
            return;
        }
        IEnvironmentService environmentService = ServiceLocator.getDefaultService(IEnvironmentService.class);
        if (environmentService != null) {
            environmentService.setSwimLane(swimLane);
        }
        if (TextUtils.isEmpty(swimLane)) {
            prefs.edit().remove("swim_lane").apply();
        } else {
            prefs.edit().putString("swim_lane", swimLane).apply();
        }
    }

    @NonNull
    public NetEnvironment getEnvironment() {
        return environment;
    }

    /**
     * A null argument or a call before init leaves both the field and prefs untouched.
     */
    public void setEnvironment(NetEnvironment environment) {
        if (environment == null || prefs == null) {
            return;
        }
        this.environment = environment;
        prefs.edit().putString("environment_type", environment.name()).apply();
    }

    public boolean isForbidNetworkDuringMock() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("forbidden_network_during_mock", false);
    }

    public void setForbidNetworkDuringMock(boolean forbidden) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean("forbidden_network_during_mock", forbidden).apply();
    }

    public void setFloatShow(boolean show) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean("float_show", show).apply();
    }

    public boolean isFloatShow() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("float_show", false);
    }

    public void setFlutterPage(int flutterPage) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt("flutter_page", flutterPage).apply();
    }

    public int getFlutterPage() {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt("flutter_page", 0);
    }

    /**
     * Stored as an int under the "enable_tts" key; getTtsMode reads it back with fallback 0.
     */
    public void setTtsMode(int ttsMode) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt("enable_tts", ttsMode).apply();
    }

    public int getTtsMode() {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt("enable_tts", 0);
    }

    /**
     * Returns an empty string, not null, both before init and when nothing is saved.
     */
    public String getHornConfigString() {
        if (prefs == null) {
            return "";
        }
        return prefs.getString("horn_config_string", "");
    }

    public void setHornConfigString(String hornConfigString) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putString("horn_config_string", hornConfigString).apply();
    }

    public boolean isTtsToastEnabled() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("enable_tts_toast", false);
    }

    public void setTtsToastEnabled(boolean enabled) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean("enable_tts_toast", enabled).apply();
    }

    public boolean isFlutterToastEnabled() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("enable_flutter_toast", false);
    }

    /**
     * 【模拟系统】控制是否上传失败
     *
     * @param enabled true 上传失败
     */
    public void setMockWsUploadFailEnabled(boolean enabled) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean("enable_mock_ws_upload_fail", enabled).apply();
    }

    /**
     * 【模拟系统】是否上传失败
     *
     * @return true 上传失败
     */
    public boolean isMockWsUploadFailEnabled() {
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean("enable_mock_ws_upload_fail", false);
    }

    public void setFlutterToastEnabled(boolean enabled) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean("enable_flutter_toast", enabled).apply();
    }

    public void setMockTag(String mockTag) {
        this.mockTag = mockTag;
    }

    /**
     * Maps a null tag, such as one left by setMockTag(null), to an empty string, so callers never
     * receive null.
     */
    public String getMockTag() {
        if (mockTag == null) {
            return "";
        } else {
            return mockTag;
        }
    }

    public void setFloatShowType(int type) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt("float_show_type", type).apply();
    }

    /**
     * Falls back to 1, not 0, both before init and when unset.
     */
    public int getFloatShowType() {
        if (prefs == null) {
            return 1;
        }
        return prefs.getInt("float_show_type", 1);
    }

    public void setXvoiceFloatX(int x) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt("xvoice_float_x", x).apply();
    }

    /**
     * Saved horizontal position of the voice float; it falls back to 200 before init or when
     * unset, while the y position falls back to 0.
     */
    public int getXvoiceFloatX() {
        if (prefs == null) {
            return 200;
        }
        return prefs.getInt("xvoice_float_x", 200);
    }

    public void setXvoiceFloatY(int y) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putInt("xvoice_float_y", y).apply();
    }

    public int getXvoiceFloatY() {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt("xvoice_float_y", 0);
    }

}
