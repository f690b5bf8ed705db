/*
 * Shows the final check outcome as an icon and a line of text, in a bar at least 15% of the screen
 * tall. onCreateView inflates the layout and onViewCreated looks up the two views. After that,
 * updateResult sets both views from one flag. Calls made before the views exist, or while the
 * fragment is not added, are ignored.
 */
package com.meituan.qcs.r.module.detection.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.qcs.rider.module.base.BaseFragment;
import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetectionResultBarFragment extends BaseFragment {

    private ImageView resultIcon;
    private TextView resultText;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DetectionResultBarFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c614547b8711c65f0e698efd1abbe5fb", 4611686018427387904L)) {
            return (DetectionResultBarFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c614547b8711c65f0e698efd1abbe5fb");
        }
        return new DetectionResultBarFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "73a8a2221ab91200f1e3fb0ab756b0fd", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "73a8a2221ab91200f1e3fb0ab756b0fd");
        }
        return inflater.inflate(R.layout.detection_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a9cd05e6f4a6c91cebc08b059dad88f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a9cd05e6f4a6c91cebc08b059dad88f4");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The minimum height is 15% of the screen height, truncated to an int, so a 1920 px tall
        // screen gives 288.
        int minHeight = (int) (DisplayUtils.getScreenHeight(view.getContext()) * 0.15);
        view.setMinimumHeight(minHeight);
        resultIcon = (ImageView) view.findViewById(R.id.iv_detection_result);
        resultText = (TextView) view.findViewById(R.id.tv_detection_result);
    }

    public void updateResult(boolean hasProblem) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasProblem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b0cc28f599474a2d7b395961c234e84d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasProblem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b0cc28f599474a2d7b395961c234e84d");
            return;
        }
        // Returns early before onViewCreated has found the views, or while the fragment is not
        // added to an activity.
        if (resultIcon == null || resultText == null || !isAdded()) {
            return;
        }
        // The icon's selected state carries the outcome, so its drawable can vary by state. The
        // text picks the normal or abnormal string from the same flag.
        resultIcon.setSelected(hasProblem);
        if (!hasProblem) {
            resultText.setText(R.string.detection_result_normal);
        } else {
            resultText.setText(R.string.detection_result_abnormal);
        }
    }
}
