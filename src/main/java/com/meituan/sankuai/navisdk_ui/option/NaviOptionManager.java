/*
 * Keeps the navigation view options as two separate instances: one handed out for edits through
 * getOptions and one kept for comparison through getOptionsForCompare. setOptions swaps in a
 * deepClone of its argument, posts that clone to the whiteboard, and then rebuilds the comparison
 * instance from it.
 */
package com.meituan.sankuai.navisdk_ui.option;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.shild.whiteboard.IWhiteboard;

import org.jetbrains.annotations.NotNull;

public class NaviOptionManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NotNull
    private NaviViewOptions mOptionsForChange;
    @NotNull
    private NaviViewOptions mOptionsForCompare;
    @NotNull
    private IWhiteboard mWhiteboard;

    public NaviOptionManager(@NotNull IWhiteboard mWhiteboard) {
        Object[] objArr = {mWhiteboard};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4c0ec17d09b8a7f90b197c0e2989bf6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4c0ec17d09b8a7f90b197c0e2989bf6d");
            return;
        }
        this.mOptionsForChange = new NaviViewOptions();
        // The comparison instance starts as a deepClone of the default options, not as the same
        // reference.
        this.mOptionsForCompare = this.mOptionsForChange.deepClone();
        this.mWhiteboard = mWhiteboard;
    }

    @NotNull
    public NaviViewOptions getOptions() {
        return this.mOptionsForChange;
    }

    @NotNull
    public NaviViewOptions getOptionsForCompare() {
        return this.mOptionsForCompare;
    }

    public void setOptions(NaviViewOptions options) {
        Object[] objArr = {options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4f9d06d53c6ce0ac43746b884d402457", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4f9d06d53c6ce0ac43746b884d402457");
        } else if (options != null) {
            NaviViewOptions deepClone = options.deepClone();
            // The whiteboard receives the stored clone under the key navi_view_options_current
            // before either field is replaced.
            this.mWhiteboard.queryMessage("navi_view_options_current", deepClone);
            this.mOptionsForChange = deepClone;
            // Both fields are reassigned after the whiteboard call, so objects returned earlier by
            // the getters are no longer the ones held here.
            this.mOptionsForCompare = this.mOptionsForChange.deepClone();
        }
    }
}
