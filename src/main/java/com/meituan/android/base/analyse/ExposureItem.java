/*
 * Describes one candidate for an exposure event. It holds a key, a label, a timestamp, an exposed
 * flag that starts false, an optional tag, and either a View or a Fragment whose on-screen
 * visibility can be tested. isViewVisible and isFragmentVisible each apply their own precondition
 * and then share isRectVisible. isRectVisible asks the framework whether any part of the view
 * currently lands on screen.
 */
package com.meituan.android.base.analyse;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExposureItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View view;
    private Fragment fragment;
    private String key;
    private String label;
    private long timestamp;
    private boolean exposed;
    private String tag;

    public ExposureItem(long timestamp, String key, String label) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp), key, label}, this, changeQuickRedirect, false, "8c597a010c64335217238de974d49522", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp), key, label}, this, changeQuickRedirect, false, "8c597a010c64335217238de974d49522");
            return;
        }
        // Set explicitly so that a new item always starts as not yet exposed.
        exposed = false;
        this.timestamp = timestamp;
        this.key = key;
        this.label = label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, "98e063b20477d5e878fdfed164c076b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, "98e063b20477d5e878fdfed164c076b2");
            return;
        }
        this.timestamp = timestamp;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isViewVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1882594ec7280b5e0a147e9aecea44b5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1882594ec7280b5e0a147e9aecea44b5");
        }
        // getVisibility reports only this view's own flag; hidden ancestors, clipping and
        // scrolling off screen are left to isRectVisible. A null view returns false.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return isRectVisible(view);
        }
        return false;
    }

    public boolean isFragmentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c13e31552484a0a7247512c0a62ee92", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c13e31552484a0a7247512c0a62ee92");
        }
        // Requires the fragment to be both visible and resumed. Its root view is then tested; that
        // view can be null, and a null root yields false.
        if (fragment != null && fragment.isVisible() && fragment.isResumed()) {
            return isRectVisible(fragment.getView());
        }
        return false;
    }

    /**
     * Returns false for a null or detached view (one with no parent). Otherwise
     * getGlobalVisibleRect reports whether any part of the view remains after clipping by its
     * ancestors and the window, so a view scrolled fully out of its parent gives false. The
     * computed rectangle is discarded, so even a one-pixel sliver counts as visible.
     */
    public boolean isRectVisible(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "48f4006eec121007b4036f56b313ef2c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "48f4006eec121007b4036f56b313ef2c");
        }
        Rect viewRect = new Rect();
        if (view != null && view.getParent() != null) {
            return view.getGlobalVisibleRect(viewRect);
        }
        return false;
    }
}
