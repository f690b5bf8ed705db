/*
 * A FrameLayout subclass that adds no layout or drawing behavior of its own; every constructor
 * chains into the three-argument form, which hands attributes and default style straight to
 * FrameLayout.
 */
package com.sankuai.meituan.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;

public class NavViewGroup extends FrameLayout {
    /**
     * Static hook for the Robust patching library; no constructor here consults it.
     */
    public static ChangeQuickRedirect patchRedirect;

    public NavViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public NavViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
