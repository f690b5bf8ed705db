/*
 * Shows five distance options with a description text and a receive-distance area, labels the
 * options from a string array resource, and marks one option as selected. onFinishInflate must run
 * first: it collects the option views in a fixed one-to-five order and loads the labels, and until
 * then selectDistance does nothing. An inner animation listener, created once per view in the
 * constructor, hides either the receive area or the description when an animation it is attached
 * to ends. It reaches those views through the static accessors. Methods that open with a
 * PatchProxy check hand off to a registered replacement and skip their own body.
 */
package com.meituan.taxi.android.ui.worksetting.widget;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.worksetting.CustomChooseView;
import com.meituan.taxi.android.ui.worksetting.anim.AnimListener;

import java.util.ArrayList;
import java.util.List;

public class DistanceView extends FrameLayout {
    /**
     * When PatchProxy.isSupport reports a replacement for a method through this field,
     * accessDispatch runs that replacement and the method's own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    public TextView descriptionView;
    public RelativeLayout receiveLayout;
    private List<CustomChooseView> distanceOptions;
    private String[] distanceLabels;
    public DistanceHideListener hideListener;

    /**
     * Delegates through the two-argument constructor to the three-argument one, so the defaults
     * are set before the patch check here runs.
     */
    public DistanceView(@NonNull Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false,
                "ae98129379703a7d605ecac53d659605", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false,
                    "ae98129379703a7d605ecac53d659605", new Class[]{Context.class}, void.class);
        }
    }

    public DistanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Chains to the three-argument constructor with defStyleAttr -1.
        this(context, attrs, -1);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false,
                "3956d2120b01ea19e898907a1d21d1f0", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false,
                    "3956d2120b01ea19e898907a1d21d1f0", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public DistanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, quickRedirect, false,
                "8a5bd47e8bc6adaf7f9032bb2d9fb7cb", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, quickRedirect, false,
                    "8a5bd47e8bc6adaf7f9032bb2d9fb7cb", new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
        } else {
            // Labels start as an empty array, so selectDistance returns early until
            // onFinishInflate loads the resource. If a patch replaces this constructor, neither
            // default is set and both fields stay null.
            distanceLabels = new String[0];
            hideListener = new DistanceHideListener();
        }
    }

    /**
     * The inner DistanceHideListener reaches the views found in onFinishInflate through these
     * static accessors, which return null before inflation.
     */
    public static RelativeLayout getReceiveLayout(DistanceView view) {
        return view.receiveLayout;
    }

    public static TextView getDescriptionView(DistanceView view) {
        return view.descriptionView;
    }

    /**
     * 设置各距离选项的文字，并选中第 index 项
     */
    public final void selectDistance(int index, boolean isAnimAble) {
        if (PatchProxy.isSupport(new Object[]{index, new Byte(isAnimAble ? (byte) 1 : (byte) 0)}, this, quickRedirect,
                false, "ffe96dbedcfc5ea5dfc9b5dc8bf03bb3", 4611686018427387904L, new Class[]{int.class, boolean.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{index, new Byte(isAnimAble ? (byte) 1 : (byte) 0)}, this,
                    quickRedirect, false, "ffe96dbedcfc5ea5dfc9b5dc8bf03bb3", new Class[]{int.class, boolean.class},
                    void.class);
            return;
        }
        // The option list is null before onFinishInflate, and the labels stay the empty array if
        // the application context was missing, so in either case the call does nothing.
        if (distanceOptions == null || distanceLabels == null || distanceOptions.size() == 0
                || distanceLabels.length == 0) {
            return;
        }
        // Labels are paired with options by position, and label i is written to option i on every
        // call. For example, index 2 selects the third option and deselects the other four, while
        // an index outside 0..4, such as -1, leaves all five deselected.
        int selectorSize = distanceOptions.size();
        for (int i = 0; i < selectorSize; i += 1) {
            CustomChooseView chooseView = distanceOptions.get(i);
            // A slot whose id was not found holds null and is skipped, but it still uses up its
            // label position.
            if (chooseView != null) {
                chooseView.setText(distanceLabels[i]);
                if (i == index) {
                    chooseView.setSelected(true, isAnimAble);
                } else {
                    chooseView.setSelected(false, isAnimAble);
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fc4c0e2a955b44ec58864642a7a33ee8",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fc4c0e2a955b44ec58864642a7a33ee8",
                    new Class[0], void.class);
            return;
        }
        super.onFinishInflate();
        descriptionView = (TextView) findViewById(R.id.tv_des_on_assign_mode);
        receiveLayout = (RelativeLayout) findViewById(R.id.rl_receive_distance);
        // The order here fixes the positions: 0 is the one-kilometre view and 4 the five-kilometre
        // view. Each position is the i used for labels[i] and compared with the index in
        // selectDistance.
        distanceOptions = new ArrayList<>(5);
        distanceOptions.add((CustomChooseView) findViewById(R.id.distance_one_km));
        distanceOptions.add((CustomChooseView) findViewById(R.id.distance_two_km));
        distanceOptions.add((CustomChooseView) findViewById(R.id.distance_three_km));
        distanceOptions.add((CustomChooseView) findViewById(R.id.distance_four_km));
        distanceOptions.add((CustomChooseView) findViewById(R.id.distance_five_km));
        // Labels are read through the application-wide context rather than this view's context. If
        // that context is null, the empty array from the constructor remains and selectDistance
        // does nothing.
        if (com.meituan.qcs.r.module.toolkit.AppContext.getContext() != null) {
            distanceLabels = com.meituan.qcs.r.module.toolkit.AppContext.getContext().getResources()
                    .getStringArray(R.array.work_setting_distance_km);
        }
    }


    /**
     * Hides one of the two areas with GONE when an animation ends. The single instance in
     * hideListener is shared, so the flag's value at the moment the animation ends decides which
     * area disappears.
     */
    public final class DistanceHideListener extends AnimListener {
        public static ChangeQuickRedirect quickRedirect;
        // 为 true 时动画结束后隐藏距离选择区，否则隐藏说明文字
        private boolean hideLayout;

        private DistanceHideListener() {
            if (PatchProxy.isSupport(new Object[]{DistanceView.this}, this, quickRedirect, false,
                    "c1e65bf3c0e01acbdddfd03bc0d9e7c6", 4611686018427387904L,
                    new Class[]{DistanceView.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{DistanceView.this}, this, quickRedirect, false,
                        "c1e65bf3c0e01acbdddfd03bc0d9e7c6", new Class[]{DistanceView.class}, void.class);
            }
        }

        /**
         * Set the flag before the animation ends, because changing it while an animation is still
         * running changes which area gets hidden.
         */
        public static void setHideLayout(DistanceHideListener listener, boolean hideLayout) {
            listener.hideLayout = hideLayout;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false,
                    "ce750eef53f26124597a03b76f2897b7", 4611686018427387904L, new Class[]{Animator.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false,
                        "ce750eef53f26124597a03b76f2897b7", new Class[]{Animator.class}, void.class);
            } else if (hideLayout) {
                // GONE rather than INVISIBLE, so the hidden area also gives up its space in the
                // layout.
                getReceiveLayout(DistanceView.this).setVisibility(GONE);
            } else {
                getDescriptionView(DistanceView.this).setVisibility(GONE);
            }
        }
    }
}
