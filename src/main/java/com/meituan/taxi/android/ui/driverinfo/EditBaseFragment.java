/*
 * Base for fragments that load, restore and save their form data through a host that implements
 * RegisterHost. The host is captured in onAttach and dropped in onDetach. While it is attached,
 * the lifecycle drives the subclass hooks: initData once the activity is created, restoreData and
 * then restoreParams when view state is restored, and saveData on every pause. Values therefore
 * move to and from the host's DriverInfoHolder. If the attaching context is not a RegisterHost,
 * none of the hooks run, and the fragment shows its views without loading or saving anything.
 */
package com.meituan.taxi.android.ui.driverinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.ui.base.BaseFragment;

import java.util.Map;

public abstract class EditBaseFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null only between onAttach and onDetach, and only when the host implements RegisterHost;
     * each hook checks it before use.
     */
    protected RegisterHost listener;

    public abstract void initData();

    /**
     * Gets the host's holder when view state is restored, and runs before restoreParams in the
     * same pass.
     */
    public abstract void restoreData(DriverInfoHolder driverInfoHolder);

    /**
     * Called only when the host's audit map is non-null and has at least one entry.
     */
    public abstract void restoreParams(Map<String, String> map);

    /**
     * Called from onPause with the same holder that restoreData reads, so edits are kept when the
     * fragment leaves the foreground.
     */
    public abstract void saveData(DriverInfoHolder driverInfoHolder);

    public EditBaseFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e7afb0ed6f47c8b5c1635ba8d41c99c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e7afb0ed6f47c8b5c1635ba8d41c99c", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "40525639c443df8ca849140f7b193ae6", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "40525639c443df8ca849140f7b193ae6", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // Any other context leaves listener null, which quietly turns off every hook below.
        if (context instanceof RegisterHost) {
            this.listener = (RegisterHost) context;
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4c098ddb91511f9724c8548d662397d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4c098ddb91511f9724c8548d662397d", new Class[0], Void.TYPE);
            return;
        }
        // Cleared so the fragment keeps no reference to the detached host and no later hook
        // reaches it.
        this.listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "196047885413a080424fb9137f132dfd", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "196047885413a080424fb9137f132dfd", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8a83dbe2d4043569e57c5e5dea10fcdd", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8a83dbe2d4043569e57c5e5dea10fcdd", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after the activity's onCreate has finished, so the host is ready
        // to supply data here.
        if (this.listener != null) {
            initData();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "243538ba27a078af6e0fe894a0e67e6e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "243538ba27a078af6e0fe894a0e67e6e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The framework calls onViewStateRestored after onActivityCreated, so holder values are
        // applied on top of whatever initData set up.
        super.onViewStateRestored(savedInstanceState);
        if (this.listener == null) {
            return;
        }
        restoreData(this.listener.getDriverInfoHolder());
        // A null map, or one of size 0, skips restoreParams; a map with even one entry is passed
        // whole.
        if (this.listener.getAuditInfo() != null && this.listener.getAuditInfo().size() > 0) {
            restoreParams(this.listener.getAuditInfo());
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca8cae667e33947babba312fd2b51dbd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca8cae667e33947babba312fd2b51dbd", new Class[0], Void.TYPE);
            return;
        }
        // Saving on each pause, before super.onPause, writes the holder every time the fragment
        // leaves the foreground, not just when it is destroyed.
        if (this.listener != null) {
            saveData(this.listener.getDriverInfoHolder());
        }
        super.onPause();
    }
}
