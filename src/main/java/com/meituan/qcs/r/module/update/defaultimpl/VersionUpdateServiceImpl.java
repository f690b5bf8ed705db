/*
 * Implements the update service on top of UpgradeManager. requestNewVersion starts a check and
 * turns its callback into UpdateListener calls: onResult(-1) when there is no update, onUpdateInfo
 * with a wrapped version when there is one, and onFailure with code 0 on error. checkUpdate
 * records its listener in a volatile field, and its callbacks deliver a result only while that
 * same listener is still recorded. detach clears the field so later results are dropped.
 * startUpdate runs doUpgrade(true), which installs only when the manager's version info reports an
 * update.
 */
package com.meituan.qcs.r.module.update.defaultimpl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.upgrade.UpgradeException;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.meituan.qcs.r.module.update.api.listener.UpdateCheckListener;
import com.meituan.qcs.r.module.update.api.listener.UpdateListener;
import com.meituan.qcs.r.module.update.pojo.UpdateInfoImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VersionUpdateServiceImpl implements IVersionUpdateService{
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "VersionUpdateServiceImpl";

    /**
     * Written by checkUpdate and detach, and read by the check callbacks. It is volatile so that a
     * write made on one thread is seen by a callback running on another.
     */
    private volatile UpdateCheckListener checkListener;

    @Override
    public void setAutoUpgrade(boolean autoUpgrade) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoUpgrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a899a8145c8cdd3ef1e7c34aa4975d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoUpgrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9a899a8145c8cdd3ef1e7c34aa4975d6");
            return;
        }
        // Only forwards the flag to the manager; nothing is stored here.
        UpgradeManager.a().b(autoUpgrade);
    }

    @Override
    public void requestNewVersion(boolean silence, final boolean download, @NonNull final UpdateListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Byte(silence ? (byte) 1 : (byte) 0), new Byte(download ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "6453f3f14e784962be496be7d05c5a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(silence ? (byte) 1 : (byte) 0), new Byte(download ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, "6453f3f14e784962be496be7d05c5a29");
            return;
        }
        Logger.trace(TAG, "request new version");
        // The manager decides when the callback methods run. The listener must not be null,
        // because each outcome below calls it.
        UpgradeManager.a().a(silence, download, new com.meituan.android.upgrade.a() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void a(VersionInfo versionInfo, boolean updateFlag) {
                if (PatchProxy.isSupport(new Object[]{versionInfo, new Byte(updateFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "66c3042339aa57ff99136ee302307932", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{versionInfo, new Byte(updateFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "66c3042339aa57ff99136ee302307932");
                    return;
                }
                new UpdateInfoImpl(versionInfo);
                // A null version info is treated like one without an update: onResult gets -1,
                // which UpdateListener documents as "no update".
                if (versionInfo == null || !versionInfo.isUpdated) {
                    listener.onResult(-1);
                    CarrierLogger.logEventDefault("qcs_r", "update_result", "can not update");
                    Logger.trace(VersionUpdateServiceImpl.TAG, "can not update");
                } else {
                    // A new UpdateInfoImpl wraps the version info. forceupdate is only logged
                    // here; acting on it is left to the listener.
                    listener.onUpdateInfo(new UpdateInfoImpl(versionInfo));
                    CarrierLogger.logEventDefault("qcs_r", "update_result", "can update force:" + versionInfo.forceupdate);
                    Logger.trace(VersionUpdateServiceImpl.TAG, "can update force:" + versionInfo.forceupdate);
                }
            }

            public void a(VersionInfo versionInfo) {
            }

            public void a(UpgradeException upgradeException) {
                if (PatchProxy.isSupport(new Object[]{upgradeException}, this, changeQuickRedirect, false, "8a2ff69f23c14637fcc6274118a9313c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{upgradeException}, this, changeQuickRedirect, false, "8a2ff69f23c14637fcc6274118a9313c");
                    return;
                }
                // Starts empty so that a null exception still yields a message.
                // getLocalizedMessage may itself return null, and then null is passed on and
                // "error:null" is logged.
                String str = "";
                if (upgradeException != null) {
                    str = upgradeException.getLocalizedMessage();
                }
                CarrierLogger.logEventDefault("qcs_r", "update_result", "error:" + str);
                // The code is always 0, so listeners can tell failures apart only by desc.
                listener.onFailure(0, str);
            }
        });
    }

    @Override
    public boolean doUpgrade(boolean manual) {
        if (PatchProxy.isSupport(new Object[]{new Byte(manual ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "963a4af3a0eeded29989db0ac25dce7f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(manual ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "963a4af3a0eeded29989db0ac25dce7f")).booleanValue();
        }
        // Works from the version info the manager returns here, not from an UpdateInfo held by a
        // caller. When that info is null or reports no update, the failure is logged and false is
        // returned.
        VersionInfo versionInfo = UpgradeManager.a().e();
        if (versionInfo != null && versionInfo.isUpdated) {
            return UpgradeManager.a().a(versionInfo, manual);
        }
        CarrierLogger.logEventDefault("qcs_r", "update_result", "doUpgrade failed");
        Logger.trace(TAG, "doUpgrade failed");
        return false;
    }

    @Override
    public void checkUpdate(Context context, UpdateCheckListener listener) {
        // Set before the request starts, so the callbacks below can recognise this listener. A
        // later checkUpdate replaces it and detach clears it.
        checkListener = listener;
        requestNewVersion(false, false, new UpdateListener() {
            @Override
            public void onResult(int result) {
                // Read once into a local, so the comparison and the call see the same value even
                // if detach or a newer check runs in between. Because the comparison is by
                // identity, results are dropped after detach or after a newer check with a
                // different listener. If the same listener is registered twice, it receives the
                // results of both checks.
                UpdateCheckListener current = checkListener;
                if (current == listener) {
                    current.onResultCannotUpdate(result);
                }
            }

            @Override
            public void onUpdateInfo(@NonNull UpdateInfo updateInfo) {
                UpdateCheckListener current = checkListener;
                if (current == listener) {
                    current.onResultSuccess(updateInfo);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                UpdateCheckListener current = checkListener;
                if (current == listener) {
                    current.onResultUpdateError(code, desc);
                }
            }
        });
    }

    @Override
    public void startUpdate(Context context, UpdateInfo updateInfo) {
        // Goes through doUpgrade(true), so the same null and no-update checks apply, and a failed
        // attempt is only logged.
        doUpgrade(true);
    }

    @Override
    public void detach() {
        // Only the listener is cleared. A request already in flight still completes, and the
        // identity check in checkUpdate's callbacks drops its result.
        checkListener = null;
    }
}
