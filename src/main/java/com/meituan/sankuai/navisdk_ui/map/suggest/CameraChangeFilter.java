/*
 * Throttles camera-change handling for a navigation agent: isCollision decides whether a camera
 * change should be acted on now, and keeps the time of the last accepted change in one field.
 */
package com.meituan.sankuai.navisdk_ui.map.suggest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;

public class CameraChangeFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long CAMERA_CHANGE_TIME_VALVE = 1000L;
    private long mLastCameraChangeTime;
    public CameraChangeFilter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f61812929759706632dc871b3e031d61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f61812929759706632dc871b3e031d61");
            return;
        }
        // Starting at -1 lets the first check in operate state pass, because any current time is
        // more than 1000 ms later.
        mLastCameraChangeTime = -1;
    }

    public boolean isCollision(BaseNaviAgent naviAgent) {
        if (PatchProxy.isSupport(new Object[]{naviAgent}, this, changeQuickRedirect, false, "87040989c019ab94c227c721f94a02f2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{naviAgent}, this, changeQuickRedirect, false, "87040989c019ab94c227c721f94a02f2");
        }
        if(naviAgent == null) {
            return true;
        }
        // A view-state transition rejects before any time is read. Outside operate state, every
        // call passes and restarts the window. In operate state, a call passes only after more
        // than 1000 ms: passed at 5000, rejected at 5800, passed at 6001. Rejections never move
        // the stamp.
        if(naviAgent.getStateMachine().isViewStateChanging()) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if(!naviAgent.getStateMachine().isOperateState()) {
            mLastCameraChangeTime = currentTime;
            return true;
        }
        if((currentTime - mLastCameraChangeTime) > CAMERA_CHANGE_TIME_VALVE) {
            mLastCameraChangeTime = currentTime;
            return true;
        }
        return false;
    }
}
