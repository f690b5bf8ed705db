/*
 * Wraps a NavigationDelegate built once from a context and NavigationConfig, and forwards
 * navigation lookups to it. Each member first asks PatchProxy whether patchRedirect supports a
 * replacement for that exact call; if it does, accessDispatch runs the replacement and its result
 * is returned in place of the delegate's.
 */
package com.sankuai.meituan.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.navigation.common.Navigation;
import com.sankuai.meituan.navigation.common.NavigationConfig;

public class NavigationController {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned only by the constructor, and only when construction is not redirected.
     */
    private NavigationDelegate navDelegate;

    public NavigationController(@NonNull Context context, @NonNull NavigationConfig builder) {
        Object[] args = {context, builder};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "891d3c66e1c016f87b9d820348abc6d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "891d3c66e1c016f87b9d820348abc6d5");
            // Returning here skips creating the delegate, so a redirected constructor leaves
            // navDelegate unset by this class.
            return;
        }
        navDelegate = new NavigationDelegate(context, builder);
    }


    @Nullable
    public Navigation getNavigation() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "e3fd180591f45ce4d809bf4b09b109c9", 4611686018427387904L)) {
            return (Navigation) PatchProxy.accessDispatch(args, this, patchRedirect, false, "e3fd180591f45ce4d809bf4b09b109c9");
        }
        // The Nullable result is whatever the delegate returns, passed through unchanged.
        return navDelegate.getNavigation();
    }

    @SuppressLint("ResourceType")
    @NonNull
    public Navigation getNavigationAt(int location) {
        Object[] args = {location};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "6bc91bb9abcb1a68d48eacbbe1c043c2", 4611686018427387904L)) {
            return (Navigation) PatchProxy.accessDispatch(args, this, patchRedirect, false, "6bc91bb9abcb1a68d48eacbbe1c043c2");
        }
        // location is forwarded without any range check, so bounds handling belongs to the
        // delegate.
        return navDelegate.getNavigationAt(location);
    }
}
