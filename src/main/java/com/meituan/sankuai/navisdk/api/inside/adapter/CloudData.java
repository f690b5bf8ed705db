/*
 * Holds remotely delivered configuration: a tile-cache config, a business config and the
 * soHotfixEnable flag. Setters store values as given. Each of the two config getters first lets
 * PatchProxy dispatch a replacement result; otherwise it lazily creates and keeps a default
 * instance, so it never returns null. getCameraShowCountLimit reads the business field directly
 * instead of through its getter.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.horn.HornManager;

import org.jetbrains.annotations.NotNull;

/**
 * 云场数据: horn 配置等
 */
public class CloudData {
    /**
     * Static hook passed to PatchProxy by the two config getters; no other method consults it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HornManager.TileCacheConfig mTileCacheConfig;
    private HornManager.BusinessConfig mBusinessConfig;
    private boolean soHotfixEnable;

    public int getCameraShowCountLimit() {
        HornManager.BusinessConfig businessConfig = mBusinessConfig;
        // -1 means no business config is stored yet; unlike getBusinessConfig, no default is
        // created here.
        if (businessConfig == null) {
            return -1;
        }
        return businessConfig.mt_navi_camera_show_count_limit;
    }

    public void setBusinessConfig(HornManager.BusinessConfig businessConfig) {
        this.mBusinessConfig = businessConfig;
    }

    public void setTileCacheConfig(HornManager.TileCacheConfig tileCacheConfig) {
        this.mTileCacheConfig = tileCacheConfig;
    }

    public void setSoHotfixEnable(boolean hotfixEnable) {
        this.soHotfixEnable = hotfixEnable;
    }

    @NotNull
    public HornManager.TileCacheConfig getTileCacheConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this call, its dispatched result is returned and the
        // lazy default below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "b32f78424ba126d2197532bc75146995", 4611686018427387904L)) {
            return (HornManager.TileCacheConfig) PatchProxy.accessDispatch(args, this, redirect, false, "b32f78424ba126d2197532bc75146995");
        }
        // A later setTileCacheConfig call replaces this default.
        if (mTileCacheConfig == null) {
            mTileCacheConfig = new HornManager.TileCacheConfig();
        }
        return mTileCacheConfig;
    }

    @NotNull
    public HornManager.BusinessConfig getBusinessConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5ba57c51f0c130e0fe03785e1b8619b0", 4611686018427387904L)) {
            return (HornManager.BusinessConfig) PatchProxy.accessDispatch(args, this, redirect, false, "5ba57c51f0c130e0fe03785e1b8619b0");
        }
        // Once this default is stored, getCameraShowCountLimit reads its field instead of
        // returning -1.
        if (mBusinessConfig == null) {
            mBusinessConfig = new HornManager.BusinessConfig();
        }
        return mBusinessConfig;
    }

    public boolean isSoHotfixEnable() {
        // False until setSoHotfixEnable is called.
        return soHotfixEnable;
    }
}
