/*
 * Holds the settings handed to NaviEngine.init and setNaviConfig: a TTS speed, a user id and three
 * feature flags. Both constructors start from the same defaults: speed 5.344, all flags false and
 * no user id. The four-argument constructor then overwrites the speed, the user id, enableTestEnv
 * and enableDynLocalEnv. soHotfixEnable changes only through its setter. setTtsSpeed and
 * setUserUuid return this for chaining, while the flag setters return void.
 */
package com.meituan.sankuai.map.navi.naviengine;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    private boolean enableDynLocalEnv;
    @Keep
    private boolean enableTestEnv;
    @Keep
    private boolean soHotfixEnable;
    @Keep
    private double ttsSpeed;
    @Keep
    private String userUuid;

    public NaviConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29185fed09fad9f75f9de59b954510b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29185fed09fad9f75f9de59b954510b9");
            return;
        }
        // userUuid is not assigned here, so getUserUuid returns null until setUserUuid or the
        // four-argument constructor sets it.
        this.ttsSpeed = 5.344d;
        this.soHotfixEnable = false;
        this.enableTestEnv = false;
        this.enableDynLocalEnv = false;
    }

    public double getTtsSpeed() {
        return this.ttsSpeed;
    }

    /**
     * No range check is made; any double, including zero or a negative value, is stored as given.
     */
    public NaviConfig setTtsSpeed(double ttsSpeed) {
        Object[] objArr = {Double.valueOf(ttsSpeed)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7ea0d57de3672a2daaed3a47bd37a1d", 4611686018427387904L)) {
            return (NaviConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7ea0d57de3672a2daaed3a47bd37a1d");
        }
        this.ttsSpeed = ttsSpeed;
        return this;
    }

    public boolean isSoHotfixEnable() {
        return this.soHotfixEnable;
    }

    public void setSoHotfixEnable(boolean soHotfixEnable) {
        this.soHotfixEnable = soHotfixEnable;
    }

    public String getUserUuid() {
        return this.userUuid;
    }

    public NaviConfig setUserUuid(String userUuid) {
        this.userUuid = userUuid;
        return this;
    }

    public void setEnableTestEnv(boolean enableTestEnv) {
        this.enableTestEnv = enableTestEnv;
    }

    public boolean isEnableTestEnv() {
        return this.enableTestEnv;
    }

    public NaviConfig(double ttsSpeed, String userUuid, boolean enableTestEnv, boolean enableDynLocalEnv) {
        // The booleans are boxed as bytes 1 or 0 only for the hook's argument array; the stored
        // fields stay boolean.
        Object[] objArr = {Double.valueOf(ttsSpeed), userUuid, Byte.valueOf(enableTestEnv ? (byte) 1 : (byte) 0), Byte.valueOf(enableDynLocalEnv ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6260e4da623fea369877b52b92729568", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6260e4da623fea369877b52b92729568");
            return;
        }
        // The defaults are written first, as in the no-argument constructor, and then overwritten
        // by the arguments. soHotfixEnable keeps its false default.
        this.ttsSpeed = 5.344d;
        this.soHotfixEnable = false;
        this.enableTestEnv = false;
        this.enableDynLocalEnv = false;
        this.ttsSpeed = ttsSpeed;
        this.userUuid = userUuid;
        this.enableTestEnv = enableTestEnv;
        this.enableDynLocalEnv = enableDynLocalEnv;
    }

    public boolean isEnableDynLocalEnv() {
        return this.enableDynLocalEnv;
    }

    public void setEnableDynLocalEnv(boolean enableDynLocalEnv) {
        this.enableDynLocalEnv = enableDynLocalEnv;
    }
}
