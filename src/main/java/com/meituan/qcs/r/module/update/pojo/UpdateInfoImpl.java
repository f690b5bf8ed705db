/*
 * Presents a possibly null VersionInfo through the UpdateInfo interface, so callers never touch
 * the raw object. Every method first asks PatchProxy.isSupport whether the call should be
 * redirected through the shared changeQuickRedirect, and if so returns whatever
 * PatchProxy.accessDispatch gives back. Otherwise each getter checks isInfoMissing and either
 * returns a fixed default (false, an empty string or 0) or reads one field of versionInfo. The
 * null check runs on each call, so a later assignment to the public field changes what the getters
 * report.
 */
package com.meituan.qcs.r.module.update.pojo;

import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateInfoImpl implements UpdateInfo {
    /**
     * Shared by all instances; each method passes it to PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int DEFAULT_VERSION = 0;

    /**
     * May be null, either from the constructor argument or from a later assignment, since the
     * field is public.
     */
    public VersionInfo versionInfo;

    public UpdateInfoImpl(VersionInfo versionInfo) {
        Object[] objArr = {versionInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the call is dispatched, the constructor returns before the assignment below,
        // leaving versionInfo null so every getter falls back to its default.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c6711e35276738b3d9747836837a987", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c6711e35276738b3d9747836837a987");
            return;
        }
        this.versionInfo = versionInfo;
    }

    @Override // com.meituan.qcs.r.module.update.api.info.UpdateInfo
    public boolean isUpdated() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d9c45634c0e8271d7d49a9175b17d26", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d9c45634c0e8271d7d49a9175b17d26")).booleanValue();
        } else if (isInfoMissing()) {
            return false;
        } else {
            return this.versionInfo.isUpdated;
        }
    }

    @Override // com.meituan.qcs.r.module.update.api.info.UpdateInfo
    public String getVersionName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52926b47e10228a05dfff7c9cc9ec1b5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52926b47e10228a05dfff7c9cc9ec1b5");
        } else if (isInfoMissing()) {
            // The empty string only covers a missing VersionInfo; a present one returns
            // versionname as stored.
            return "";
        } else {
            return this.versionInfo.versionname;
        }
    }

    @Override // com.meituan.qcs.r.module.update.api.info.UpdateInfo
    public String getUpdateMessage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f3eaf6df49213bede28c2e2f9344ff9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f3eaf6df49213bede28c2e2f9344ff9");
        } else if (isInfoMissing()) {
            return "";
        } else {
            return this.versionInfo.changeLog;
        }
    }

    @Override // com.meituan.qcs.r.module.update.api.info.UpdateInfo
    public int getVersionCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2604e2e1b53e64aa214899610867c4e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2604e2e1b53e64aa214899610867c4e")).intValue();
        } else if (isInfoMissing()) {
            return 0;
        } else {
            return this.versionInfo.currentVersion;
        }
    }

    @Override // com.meituan.qcs.r.module.update.api.info.UpdateInfo
    public boolean isForceUpdate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "505cfd7b83f183010ea8a37ef45c8126", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "505cfd7b83f183010ea8a37ef45c8126")).booleanValue();
        } else if (isInfoMissing()) {
            return false;
        } else {
            // forceupdate is stored as an int: 0 means not forced, and any other value, such as 1
            // or 2, reports true.
            return this.versionInfo.forceupdate != 0;
        }
    }

    /**
     * The single null test behind the default branch of every getter.
     */
    private boolean isInfoMissing() {
        return this.versionInfo == null;
    }
}
