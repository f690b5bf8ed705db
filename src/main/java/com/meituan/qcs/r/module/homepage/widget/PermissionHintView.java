/*
 * FrameLayout that holds an inflated permission-hint layout with a title line and a content line,
 * whose texts callers set through setHintText. Both shorter constructors chain to the
 * three-argument one. That constructor inflates layout_permission_hint, adds it as a child and
 * keeps references to the two TextViews that setHintText later writes to.
 */
package com.meituan.qcs.r.module.homepage.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.r.module.homepage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionHintView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout container;
    private TextView contentView;
    private TextView titleView;

    public PermissionHintView(@NonNull Context context) {
        // Chains through the two-argument constructor to the three-argument one, where the layout
        // is built.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b92b9bb644885cd90214a0acee5950bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b92b9bb644885cd90214a0acee5950bd");
            return;
        }
    }

    public PermissionHintView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4abc45814bbddcb67c03889ce072354c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4abc45814bbddcb67c03889ce072354c");
            return;
        }
    }

    public PermissionHintView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Fields are set to null before the PatchProxy check, so if the constructor body is
        // forwarded they remain null.
        this.container = null;
        this.titleView = null;
        this.contentView = null;
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63f3ca73575f95cf702450fa4785a4fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63f3ca73575f95cf702450fa4785a4fa");
            return;
        }
        LayoutInflater from = LayoutInflater.from(context);
        // Inflating without a parent ignores the layout root's own layout_ attributes; addView
        // without parameters then gives it FrameLayout's default match_parent width and height.
        this.container = (LinearLayout) from.inflate(R.layout.layout_permission_hint, null);
        addView(this.container);
        // Lookups run on the inflated container, whose TextViews are the targets of setHintText.
        this.titleView = (TextView) this.container.findViewById(R.id.tv_permission_hint_title);
        this.contentView = (TextView) this.container.findViewById(R.id.tv_permission_hint_content);
    }

    /**
     * str becomes the title and str2 the content, each passed unchanged to its TextView; a null
     * shows as empty text.
     */
    public void setHintText(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "438dbb9a715efe49617f64cffa90b146", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "438dbb9a715efe49617f64cffa90b146");
            return;
        }
        this.titleView.setText(str);
        this.contentView.setText(str2);
    }
}
