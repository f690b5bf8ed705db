/*
 * Singleton entry point that sets up the dev module; init must run before the other methods give
 * local settings. init loads DebugConfig, turns Horn debug mode on or off for the host key, a
 * fixed key and any extra keys, then starts the float panel, voice reporter, mock order listener
 * and HornConfigManager. Later queries read DebugConfig and fall back to remote Horn config:
 * isModuleEnabled decides whether a module uses Flutter, getEnvType picks a TTS mode and
 * getEnvironment picks the network environment.
 */
package com.meituan.qcs.r.module.dev;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.config.workbenconfig.WorkbenchSwitch;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.dev.core.network.EnvironmentUrls;
import com.meituan.qcs.r.module.dev.core.order.MockOrderGoingListener;
import com.meituan.qcs.r.module.dev.shake.ShakeDetector;
import com.meituan.qcs.r.module.dev.xvoice.VoiceOrderReporter;

import java.util.List;

public class DevManager {
    private String hornKey;
    private static DevManager INSTANCE = new DevManager();
    /**
     * Records during init whether the local Flutter page setting was positive; later changes to
     * that setting do not update it until init runs again.
     */
    private boolean workbenchEnabled = false;
    /**
     * Volatile so that other threads see the value init sets.
     */
    private volatile boolean initialized;

    public static DevManager getInstance() {
        return INSTANCE;
    }

    // 私有构造,拒绝外部创建
    private DevManager() {
        initialized = false;
    }

    public void init(Application application, @Nullable NetEnvironment environment, String hornkey,
                     @Nullable HornConfigManager.DevInfoProvider infoProvider) {
        // Same as the five-argument init, with no extra Horn debug keys.
        init(application, environment, hornkey, infoProvider, null);
    }

    public void init(Application application, @Nullable NetEnvironment environment, String hornkey,
                     @Nullable HornConfigManager.DevInfoProvider infoProvider, List<String> debugKitTypes) {
        // Set before the other steps, so the flag is already true even if a later step throws.
        initialized = true;

        hornKey = hornkey;
        Context appContext = application.getApplicationContext();
        ShakeDetector.getInstance().init(appContext);

        DebugConfig.getInstance().init(appContext, environment);
        // Every Horn.debug call here uses the same local Horn debug flag, read after
        // DebugConfig.init has run.
        Horn.debug(appContext, hornkey, DebugConfig.getInstance().isHornDebugEnabled());
        Horn.debug(appContext, "qcslbspickroute", DebugConfig.getInstance().isHornDebugEnabled());
        if (debugKitTypes != null && !debugKitTypes.isEmpty()) {
            for (String Key : debugKitTypes) {
                Horn.debug(appContext, Key, DebugConfig.getInstance().isHornDebugEnabled());
            }
        }

        DevFloatManager.getInstance().init(application);
        VoiceOrderReporter.getInstance().init(application);
        MockOrderGoingListener.getInstance().register();
        // Runs after DebugConfig.init, because HornConfigManager.init reads the Horn debug flag
        // from it.
        HornConfigManager.getInstance().init(application.getApplicationContext(), infoProvider);

        workbenchEnabled = !(DebugConfig.getInstance().getFlutterPage() <= 0);
        Logger.trace("devManager","workbenchDev:" + workbenchEnabled);
    }

    public String getHornKey() {
        return hornKey;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void refreshNetwork() {
        // Does nothing before init, so environment URLs are switched only once DebugConfig has
        // been initialized.
        if (!initialized) {
            return;
        }
        EnvironmentUrls.switchEnvironment(DebugConfig.getInstance().getEnvironment());
    }

    /**
     * flutterPage works as a three-way switch. A positive value enables every module, zero defers
     * to the remote enableFlutterPage list, and a negative value disables every module. Except at
     * zero, workbench uses the value captured in init. Example: with flutterPage 0 and a list [a],
     * module a gives true, module b gives false, and a null list gives false.
     */
    public boolean isModuleEnabled(String module) {
        int flutterPage = DebugConfig.getInstance().getFlutterPage();
        if (flutterPage > 0) {
            if(TextUtils.equals("workbench",module)){
                return workbenchEnabled;
            }
            return true;
        } else if (flutterPage == 0) {
            List<String> list = com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getHornConfig().enableFlutterPage;
            if(TextUtils.equals("workbench",module)){
                return WorkbenchSwitch.isEnabled();
            }
            return list != null && list.contains(module);
        } else {
            if(TextUtils.equals("workbench",module)){
                return workbenchEnabled;
            }
            return false;
        }
    }

    /**
     * A local TTS mode of 0 counts as unset and returns the remote ttsParamMixMode; any other
     * local value, even a negative one, is returned as is.
     */
    public int getEnvType() {
        int type = DebugConfig.getInstance().getTtsMode();
        if (type == 0) {
            return com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getHornConfig().ttsParamMixMode;
        } else {
            return type;
        }
    }

    public NetEnvironment getEnvironment() {
        // Before init, RELEASE is returned without reading DebugConfig.
        if (!initialized) {
            return NetEnvironment.RELEASE;
        }
        return DebugConfig.getInstance().getEnvironment();
    }
}
