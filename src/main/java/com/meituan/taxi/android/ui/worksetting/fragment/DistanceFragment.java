/*
 * Shows the order-range setting in a DistanceView, together with either a description or the
 * receive controls, depending on the dispatch type. From onCreate to onDestroy the fragment is the
 * single callback held by WorkSettingCallbackManager, so a change of dispatch type reaches
 * onDispatchTypeChanged. That method cross-fades between descriptionView and receiveLayout.
 * applySetting picks the visible part without animation and selects the range quietly.
 * announceSetting speaks the range in whole kilometres and selects it with animation. Both convert
 * orderRange from meters to a selector index through toRangeIndex, and both need onViewCreated to
 * have set distanceView and rootView.
 */
package com.meituan.taxi.android.ui.worksetting.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.qcs.android.voice.base.sound.Operator;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.worksetting.WorkSettingInfo;
import com.meituan.taxi.android.sound.SoundPlayer;
import com.meituan.taxi.android.ui.worksetting.WorkSettingCallbackManager;
import com.meituan.taxi.android.ui.worksetting.widget.DistanceView;

/**
 * Implementing WorkSettingCallback lets the fragment react to dispatch-type changes announced
 * through the manager's callback field.
 */
public class DistanceFragment extends AbsWorkSettingFragment implements WorkSettingCallbackManager.WorkSettingCallback {
    public static ChangeQuickRedirect distanceRedirect;
    /**
     * Found in onViewCreated; applySetting, announceSetting and onDispatchTypeChanged all use this
     * field without a null check.
     */
    private DistanceView distanceView;
    /**
     * Stays hidden until applySetting makes it visible.
     */
    private View rootView;

