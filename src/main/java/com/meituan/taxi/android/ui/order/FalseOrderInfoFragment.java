/*
 * Shows one hint row for a false-order record, styled by the record's hint type. onCreateView
 * inflates the layout, onViewCreated keeps references to the row, its icon and its text, and
 * showHint then fills or hides that row, so showHint depends on the view having been created
 * first. Every method first asks PatchProxy whether the call should be dispatched elsewhere and
 * runs its own body only when it should not.
 */
package com.meituan.taxi.android.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.r.module.bean.order.FalseOrderInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.FalseOrderType;
import com.meituan.taxi.android.ui.base.BaseFragment;

public class FalseOrderInfoFragment extends BaseFragment {

    /**
     * Static and shared by all instances; handed unchanged to every PatchProxy check in this
     * class.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set in onViewCreated and null before it; showHint uses all three views without checking
     * them.
     */
    private LinearLayout hintLayout;
    private ImageView hintIcon;
    private TextView hintText;

    public FalseOrderInfoFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a22f8db183636b255b1d4d295350b725", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a22f8db183636b255b1d4d295350b725", new Class[0], Void.TYPE);
        }
    }

    /**
     * A null info returns without touching the row, so whatever the last call showed stays
     * visible.
     */
    public final void showHint(FalseOrderInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, "cd3401fcd91aec6a1dc42257f4031a7e", 4611686018427387904L, new Class[]{FalseOrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, "cd3401fcd91aec6a1dc42257f4031a7e", new Class[]{FalseOrderInfo.class}, Void.TYPE);
        } else if (info != null) {
            // Both visible cases set icon, text, text color and background, so switching a row
            // from WARNING to APPEAL_PASSED or back leaves no styling from the earlier type.
            switch (FalseOrderType.valueOf(info.hintType)) {
                case WARNING:
                    hintIcon.setImageResource(R.drawable.ic_warning);
                    hintText.setText(info.hint);
                    // The color is resolved through getContext(), so the fragment needs to be
                    // attached when this runs.
                    hintText.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorRedDark));
                    hintLayout.setBackgroundResource(R.drawable.bg_false_order_hint_warning);
                    hintLayout.setVisibility(View.VISIBLE);
                    break;
                case APPEAL_PASSED:
                    hintIcon.setImageResource(R.drawable.ic_normal);
                    hintText.setText(info.hint);
                    hintText.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorGreenLight));
                    hintLayout.setBackgroundResource(R.drawable.bg_false_order_hint_normal);
                    hintLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Any other type hides the whole row; its icon and text keep the values from
                    // the last visible case.
                    hintLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "8617ef1d7c2529094e605b342a3dffdf", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "8617ef1d7c2529094e605b342a3dffdf", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.fragment_false_order_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "29ae47779279bb76d39570407cd7f0bc", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "29ae47779279bb76d39570407cd7f0bc", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The casts require the layout to hold a LinearLayout, an ImageView and a TextView under
        // these three ids.
        hintLayout = (LinearLayout) view.findViewById(R.id.ll_false_order_info);
        hintIcon = (ImageView) view.findViewById(R.id.iv_false_order_hint);
        hintText = (TextView) view.findViewById(R.id.tv_false_order_hint);
    }
}
