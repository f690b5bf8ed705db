/*
 * A horizontal row that holds buttons side by side on a flat background, with 18dp padding on
 * every side. Each button added gets zero width and full height, so its share of the row's width
 * comes only from its weight. When a button joins a row that already has children, the previous
 * child gets a 10dp right margin and the new button a 10dp left margin, which leaves a 20dp gap
 * between neighbours.
 */
package com.meituan.qcs.uicomponents.widgets.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.qcs.uicomponents.R;
import com.meituan.qcs.uicomponents.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ButtonRow extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;

    public ButtonRow(Context context) {
        // All setup lives in the two-argument constructor, and it has already run by the time the
        // check below executes.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "917a890ca7287a75ee9095790b577ea2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "917a890ca7287a75ee9095790b577ea2");
        }
    }

    public ButtonRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "b8c953e015e9d4a7fa9d37260d93f7cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "b8c953e015e9d4a7fa9d37260d93f7cf");
            return;
        }
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundColor(context.getResources().getColor(R.color.qcs_c2_1));
        int padding = DisplayUtil.dp2px(context, 18.f);
        this.setPadding(padding, padding, padding, padding);
    }

    public void addButton(@NonNull Button button) {
        if (PatchProxy.isSupport(new Object[]{button}, this, patchRedirect, false, "b5c31ad1ddf378f2e6d0d020bbef55bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{button}, this, patchRedirect, false, "b5c31ad1ddf378f2e6d0d020bbef55bd");
        } else {
            // The default weight of 1 splits the width evenly. For example, three buttons each get
            // a third of the space left after padding and margins.
            addButton(button, 1.f);
        }
    }

    public void addButton(Button button, float weight) {
        if (PatchProxy.isSupport(new Object[]{button, new Float(weight)}, this, patchRedirect, false, "fea9214c8b9116d170f4992c5059ff78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{button, new Float(weight)}, this, patchRedirect, false, "fea9214c8b9116d170f4992c5059ff78");
            return;
        }
        // A width of 0 with a weight makes LinearLayout hand out width purely by weight rather
        // than by each button's own measured size.
        LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        params.gravity = Gravity.CENTER;
        int count = this.getChildCount();
        // The first button gets no margin, so the outer edges of the row keep just the 18dp
        // padding.
        if (count != 0) {
            //add margin
            View child = this.getChildAt(count - 1);
            int margin = DisplayUtil.dp2px(this.getContext(), 10.f);
            // The cast assumes LinearLayout params, which every child added through this method
            // has. A child whose params are null keeps no right margin.
            if (child.getLayoutParams() != null) {
                LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
                childLayoutParams.rightMargin = margin;
                child.setLayoutParams(childLayoutParams);
            }
            params.leftMargin = margin;
        }
        button.setLayoutParams(params);
        this.addView(button);
    }
}
