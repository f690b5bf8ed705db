/*
 * Finds a container ViewGroup at the top of a view's hierarchy. With isWindow set it takes the
 * root view if that is a ViewGroup; otherwise it looks up the android.R.id.content frame under the
 * root. If that yields nothing, it climbs parents to the topmost ViewGroup ancestor, then falls
 * back to the view itself if it is a ViewGroup, and otherwise returns null.
 */
package com.meituan.qcs.uicomponents.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtils {
    public static ChangeQuickRedirect quickRedirect;

    public static ViewGroup getRootViewGroup(View view, boolean isWindow) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(isWindow ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "1741ab8f005b50c0dfbc4b63506d9c53", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{view, new Byte(isWindow ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "1741ab8f005b50c0dfbc4b63506d9c53");
        }
        ViewGroup decorView = null;
        if (isWindow) {
            View windowView = view.getRootView();
            if (windowView instanceof ViewGroup) {
                decorView = (ViewGroup) windowView;
            }
        } else {
            // findViewById returns null when the root has no content frame, which leads to the
            // fallback below.
            decorView = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
        // 如果用户页面没有被DecorView包裹，那么就选取它的InnerView
        if (decorView == null) {
            ViewGroup original;
            ViewGroup parent = getParentViewGroup(view);
            // The loop climbs until a parent has no ViewGroup parent of its own, leaving original
            // at the topmost ViewGroup ancestor; e.g. a view inside A inside B, with B parentless,
            // ends with original = B. A view without a ViewGroup parent leaves original null.
            while ((original = parent) != null && (parent = getParentViewGroup(original)) != null) {
            }

            decorView = original;
            if (decorView == null) {
                if (view instanceof ViewGroup) {
                    decorView = (ViewGroup) view;
                }
            }
        }
        return decorView;
    }

    private static ViewGroup getParentViewGroup(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, quickRedirect, true, "5eeac5dd5f7aa27dd7fea04542649877", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{view}, null, quickRedirect, true, "5eeac5dd5f7aa27dd7fea04542649877");
        }
        ViewParent parent = null;
        parent = view.getParent();
        // A parent that is not a ViewGroup also yields null here, which ends the climb in
        // getRootViewGroup.
        if (parent != null && parent instanceof ViewGroup) {
            return (ViewGroup) parent;
        }
        return null;
    }
}
