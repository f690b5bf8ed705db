/*
 * Singleton floating window that owns two playback presenters, one for each window state.
 * initFoldedView receives the folded status TextView and initUnFoldedView receives the unfolded
 * settings builder, and each creates its presenter. refreshUnfoldedView, unbindPlaybackControl and
 * onDestroy then forward to the presenters without null checks, so both init callbacks must have
 * run first. onFloatPermissionGet schedules FloatPlaybackUIBinder.bindPlaybackControl half a
 * second later. onDestroy unbinds both presenters before destroying them.
 */
package com.meituan.sankuai.navisdk_playback.ui;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.andyutil.floating.BaseFloatingWindowController;
import com.sankuai.andyutil.viewutil.SettingViewBuilder;

public class FloatingWindowController extends BaseFloatingWindowController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FloatFoldedPlaybackPresenter mFloatFoldedPlaybackPresenter;
    private FloatUnfoldedPlaybackPresenter mFloatUnFoldedPlaybackPresenter;

    /**
     * Returns the holder's instance. The first call triggers SingleHolder's class initialisation,
     * which the JVM performs once, so every call returns the same object.
     */
    public static FloatingWindowController getIns() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4ff30e8deac5f85b59d8672a6d6f519f", 4611686018427387904L)) {
            return (FloatingWindowController) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4ff30e8deac5f85b59d8672a6d6f519f");
        }
        return SingleHolder.INSTANCE;
    }

    /**
     * Private so that instances come from SingleHolder through getIns.
     */
    private FloatingWindowController() {
    }

    private static class SingleHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final FloatingWindowController INSTANCE = new FloatingWindowController();

        public SingleHolder() {
        }
    }

    @Override
    public void initUnFoldedView(SettingViewBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52f4c277b2f48de6770f78eadeca810c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52f4c277b2f48de6770f78eadeca810c");
        } else {
            // Each call replaces the stored presenter with one built from the base controller's
            // context and the given builder.
            this.mFloatUnFoldedPlaybackPresenter = new FloatUnfoldedPlaybackPresenter(getContext(), builder);
        }
    }

    @Override
    public void initFoldedView(TextView statusTv) {
        Object[] objArr = {statusTv};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5d6ace3c31ef3d9283110edc1e0ac57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5d6ace3c31ef3d9283110edc1e0ac57");
        } else {
            // The new folded presenter registers its own progress listener with ReplayPlayback
            // while it is being constructed.
            this.mFloatFoldedPlaybackPresenter = new FloatFoldedPlaybackPresenter(statusTv);
        }
    }

    @Override
    public void refreshUnfoldedView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66af33d1218ace26164dda4075d66885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66af33d1218ace26164dda4075d66885");
        } else {
            this.mFloatUnFoldedPlaybackPresenter.refreshView();
        }
    }

    @Override
    public void onFloatPermissionGet() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d7ab8ec92bfeb839c2e7ad3ab23f4f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d7ab8ec92bfeb839c2e7ad3ab23f4f6");
        } else {
            // The bind is deferred by 500 ms on the controller's handler instead of running inside
            // the callback, and it passes null as the progress listener argument.
            getHandler().postDelayed(() -> {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect3, true, "ea6dc2fe58b07854014c24d346e01649", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect3, true, "ea6dc2fe58b07854014c24d346e01649");
                } else {
                    FloatPlaybackUIBinder.bindPlaybackControl(null);
                }
            }, 500L);
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e3c83488ed9d060b19bde7a910a5b64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e3c83488ed9d060b19bde7a910a5b64");
            return;
        }
        // Unbinding runs before either presenter is destroyed; the folded presenter's onDestroy is
        // the step that removes its progress listener.
        unbindPlaybackControl();
        this.mFloatUnFoldedPlaybackPresenter.onDestroy();
        this.mFloatFoldedPlaybackPresenter.onDestroy();
    }

    /**
     * Returns the unfolded presenter despite the general name; it is null until initUnFoldedView
     * runs.
     */
    public FloatUnfoldedPlaybackPresenter getFloatPlaybackPresenter() {
        return this.mFloatUnFoldedPlaybackPresenter;
    }

    /**
     * Reached from FloatPlaybackUIBinder.unbindPlaybackControl and from onDestroy; forwards to the
     * unfolded presenter, then the folded one.
     */
    public void unbindPlaybackControl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c40ff2519648904136ea08be98be1478", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c40ff2519648904136ea08be98be1478");
            return;
        }
        this.mFloatUnFoldedPlaybackPresenter.unbindPlaybackControl();
        this.mFloatFoldedPlaybackPresenter.unbindPlaybackControl();
    }
}
