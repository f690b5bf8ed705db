/*
 * Shows a scanning screen while the check runs: a rotating icon over an animated circular
 * background, in a view at least 40% of the screen tall. onViewCreated builds both animations and
 * calls startAnimations. onHiddenChanged calls startAnimations each time the fragment is shown
 * again, and onDestroyView stops both. startAnimations does nothing unless the fragment is added
 * and visible, so it is safe to call at each of these points.
 */
package com.meituan.qcs.r.module.detection.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.meituan.qcs.rider.module.base.BaseFragment;
import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.rider.module.widgets.SingleCircleDrawable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetectionScanFragment extends BaseFragment {

    private Animation rotateAnimation;
    private ImageView rotateIcon;
    private SingleCircleDrawable circleBackground;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DetectionScanFragment newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "01537d8afd2699df2c1ddd90b30f385c", 4611686018427387904L)) {
            return (DetectionScanFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "01537d8afd2699df2c1ddd90b30f385c");
        }
        return new DetectionScanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4d23d1f1fec3aa805bcd003ed00e4a8c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "4d23d1f1fec3aa805bcd003ed00e4a8c");
        }
        return inflater.inflate(R.layout.detection_loading_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "14a071987db99a5b8a591d910d286444", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "14a071987db99a5b8a591d910d286444");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The minimum height is 40% of the screen height, truncated to an int, so a 1920 px tall
        // screen gives 768.
        int minHeight = (int) (DisplayUtils.getScreenHeight(view.getContext()) * 0.4);
        view.setMinimumHeight(minHeight);
        rotateIcon = (ImageView) view.findViewById(R.id.iv_detection_rotate);

        // The rotation is attached to the icon with setAnimation rather than started directly.
        // startAnimations below calls start() only once the animation reports it is initialized.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.detection_inverted_rotation);
        rotateIcon.setAnimation(rotateAnimation);

        // The background is a white SingleCircleDrawable with stroke width 15 and a radius of 90
        // dp converted to pixels for this activity's display, for example 270 px at a density of
        // 3.
        circleBackground = new SingleCircleDrawable(getResourcesSafe().getColor(R.color.white));
        circleBackground.setStrokeWidth(15);
        circleBackground.setRadius(DisplayUtils.dp2px(getActivity(), 90.0F));
        view.setBackground(circleBackground);
        startAnimations();
    }

    public void startAnimations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "562a38fed119d1835ca54cc0d2e0e237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "562a38fed119d1835ca54cc0d2e0e237");
            return;
        }
        // A hidden or detached fragment starts nothing. onHiddenChanged calls back here when the
        // fragment becomes visible again.
        if (!isAdded() || isHidden()) {
            return;
        }
        // isRunning keeps the circle from being started again while it is already running.
        if (circleBackground != null && !circleBackground.isRunning()) {
            circleBackground.start();
        }
        // A set rotateIcon means onViewCreated has run. isInitialized skips start() until the
        // animation has been set up for its view.
        if (rotateIcon != null && rotateAnimation.isInitialized()) {
            rotateAnimation.start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "597f6ff561b9b4ae9f00a0c1e22717f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "597f6ff561b9b4ae9f00a0c1e22717f9");
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            startAnimations();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4aa23dcfb72683ea10c1c06a3726285", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4aa23dcfb72683ea10c1c06a3726285");
            return;
        }
        super.onDestroyView();
        // Both animations stop together with the view so they do not keep running after it is
        // gone. The null checks cover the case where onViewCreated never assigned them.
        if (circleBackground != null && circleBackground.isRunning()) {
            circleBackground.stop();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }
}
