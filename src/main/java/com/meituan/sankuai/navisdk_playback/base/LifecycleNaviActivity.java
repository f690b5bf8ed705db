/*
 * Base activity that relays Android lifecycle callbacks to the NaviView returned by
 * getNavigationView, so the map view's state follows the screen. Each override first lets the
 * framework handle the event through super and only then calls the NaviView method of the same
 * name. It skips that call while the view is still null. Saved state is passed to the view on
 * save, but on restore only the framework default runs.
 */
package com.meituan.sankuai.navisdk_playback.base;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.NaviView;

/**
 * 导航Activity基类，将生命周期转发给NaviView
 */

public abstract class LifecycleNaviActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May return null, for example before a subclass has inflated its layout, so every forwarding
     * call below checks for that.
     */
    public abstract NaviView getNavigationView();

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "874ad7cf1692d19f4f397fffa8c06309", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "874ad7cf1692d19f4f397fffa8c06309");
            return;
        }
        // In each callback super runs first, as the framework requires, and the view is notified
        // after the activity.
        super.onStart();
        if (getNavigationView() != null) {
            getNavigationView().onStart();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "833e60ee1aea9e9cd6378b347218c600", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "833e60ee1aea9e9cd6378b347218c600");
            return;
        }
        super.onResume();
        if (getNavigationView() != null) {
            getNavigationView().onResume();
        }
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b122b47f0f6947a06382d3d701df2d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b122b47f0f6947a06382d3d701df2d6");
            return;
        }
        super.onLowMemory();
        if (getNavigationView() != null) {
            getNavigationView().onLowMemory();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "029125ab27a4e03b0ea0fb444abe6cb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "029125ab27a4e03b0ea0fb444abe6cb6");
            return;
        }
        super.onPause();
        if (getNavigationView() != null) {
            getNavigationView().onPause();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6480995a573f94c4ac0ef833a44645f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6480995a573f94c4ac0ef833a44645f");
            return;
        }
        super.onStop();
        if (getNavigationView() != null) {
            getNavigationView().onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2aee648456a721cb8a973a4a1f8cac69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2aee648456a721cb8a973a4a1f8cac69");
            return;
        }
        // The view is destroyed after the activity's own teardown. A subclass that must act on the
        // live view, such as removing callbacks posted on it, does so before calling this.
        super.onDestroy();
        if (getNavigationView() != null) {
            getNavigationView().onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "ac1242cbb52f689fb8ef256b36650dc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "ac1242cbb52f689fb8ef256b36650dc9");
            return;
        }
        super.onSaveInstanceState(outState);
        if (getNavigationView() != null) {
            // The view writes its own state into the same bundle that the activity saves.
            getNavigationView().onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "658c4ccf697d195c436a148a91a4584b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "658c4ccf697d195c436a148a91a4584b");
            return;
        }
        // Only the framework restores state here; the bundle is not handed to the NaviView.
        super.onRestoreInstanceState(savedInstanceState);
    }
}
