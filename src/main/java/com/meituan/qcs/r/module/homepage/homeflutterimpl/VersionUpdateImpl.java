/*
 * Lets the Flutter side trigger a native version check through the IVersionUpdateService that
 * ServiceLocator provides when the object is built. checkForUpdate forwards to requestUpdate,
 * which calls requestNewVersion with the flags false and true and a new anonymous listener. The
 * listener handles results only by checking and logging: status codes are ignored, update info
 * goes to a not-null checker, and failures are traced. When no service was found, each check logs
 * an error and does nothing else.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.preconditions.CheckerRegistry;
import com.meituan.qcs.r.module.homepage.api.IVersionUpdateFlutter;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.meituan.qcs.r.module.update.api.listener.UpdateListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VersionUpdateImpl implements IVersionUpdateFlutter{
    public static ChangeQuickRedirect patchRedirect;
    protected static final String TAG = "VersionUpdateImpl";

    @Nullable
    private IVersionUpdateService versionUpdateService;

    public VersionUpdateImpl() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f099ff7baf60c4fb0d3cc2ec7700dbcd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f099ff7baf60c4fb0d3cc2ec7700dbcd");
            return;
        }
        // The result may be null, and requestUpdate checks for that on every call.
        versionUpdateService = ServiceLocator.getDefaultService(IVersionUpdateService.class);
    }

    /**
     * 检查版本更新
     */

    @Override
    public void checkForUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "593f3ff2e94e4ff280e6b6a850fdf20d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "593f3ff2e94e4ff280e6b6a850fdf20d");
            return;
        }

        // All the work happens in requestUpdate; this public entry adds nothing of its own.
        requestUpdate();
    }

    private void requestUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "28949e6553d5d2353126d2f3a91511ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "28949e6553d5d2353126d2f3a91511ec");
            return;
        }
        if (versionUpdateService != null) {

            // A new listener is built for each request, so repeated checks register separate
            // listeners with the service.
            versionUpdateService.requestNewVersion(false, true, new UpdateListener() {
                // Status codes are dropped; this listener reacts only to update info and failures.
                @Override
                public void onResult(int status) {
                }

                @Override
                public void onUpdateInfo(@NonNull UpdateInfo info) {
                    // Inside the anonymous listener, this is the listener itself, while
                    // patchRedirect resolves to VersionUpdateImpl's static field.
                    if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "8e62f5e0580ed3466e9b09e42e1eece3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "8e62f5e0580ed3466e9b09e42e1eece3");
                        return;
                    }
                    // This not-null check, through the checker registered for VersionUpdateImpl,
                    // is the only handling of the info. Nothing else reads it.
                    CheckerRegistry.getChecker(VersionUpdateImpl.class).checkNotNull(info);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (PatchProxy.isSupport(new Object[]{errCode, errMsg}, this, patchRedirect, false, "b55b7f9147972dd2c693b78920fefc3d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{errCode, errMsg}, this, patchRedirect, false, "b55b7f9147972dd2c693b78920fefc3d");
                        return;
                    }
                    Logger.trace(TAG, "onResultUpdateError errCode:" + errCode + ",errMsg:" + errMsg);
                }
            });

        } else {
            // Reached on every check when the constructor's lookup returned null.
            Logger.error(TAG, "checkForUpdate versionUpdateService is null");
        }
    }
}
