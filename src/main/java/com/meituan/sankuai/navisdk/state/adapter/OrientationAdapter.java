/*
 * Tracks whether navigation is in head-up or north-up mode and reports it to registered
 * orientation listeners. setHeadUpStatus writes the mode and, when asked to notify, builds one
 * CarHeadSnapshot from isHeadUpState and hands it to each non-null listener in registration order,
 * on the caller's thread. Listeners join and leave through the add and remove methods, which both
 * ignore null.
 */
package com.meituan.sankuai.navisdk.state.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.state.data.CarHeadSnapshot;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 视角相关管理
 */
public class OrientationAdapter {

    /**
     * Robust hook: when PatchProxy.isSupport accepts a call, accessDispatch runs the patched code
     * and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int NAVI_MODE_HEAD_UP = 1;
    private static final int NAVI_MODE_NORTH_UP = 2;
    /**
     * Plain ArrayList with no locking and no duplicate check, so a listener added twice is called
     * twice per notification.
     */
    private List<StateMachineAdapter.OnOrientationChangeListener> mOnOrientationChangeListeners;
    /**
     * volatile, so isHeadUpState on any thread sees the latest write; the code here only ever
     * stores one of the two constants above.
     */
    private volatile int mCurrentNaviMode;

    public OrientationAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "2b723bd7d64f339f915a1e9c133c7634", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "2b723bd7d64f339f915a1e9c133c7634");
            return;
        }
        mOnOrientationChangeListeners = new ArrayList<>();
        // A new adapter starts in head-up mode, so isHeadUpState returns true before any set call.
        mCurrentNaviMode = NAVI_MODE_HEAD_UP;
    }

    /**
     * 是否是车头朝上状态
     *
     * @return true：车头朝上
     */
    public boolean isHeadUpState() {
        return mCurrentNaviMode == NAVI_MODE_HEAD_UP;
    }

    public void setHeadUpStatus(boolean headUpStatus, boolean needNotify) {
        if (PatchProxy.isSupport(new Object[]{new Byte(headUpStatus ? (byte) 1 : (byte) 0),
                new Byte(needNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "d13083ef49f0f9101e46362a211a9715", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(headUpStatus ? (byte) 1 : (byte) 0),
                    new Byte(needNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "d13083ef49f0f9101e46362a211a9715");
            return;
        }
        // The mode is written without comparing it to the old one, so passing the current value
        // with needNotify true still notifies every listener.
        mCurrentNaviMode = headUpStatus ? NAVI_MODE_HEAD_UP : NAVI_MODE_NORTH_UP;
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_MACHINE", "HeadUpStatus : " + (headUpStatus ? "车头朝上"
                    : "正被朝上") + " needNotify : " + needNotify);
        }
        // With needNotify false the new mode is stored silently; listeners only learn of it on a
        // later notifying call.
        if (!needNotify) {
            return;
        }
        notifyHeadUpStatusChanged();
    }

    private void notifyHeadUpStatusChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "42b0e075d6beadb3b58addb10cce97ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "42b0e075d6beadb3b58addb10cce97ca");
            return;
        }
        // One snapshot is built per notification and the same object goes to every listener, so a
        // listener that changes it affects the listeners after it.
        CarHeadSnapshot carHeadSnapshot = new CarHeadSnapshot();
        carHeadSnapshot.setCarHeadUp(isHeadUpState());
        // Runs synchronously; adding or removing a listener from inside a callback makes the
        // ArrayList iterator throw ConcurrentModificationException.
        for (StateMachineAdapter.OnOrientationChangeListener listener : mOnOrientationChangeListeners) {
            if (listener != null) {
                listener.onOrientationChanged(carHeadSnapshot);
            }
        }
    }

    /**
     * 移除视角变化监听
     */
    public boolean removeOrientationChangedListener(StateMachineAdapter.OnOrientationChangeListener orientationChangeListener) {
        if (PatchProxy.isSupport(new Object[]{orientationChangeListener}, this, changeQuickRedirect, false,
                "f8317774d71732fc70de1a5cff440bac", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{orientationChangeListener}, this, changeQuickRedirect, false,
                    "f8317774d71732fc70de1a5cff440bac");
        }
        if (orientationChangeListener != null) {
            // List.remove drops only the first equal entry, so a listener added twice stays
            // registered once; returns false when it was not present.
            return mOnOrientationChangeListeners.remove(orientationChangeListener);
        }
        return false;
    }

    /**
     * 添加视角变化监听
     */
    public void addOrientationChangedListener(StateMachineAdapter.OnOrientationChangeListener orientationChangeListener) {
        if (PatchProxy.isSupport(new Object[]{orientationChangeListener}, this, changeQuickRedirect, false,
                "eaee0397e6089890f2ad46e5383f8229", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orientationChangeListener}, this, changeQuickRedirect, false,
                    "eaee0397e6089890f2ad46e5383f8229");
            return;
        }
        if (orientationChangeListener != null) {
            mOnOrientationChangeListeners.add(orientationChangeListener);
        }
    }
}
