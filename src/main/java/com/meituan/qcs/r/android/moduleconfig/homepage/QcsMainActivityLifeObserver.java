/*
 * Reacts to the main activity's lifecycle. Each resume triggers a remote config fetch. A granted
 * permission starts the TTS sound player, either on ThreadPools.cachedPool or on the calling
 * thread, depending on a switch read through HornConfigManager. The other lifecycle hooks only run
 * a patch when PatchProxy reports one in patchRedirect, and onBackground has no hook at all.
 * Because the player may be set up on a worker thread, onPermissionGranted can return before
 * TtsSoundPlayer.init has finished.
 */
package com.meituan.qcs.r.android.moduleconfig.homepage;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.android.sound.TtsSoundPlayer;
import com.meituan.qcs.r.android.task.ThreadPools;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.qcs.r.module.homepage.api.IMainActivityLifeObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcsMainActivityLifeObserver implements IMainActivityLifeObserver {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Tag for the Logger.trace call in onPermissionGranted.
     */
    private static final String TAG = "QcsMainActivityLifeObserver";

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d565baba5748753be9e70a859d0229ed", 4611686018427387904L)) {
            // With no patch this callback does nothing; the same holds for onPause, onStop,
            // onDestroy and onRestart.
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d565baba5748753be9e70a859d0229ed");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d87ce3e32ee3e2ae6da5427e342fed25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d87ce3e32ee3e2ae6da5427e342fed25");
        } else {
            // Runs on every resume, so each return to the main activity requests remote config
            // again.
            RemoteConfigFetcher.getInstance().fetchRemote();
        }
    }

    @Override
    public void onPermissionGranted() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3cd742405c74cbbfa6e1dc7df163bee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3cd742405c74cbbfa6e1dc7df163bee8");
            // The return stops the patched path from also setting up the player and writing the
            // trace log.
            return;
        }
        // A remote switch decides whether the sound player is set up off the main thread.
        if (HornConfigManager.getInstance().getStatisticsInstance().getBoolean("initSoundPlayerInSubThread", true)) {
            ThreadPools.cachedPool.execute(new Runnable() {
                // This anonymous Runnable has its own patch hook, separate from the outer class's.
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "238a00f94230e228dcf7e9c12ef10d70", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "238a00f94230e228dcf7e9c12ef10d70");
                        return;
                    }
                    // Runs on a pooled worker thread, so it is not ordered with the trace log
                    // below, which may be written first.
                    TtsSoundPlayer.init(MApplication.getContext());
                    // Logged only on this branch and only after init returns, so the event marks a
                    // finished worker-thread set-up.
                    CarrierLogger.logEventDefault("cold_boot", "sound", "init in sub thread");
                }
            });
        } else {
            // Synchronous path: init finishes on the calling thread before the trace log is
            // written.
            TtsSoundPlayer.init(MApplication.getContext());
        }
        // Written on both branches, once the player is set up or queued.
        Logger.trace(TAG, "onPermissionGrant");
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b216274046e90fe6ecf1d3819fbb636d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b216274046e90fe6ecf1d3819fbb636d");
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "85bb282641a4b0c00d69e7beb0e0eafa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "85bb282641a4b0c00d69e7beb0e0eafa");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "89a69ede5e160b6f3c76679571c20177", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "89a69ede5e160b6f3c76679571c20177");
        }
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "96543d7f1981c84114b522447e8d02c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "96543d7f1981c84114b522447e8d02c5");
        }
    }

    @Override
    public void onBackground() {
    }
}
