/*
 * Floating status view whose content is swapped between two inflated layouts. Construction
 * inflates the normal layout and finds its state text; setNormal re-inflates it and picks a text
 * size from how far the text's measured width exceeds a fixed 58.5 dp allowance, while setUnnormal
 * clears the children and inflates the other layout. getView hands this same layout to the window
 * that hosts it.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.qcs.r.android.module.floatwindow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupStatusView extends RelativeLayout implements StatusView {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Points at the TextView from the latest normal inflate; after setUnnormal it still refers to
     * the removed view until setNormal runs again.
     */
    public TextView stateText;

    /**
     * Both shorter constructors chain to the three-argument one, which is where the normal layout
     * is inflated.
     */
    public PopupStatusView(@NonNull Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "620cb4b25db4a6954bfa7778bf618600", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "620cb4b25db4a6954bfa7778bf618600");
            return;
        }
    }

    public PopupStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "9b640f054b66af61d650be6eb1024b1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "9b640f054b66af61d650be6eb1024b1c");
            return;
        }
    }

    public PopupStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "71cf56cc07aa720b33da15a7451e8710", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "71cf56cc07aa720b33da15a7451e8710");
            return;
        }
        initNormalLayout();
    }

    @Override
    public void setUnnormal() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7c16a07680e26218f5368deaeceb5dc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7c16a07680e26218f5368deaeceb5dc5");
            return;
        }
        // Children are removed first so the inflate below replaces the content instead of stacking
        // on top of it.
        removeAllViewsInLayout();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_unnormal, this);
    }

    private void initNormalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "50001d165dee41a8b93dd03e656f3664", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "50001d165dee41a8b93dd03e656f3664");
            return;
        }
        // Inflated straight into this layout; stateText has to be looked up after each inflate
        // because the previous TextView is discarded.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_normal, this);
        stateText = findViewById(R.id.tv_state);
    }

    @Override
    public void setNormal(String state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, patchRedirect, false, "fa64763d8b255e0cde2a210d96d461f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, patchRedirect, false, "fa64763d8b255e0cde2a210d96d461f4");
            return;
        }
        // Rebuilding the normal layout on every call gives a fresh text view, so measuring uses
        // the layout's default text size, not a size set by an earlier call.
        removeAllViewsInLayout();
        initNormalLayout();

        // Example: at a density of 2, 58.5 dp is 117 px; a text 150 px wide gives 33, which
        // selects 14 sp.
        float textWidth = measureTextWidth(state, 58.5f);

        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSizeSp(textWidth));
        stateText.setText(state);
    }

    private float measureTextWidth(String state, float totalDP) {
        if (PatchProxy.isSupport(new Object[]{state, new Float(totalDP)}, this, patchRedirect, false, "f54aed87adf2db4ba2bdfde7edbbee25", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{state, new Float(totalDP)}, this, patchRedirect, false, "f54aed87adf2db4ba2bdfde7edbbee25");
        }
        // A negative result means the text fits within the allowance at its default size.
        return stateText.getPaint().measureText(state) - dpToPx(totalDP);
    }

    private int dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, this, patchRedirect, false, "cd83986c005c7ccaf80285345192ae06", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, this, patchRedirect, false, "cd83986c005c7ccaf80285345192ae06");
        }
        // With no resources the allowance is 0, so the raw text width alone picks the size.
        if (getResources() == null) {
            return 0;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Maps the overflow in pixels to sp: below 0 gives 18, 0 to under 20 gives 16, 20 to under 40
     * gives 14, and 40 or more gives 12, so longer text gets smaller; because the thresholds are
     * pixels, the same text can get a different size on screens of different density.
     */
    private int getTextSizeSp(float textWidth) {
        if (PatchProxy.isSupport(new Object[]{new Float(textWidth)}, this, patchRedirect, false, "08da213c2e2d84b7658cc439bd7d4f3b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(textWidth)}, this, patchRedirect, false, "08da213c2e2d84b7658cc439bd7d4f3b");
        }
        int size;
        if (textWidth < 0) {
            size = 18;
        } else if (textWidth >= 0 && textWidth < 20) {
            size = 16;
        } else if (textWidth >= 20 && textWidth < 40) {
            size = 14;
        } else {
            size = 12;
        }
        return size;
    }


    @Override
    public View getView() {
        return this;
    }


}
