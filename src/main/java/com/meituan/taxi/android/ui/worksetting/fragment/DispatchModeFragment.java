/*
 * Shows the dispatch mode, assign-order or grab-order, as a sliding selector in a SwitchModeView.
 * The layout is inflated in onCreateView, and onViewCreated keeps the SwitchModeView. Both setting
 * methods therefore need the view to exist, because they use switchModeView without a null check.
 * Each method picks the mode with DispatchType.isAssignOrder on dispatchType. applySetting places
 * the selector directly, while announceSetting slides it using the view's own interpolator,
 * duration and listener and then speaks the chosen mode.
 */
package com.meituan.taxi.android.ui.worksetting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.worksetting.WorkSettingInfo;
import com.meituan.taxi.android.ui.worksetting.widget.SwitchModeView;

public class DispatchModeFragment extends AbsWorkSettingFragment {
    /**
     * Robust redirect for this class's own methods, kept apart from the base class's baseRedirect
     * so that patches can target each class separately.
     */
    public static ChangeQuickRedirect dispatchRedirect;
    /**
     * Assigned in onViewCreated and null before that, so neither setting method may run until the
     * view exists.
     */
    private SwitchModeView switchModeView;

    public DispatchModeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, dispatchRedirect, false, "2d11a7801d867a79ff4ea5bcc156c6ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, dispatchRedirect, false, "2d11a7801d867a79ff4ea5bcc156c6ee", new Class[0], Void.TYPE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, dispatchRedirect, false, "f2d93ecfbb6ada704ee291388cb7c90d", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, dispatchRedirect, false, "f2d93ecfbb6ada704ee291388cb7c90d", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.fragment_dispatch_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, dispatchRedirect, false, "8e37295178364907c629bd8be8369e63", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, dispatchRedirect, false, "8e37295178364907c629bd8be8369e63", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.switchModeView = (SwitchModeView) view.findViewById(R.id.dispatch_mode_view);
    }

    @Override
    public final void applySetting(WorkSettingInfo workSettingInfo) {
        if (PatchProxy.isSupport(new Object[]{workSettingInfo}, this, dispatchRedirect, false, "6fffd5b18f17fde8685f4fed850168dd", 4611686018427387904L, new Class[]{WorkSettingInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workSettingInfo}, this, dispatchRedirect, false, "6fffd5b18f17fde8685f4fed850168dd", new Class[]{WorkSettingInfo.class}, Void.TYPE);
            return;
        }
        // Copied into final locals so that the Runnable posted below can still read them after
        // this method has returned.
        final SwitchModeView modeView = this.switchModeView;
        final boolean isAssignOrder = DispatchType.isAssignOrder(workSettingInfo.dispatchType);
        // A patch registered on SwitchModeView for this step replaces the whole display update,
        // including making the view visible.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isAssignOrder ? (byte) 1 : 0)}, modeView, SwitchModeView.quickRedirect, false, "8b4b1263c0ffdf3d7b54a1803f8d0c3a", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isAssignOrder ? (byte) 1 : 0)}, modeView, SwitchModeView.quickRedirect, false, "8b4b1263c0ffdf3d7b54a1803f8d0c3a", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The mode switch stays out of sight until a setting is first applied, because this is the
        // only line shown that makes it visible.
        modeView.setVisibility(View.VISIBLE);
        // The update is posted to assignModeView's queue so that it runs after the pending layout,
        // once selectedView has a measured width. If it ran directly before the first layout,
        // getMeasuredWidth could still return 0 and the indicator would stay on the assign side.
        modeView.assignModeView.post(new Runnable() {
            @Override
            public final void run() {
                // The listener gets the target mode before the indicator moves, just as on the
                // animated path in announceSetting.
                SwitchModeView.SwitchAnimListener.setAssignMode(modeView.animListener, isAssignOrder);
                if (isAssignOrder) {
                    // Translation 0 keeps the indicator in its laid-out position, the assign slot.
                    modeView.selectedView.setTranslationX(0.0f);
                } else {
                    // The indicator is moved right by exactly its own width. For example, a 120 px
                    // wide selectedView gets translationX 120, which lands it on the grab slot.
                    modeView.selectedView.setTranslationX((float) modeView.selectedView.getMeasuredWidth());
                }
            }
        });
    }

    @Override
    public final void announceSetting(WorkSettingInfo workSettingInfo) {
        // When a patch handles the whole call, the else-if chain skips both the animation and the
        // speech.
        if (PatchProxy.isSupport(new Object[]{workSettingInfo}, this, dispatchRedirect, false, "2b9072fe52b9865952230681edddeb20", 4611686018427387904L, new Class[]{WorkSettingInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{workSettingInfo}, this, dispatchRedirect, false, "2b9072fe52b9865952230681edddeb20", new Class[]{WorkSettingInfo.class}, Void.TYPE);
        } else if (DispatchType.isAssignOrder(workSettingInfo.dispatchType)) {
            // A patch on SwitchModeView for this step replaces only the animation; the speech on
            // the line after still plays.
            if (PatchProxy.isSupport(new Object[0], this.switchModeView, SwitchModeView.quickRedirect, false, "fd1c8f765537d349b08c7d3f4da59cab", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this.switchModeView, SwitchModeView.quickRedirect, false, "fd1c8f765537d349b08c7d3f4da59cab", new Class[0], Void.TYPE);
            } else {
                // The listener is set to assign mode first, so the end callback of the animation
                // below sees the right mode.
                SwitchModeView.SwitchAnimListener.setAssignMode(this.switchModeView.animListener, true);
                // The indicator slides back to translation 0 with the view's own interpolator and
                // duration, and animListener is attached to get the animation callbacks.
                this.switchModeView.selectedView.animate().translationX(0.0f).setInterpolator(this.switchModeView.animInterpolator).setDuration(this.switchModeView.animDuration).setListener(this.switchModeView.animListener).start();
            }
            // The speech starts right after the animation is started, without waiting for it to
            // finish, and both modes use type 402.
            speakStringRes(R.string.workbench_selected_assign_order_mode, 402);
        } else {
            if (PatchProxy.isSupport(new Object[0], this.switchModeView, SwitchModeView.quickRedirect, false, "5f1f93705420220adad13fe2d3e1fad4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this.switchModeView, SwitchModeView.quickRedirect, false, "5f1f93705420220adad13fe2d3e1fad4", new Class[0], Void.TYPE);
            } else {
                // This is the mirror of the assign branch: the listener is given the grab mode
                // before the indicator moves.
                SwitchModeView.SwitchAnimListener.setAssignMode(this.switchModeView.animListener, false);
                // The target is the measured width, as in applySetting. Here it is read at call
                // time, which assumes layout has already happened.
                this.switchModeView.selectedView.animate().translationX((float) this.switchModeView.selectedView.getMeasuredWidth()).setDuration(this.switchModeView.animDuration).setInterpolator(this.switchModeView.animInterpolator).setListener(this.switchModeView.animListener).start();
            }
            speakStringRes(R.string.workbench_selected_grab_order_mode, 402);
        }
    }
}
