/*
 * Sends the volume keys to the music stream instead of leaving the choice to the system, for each
 * activity as it is created and for each dialog that DialogHelper or DialogManager reports as
 * shown. The constructor installs the two dialog listeners. Activities are covered only after this
 * instance is registered with the Application as activity lifecycle callbacks. Of those callbacks,
 * only onActivityCreated does any work.
 */
package com.meituan.qcs.r.android.sound;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.media.AudioManager;
import android.os.Bundle;

import com.meituan.qcs.uicomponents.manager.DialogHelper;
import com.meituan.qcs.uicomponents.manager.DialogManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Routes the volume keys of every activity and dialog to the music stream.
 */
public class SoundLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * patch flag
     */
    public static ChangeQuickRedirect patchRedirect;

    public SoundLifecycleCallbacks() {
        // If a patch is set on patchRedirect and claims this method, the call is handed to that
        // patch and the original body is skipped. Every method in these files opens with the same
        // guard.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0ad9c4efbdae1341c0f5dbc0b2ea668f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0ad9c4efbdae1341c0f5dbc0b2ea668f");
            return;
        }
        // Listeners are set on both DialogHelper and DialogManager, so dialogs shown through
        // either one also send volume keys to the music stream. Each new instance replaces the
        // pair of listeners. Setting the same stream again has no further effect.
        DialogHelper.getInstance().setListener(new DialogHelper.DialogCallback() {
            /**
             * patch flag
             */
            public static ChangeQuickRedirect patchRedirect;

            // DialogHelper calls this when it shows a dialog. A null dialog is skipped, so a call
            // that carries no dialog cannot throw.
            @Override
            public void onDialogShown(Dialog dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, "42632b8da7ca33d3190d17c52f0b0f66",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, "42632b8da7ca33d3190d17c52f0b0f66");
                    return;
                }
                if (dialog != null) {
                    dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                }
            }
        });
        // DialogManager has its own listener type, so it needs its own listener. Without it,
        // dialogs shown through DialogManager would keep the system's default volume stream.
        DialogManager.getInstance().setListener(new DialogManager.DialogListener() {
            /**
             * patch flag
             */
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onDialogShown(Dialog dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, "06b41884fdf7c2ce29697e268f84d255",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, "06b41884fdf7c2ce29697e268f84d255");
                    return;
                }
                if (dialog != null) {
                    dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                }
            }
        });
    }

    /**
     * The stream is set once at creation and then applies to the activity for its whole life,
     * which is why the later lifecycle callbacks are empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, patchRedirect, false, "cd54a3d1b020848ab2de6751b644c45b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, patchRedirect, false, "cd54a3d1b020848ab2de6751b644c45b");
            return;
        }
        // A null activity is ignored rather than allowed to throw inside the lifecycle dispatch.
        if (activity != null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Left empty on purpose. The stream chosen in onActivityCreated stays in force through start,
     * resume, pause, stop and destroy.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
