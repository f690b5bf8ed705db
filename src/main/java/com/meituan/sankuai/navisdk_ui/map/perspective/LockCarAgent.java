/*
 * Turns map touches during navigation into operate-status submissions and statistic events, and
 * sets the map render rate from the navigation state. On finger down it submits operate status
 * with -1, and records the camera position and time. On release or cancel it submits again with
 * the auto-lock delay, then compares the camera with the one recorded at down to pick which events
 * to send. onViewBind registers the state listener and the touch listener, and onViewUnBind
 * removes both. Option changes forward the auto-lock flag and replace the delay.
 */
package com.meituan.sankuai.navisdk_ui.map.perspective;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.NaviOceanStatistic;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.utils.NumberUtils;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.ab;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;

import java.util.Objects;

/**
 * 地图锁车功能
 */
public class LockCarAgent extends BaseNaviAgent {
    /**
     * Captured at ACTION_DOWN and compared in logMap with the position at release; it is not
     * refreshed if the map was null at down.
     */
    private CameraPosition mDownCameraPosition;
    /**
     * Wall-clock time of the latest ACTION_DOWN; logMap subtracts it from the release time to tell
     * a long press from a tap.
     */
    private long mDownTime;
    /**
     * The 8000 default is replaced at once by the constructor from the view options, and later by
     * onNaviViewOptionsChanged.
     */
    private int mAutoLockCarTimeDelay = 8000;

    public LockCarAgent(AgentManager agentManager) {
        super(agentManager);
        mAutoLockCarTimeDelay = getNaviViewOptions().getAutoLockCarTime();
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions options, NaviViewOptions oldOptions) {
        super.onNaviViewOptionsChanged(options, oldOptions);

        // Both option sets are needed for the comparisons below, so a change with no previous
        // options leaves the status and the delay untouched.
        if (oldOptions == null || options == null) {
            return;
        }

        // Only a real difference is forwarded, so re-applying identical options never resubmits
        // the auto-lock status.
        if (oldOptions.isAutoLockCar() != options.isAutoLockCar()) {
            getStateMachineAdapterController().setAutoLockCarStatus(options.isAutoLockCar());
        }

        if (oldOptions.getAutoLockCarTime() != options.getAutoLockCarTime()) {
            mAutoLockCarTimeDelay = options.getAutoLockCarTime();
        }
    }

    /**
     * Uses 60 fps while the snapshot is in overview or operate state and 10 fps otherwise; nothing
     * happens if the map is not available yet.
     */
    private final StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {

        @Override
        public void onOperateChanged(NaviStatusSnapshot naviStatusSnapshot) {
            MTMap mtMap = getMtMap();
            if (mtMap == null) {
                return;
            }
            if (naviStatusSnapshot.isOverview() || naviStatusSnapshot.isOperate()) {
                mtMap.setRenderFps(60);
            } else {
                mtMap.setRenderFps(10);
            }
        }
    };

    @Override
    public void onViewBind() {
        super.onViewBind();
        getStateMachine().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
        getMapView().setOnMapTouchListener(new ab() {
            @Override
            public void onTouch(MotionEvent event) {
                // Touches outside navigation neither change the operate status nor log events.
                if(!Navigator.getInstance().getCommonData().isNavigating()){
                    return;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Down submits operate status with -1 instead of the lock delay, which is
                        // applied only on release.
                        getStateMachineAdapterController().submitOperateStatus(true, -1);
                        if (getMtMap() != null) {
                            mDownCameraPosition = getMtMap().getCameraPosition();
                        }
                        mDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: with a configured 8000 ms, this submits 8000 outside
                        // route-recommend state and -1 inside it. Cancel below is handled the same
                        // way.
                        getStateMachineAdapterController().submitOperateStatus(true, getLockCarDelayTime());
                        logMap();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        getStateMachineAdapterController().submitOperateStatus(true, getLockCarDelayTime());
                        logMap();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * A target change and a zoom change each send their own event, and both can fire for one
     * gesture. Only an unchanged camera is classed by duration: with a 400 ms long-press timeout,
     * a 600 ms hold counts as a long press and a 150 ms touch as a tap.
     */
    private void logMap() {
        final long touchTime = System.currentTimeMillis() - mDownTime;
        MTMap mtMap = getMtMap();
        if (mtMap == null) {
            return;
        }

        CameraPosition newPosition = mtMap.getCameraPosition();
        // Without both positions nothing can be compared, so no event is sent.
        if (newPosition == null || mDownCameraPosition == null) {
            return;
        }

        boolean changeTarget = false, changeZoom = false;
        if (!Objects.equals(newPosition.target, mDownCameraPosition.target)) {
            changeTarget = true;
            NaviOceanStatistic.ocean("b_ditu_1ietgtdq_mc");
        }
        if (!NumberUtils.equals(newPosition.zoom, mDownCameraPosition.zoom)) {
            changeZoom = true;
            NaviOceanStatistic.ocean("b_ditu_xj8vxjuk_mc");
        }

        if (!changeTarget && !changeZoom) {
            if (touchTime >= ViewConfiguration.getLongPressTimeout()) {
                NaviOceanStatistic.ocean("b_ditu_mlo0i0i9_mc");
            } else {
                NaviOceanStatistic.ocean("b_ditu_f7jhbwhz_mc");
            }
        }
    }

    private int getLockCarDelayTime() {
        // In route-recommend state it returns -1 whatever delay is configured.
        return getStateMachine().isRouteRecommendState() ? -1 : mAutoLockCarTimeDelay;
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        // Undoes both registrations made in onViewBind, so an unbound agent receives neither state
        // changes nor touches.
        getStateMachine().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
        getMapView().setOnMapTouchListener(null);
    }

    @Override
    public void onStartNavigation() {
        super.onStartNavigation();

    }

    @Override
    public void onStopNavigation(boolean isFinish) {
        super.onStopNavigation(isFinish);
    }
}
