/*
 * Shows a CardLoadingView inside a container supplied by the caller. show creates the view on
 * first use and adds it; hide removes it but keeps the instance for the next show. showMessage,
 * showBitmap and setProgress pass text, an image or a progress value on to it. These three need
 * show to have run at least once, because loadingView is only created there.
 */
package com.meituan.android.edfu.cardscanner;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.common.widget.CardLoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScanOverlay {
    /**
     * When PatchProxy.isSupport accepts this redirect, each method here passes its call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private ViewGroup container;
    private CardLoadingView loadingView;
    private FragmentActivity activity;

    public ScanOverlay(FragmentActivity activity, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{activity, container}, this, patchRedirect, false, "ea834087f164fb3b9674ee23cdf0a3bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, container}, this, patchRedirect, false, "ea834087f164fb3b9674ee23cdf0a3bc");
            return;
        }
        this.activity = activity;
        this.container = container;
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "88c44a70b6fe30d9c98333087a26e4ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "88c44a70b6fe30d9c98333087a26e4ec");
            return;
        }
        // Created once and reused across show and hide cycles.
        if (loadingView == null) {
            loadingView = new CardLoadingView(activity);
        }

        // A view already attached to a window is left alone. Otherwise it is made visible and
        // added; the parent check keeps addView from getting a view that already has a parent,
        // which Android rejects with IllegalStateException.
        if (!loadingView.isAttachedToWindow()) {
            loadingView.setVisibility(View.VISIBLE);
            if (loadingView.getParent() == null) {
                container.addView(loadingView);
            }
        }
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "de22f30b07b97ac5e96c26b8aed8dfca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "de22f30b07b97ac5e96c26b8aed8dfca");
            return;
        }
        // Only a view attached to a window is removed, so calling hide before show, or while the
        // container is detached, does nothing.
        if (loadingView != null && loadingView.isAttachedToWindow()) {
            container.removeView(loadingView);
        }
    }

    public void showMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false, "1bb943334b0bf9edf7764b84cff7d812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false, "1bb943334b0bf9edf7764b84cff7d812");
            return;
        }
        loadingView.setLoadingText(message);
    }

    public void showBitmap(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, this, patchRedirect, false, "8a380967c34ecd9e324d1e4aca8fb38b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bmp}, this, patchRedirect, false, "8a380967c34ecd9e324d1e4aca8fb38b");
            return;
        }
        loadingView.showImage(bmp);
    }

    public void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(progress)}, this, patchRedirect, false, "deec32103c0cd7df2833743a5fda9cba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(progress)}, this, patchRedirect, false, "deec32103c0cd7df2833743a5fda9cba");
            return;
        }
        // The int is passed straight to setProgressBarVisibility with no range check.
        loadingView.setProgressBarVisibility(progress);
    }
}