    public DistanceFragment() {
        if (PatchProxy.isSupport(new Object[0], this, distanceRedirect, false, "f492c2b7c3e78518331a2c9981463fa1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, distanceRedirect, false, "f492c2b7c3e78518331a2c9981463fa1", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, distanceRedirect, false, "f1ffda8b6e2b342bc7bd011fa0ed69ba", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, distanceRedirect, false, "f1ffda8b6e2b342bc7bd011fa0ed69ba", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The manager holds a single callback field, so registering here replaces any fragment
        // that registered before. Doing it in onCreate rather than onViewCreated ties the
        // registration to the fragment's life, not to its view's.
        WorkSettingCallbackManager.getInstance().callback = this;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, distanceRedirect, false, "9dc16a32c1c45d0c6a7c055a06ef8af1", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, distanceRedirect, false, "9dc16a32c1c45d0c6a7c055a06ef8af1", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.fragment_work_setting_distance_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, distanceRedirect, false, "10b8f79fdbff157c63bab0a5045482e0", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, distanceRedirect, false, "10b8f79fdbff157c63bab0a5045482e0", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view.findViewById(R.id.root_view);
        this.distanceView = (DistanceView) view.findViewById(R.id.distance_view);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, distanceRedirect, false, "b3e482aeaebadb563dd008c4e87a3a6a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, distanceRedirect, false, "b3e482aeaebadb563dd008c4e87a3a6a", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The field is cleared unconditionally, even if another fragment has registered since this
        // one did.
        WorkSettingCallbackManager.getInstance().callback = null;
    }

    @Override
    public final void applySetting(WorkSettingInfo workSettingInfo) {
        if (PatchProxy.isSupport(new Object[]{workSettingInfo}, this, distanceRedirect, false, "298a384ca2251b44e435cf0f338e0a12", 4611686018427387904L, new Class[]{WorkSettingInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workSettingInfo}, this, distanceRedirect, false, "298a384ca2251b44e435cf0f338e0a12", new Class[]{WorkSettingInfo.class}, Void.TYPE);
            return;
        }
        String dispatchType = workSettingInfo.dispatchType;
        // A patch on this step replaces only the choice of which part is visible; the range
        // selection at the end of the method still runs.
        if (PatchProxy.isSupport(new Object[]{dispatchType}, this, distanceRedirect, false, "94a5ee00edf5044e0af47d2da161569d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dispatchType}, this, distanceRedirect, false, "94a5ee00edf5044e0af47d2da161569d", new Class[]{String.class}, Void.TYPE);
        } else {
            // Only the range view for the current dispatch type is shown, and no animation is
            // used.
            this.rootView.setVisibility(View.VISIBLE);
            // A patch registered on DistanceView for this step takes over choosing between the two
            // layouts.
            boolean isAssignOrder = DispatchType.isAssignOrder(dispatchType);
            if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isAssignOrder ? (byte) 1 : 0)}, this.distanceView, DistanceView.quickRedirect, false, "06001cf457b8763ea44b1d0a597857b0", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isAssignOrder ? (byte) 1 : 0)}, this.distanceView, DistanceView.quickRedirect, false, "06001cf457b8763ea44b1d0a597857b0", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else if (isAssignOrder) {
                // Assign-order shows only the description, since the receive controls apply only
                // in grab mode.
                this.distanceView.descriptionView.setVisibility(View.VISIBLE);
                this.distanceView.receiveLayout.setVisibility(View.GONE);
            } else {
                // Any type that isAssignOrder rejects ends up here, with the receive controls
                // shown and the description hidden.
                this.distanceView.descriptionView.setVisibility(View.GONE);
                this.distanceView.receiveLayout.setVisibility(View.VISIBLE);
            }
        }
        // Example: orderRange 3000 gives index 2, which is selected with false, that is without
        // animation.
        this.distanceView.selectDistance(toRangeIndex(workSettingInfo), false);
    }

    @Override
    public final void announceSetting(WorkSettingInfo workSettingInfo) {
        if (PatchProxy.isSupport(new Object[]{workSettingInfo}, this, distanceRedirect, false, "646f2e41a80363480757c4b26658eaf2", 4611686018427387904L, new Class[]{WorkSettingInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workSettingInfo}, this, distanceRedirect, false, "646f2e41a80363480757c4b26658eaf2", new Class[]{WorkSettingInfo.class}, Void.TYPE);
            return;
        }
        // A patch on this step replaces only the speech, while the animated selection after it
        // still runs.
        if (PatchProxy.isSupport(new Object[]{workSettingInfo}, this, distanceRedirect, false, "c33bd1c5935bee5412c27c62bf9671df", 4611686018427387904L, new Class[]{WorkSettingInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workSettingInfo}, this, distanceRedirect, false, "c33bd1c5935bee5412c27c62bf9671df", new Class[]{WorkSettingInfo.class}, Void.TYPE);
        } else {
            // getContext is used only when isAdded is true; otherwise, or when the info is null,
            // the spoken text is empty. Example: orderRange 5000 puts "5" into the format string,
            // and integer division turns 5500 into "5" as well.
            String speakText = (isAdded() && workSettingInfo != null) ? getContext().getString(R.string.workbench_speak_wait_order_setting_finish, new Object[]{String.valueOf(workSettingInfo.orderRange / 1000)}) : "";
            Operator.Builder builder = new Operator.Builder().setType(402).setContent(2, speakText);
            // stop runs before play, so whatever SoundPlayer was playing gives way to this
            // announcement instead of running with it.
            SoundPlayer.stop();
            SoundPlayer.play(builder.build());
        }
        // The same index as applySetting, but with true, so the change in selection is animated.
        this.distanceView.selectDistance(toRangeIndex(workSettingInfo), true);
    }

    @Override
    public final void onDispatchTypeChanged(@NonNull String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, distanceRedirect, false, "f0ffff092c25506565b32daeda2e7ceb", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, distanceRedirect, false, "f0ffff092c25506565b32daeda2e7ceb", new Class[]{String.class}, Void.TYPE);
        } else if (DispatchType.ASSIGN.getValue().equals(type)) {
            DistanceView view = this.distanceView;
            // A patch on DistanceView can replace the whole cross-fade, and each fade step below
            // can also be patched on its own.
            if (PatchProxy.isSupport(new Object[0], view, DistanceView.quickRedirect, false, "f2b561668f36c3487ef0807e4617d658", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], view, DistanceView.quickRedirect, false, "f2b561668f36c3487ef0807e4617d658", new Class[0], Void.TYPE);
            } else {
                // hideListener is told what to hide before either fade starts.
                DistanceView.DistanceHideListener.setHideLayout(view.hideListener, true);
                if (PatchProxy.isSupport(new Object[0], view, DistanceView.quickRedirect, false, "131da72dec29f8e6143976a3aaf82326", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], view, DistanceView.quickRedirect, false, "131da72dec29f8e6143976a3aaf82326", new Class[0], Void.TYPE);
                } else {
                    // The incoming view is made visible before its 300 ms fade to alpha 1. The
                    // outgoing view fades to 0 over the same 300 ms, and only that fade-out
                    // carries hideListener.
                    view.descriptionView.setVisibility(View.VISIBLE);
                    view.descriptionView.animate().alpha(1.0f).setDuration(300L).start();
                }
                if (PatchProxy.isSupport(new Object[0], view, DistanceView.quickRedirect, false, "e020a67d853cd3feb993e6dbe946560c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], view, DistanceView.quickRedirect, false, "e020a67d853cd3feb993e6dbe946560c", new Class[0], Void.TYPE);
                } else {
                    // Fading receiveLayout out while descriptionView fades in over the same 300 ms
                    // gives a cross-fade with no empty frame.
                    view.receiveLayout.animate().alpha(0.0f).setDuration(300L).setListener(view.hideListener).start();
                }
            }
        } else {
            // This branch mirrors the assign branch: descriptionView fades out carrying
            // hideListener, while receiveLayout is shown and fades in.
            DistanceView view = this.distanceView;
            if (PatchProxy.isSupport(new Object[0], view, DistanceView.quickRedirect, false, "af1700683cffd2c36dc65656273c1645", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], view, DistanceView.quickRedirect, false, "af1700683cffd2c36dc65656273c1645", new Class[0], Void.TYPE);
            } else {
                // hideListener is told what to hide before either fade starts.
                DistanceView.DistanceHideListener.setHideLayout(view.hideListener, false);
                if (PatchProxy.isSupport(new Object[0], view, DistanceView.quickRedirect, false, "48c81594a208c8b5e36423231b96563e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], view, DistanceView.quickRedirect, false, "48c81594a208c8b5e36423231b96563e", new Class[0], Void.TYPE);
                } else {
                    view.descriptionView.animate().alpha(0.0f).setDuration(300L).setListener(view.hideListener).start();
                }
                if (PatchProxy.isSupport(new Object[0], view, DistanceView.quickRedirect, false, "a1e0f2b653f5c575370c1d6a93c7243b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], view, DistanceView.quickRedirect, false, "a1e0f2b653f5c575370c1d6a93c7243b", new Class[0], Void.TYPE);
                } else {
                    // The view has to be visible before its fade-in, because a GONE view would not
                    // draw while its alpha rises.
                    view.receiveLayout.setVisibility(View.VISIBLE);
                    view.receiveLayout.animate().alpha(1.0f).setDuration(300L).start();
                }
            }
        }
    }

    // Order range is kept in meters; the selector index starts at 1 km.
    private static int toRangeIndex(WorkSettingInfo workSettingInfo) {
        // Integer division truncates before the shift: 1000 gives index 0, and 2500 gives 2 - 1 =
        // 1.
        return (workSettingInfo.orderRange / 1000) - 1;
    }
}
