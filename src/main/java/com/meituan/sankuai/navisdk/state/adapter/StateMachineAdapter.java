/*
 * Keeps two linked navigation states: a view state (unknown, partial, normal overview, remaining
 * overview) and an operate-or-immerse state. Orientation and route-recommendation state are handed
 * to their own adapters. Callers drive the states through StateMachineAdapterController, whose
 * submit methods compare each request with the current state to decide whether listeners are told.
 * Each change cancels pending timers in StateDelayHandlerHelper and may start new ones. When a
 * recovery timer ends, the helper calls back here and the state returns to immerse plus partial
 * view, either directly or through an OnStatusDelayFinishListener. Overview, operate and combined
 * listeners each get a fresh snapshot built from the state after the change.
 */
package com.meituan.sankuai.navisdk.state.adapter;

import com.meituan.sankuai.navisdk.state.data.CarHeadSnapshot;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.state.data.OperateSnapshot;
import com.meituan.sankuai.navisdk.state.data.OverviewSnapshot;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 维护状态机状态的统一管理中心，对所有模块抛出需要的状态变化接口，主要分为以下三维状态机的维护
 * 1、车头朝上状态
 * 2、操作状态
 * 3、一般态/全览预览态 + 剩余全览态/正常全览态
 * Navi状态机
 */
public class StateMachineAdapter {
    /**
     * View-state codes held in mCurrentNaviViewStatus. Only NORMAL_OVERVIEW and REMIND_OVERVIEW
     * count as overview, so UNKNOWN and PART both read as non-overview.
     */
    private static final int NAVI_STATUS_UNKNOWN_VIEW = 0;
    private static final int NAVI_STATUS_PART_VIEW = 1;
    private static final int NAVI_STATUS_NORMAL_OVERVIEW = 2;
    private static final int NAVI_STATUS_REMIND_OVERVIEW = 3;
    /**
     * Operate-state codes held in mCurrentNaviOperateStatus. They reuse the numbers of the view
     * codes but are only compared with each other.
     */
    private static final int NAVI_STATUS_IMMERSE = 1;
    private static final int NAVI_STATUS_OPERATE = 2;
	/**
	 * Milliseconds. setOverViewStatus adds this to animTime when it arms the immerse recovery in
	 * operate state outside overview.
	 */
	public static final int DEFAULT_RECOVER_TIME = 8000; //导航态，默认惯性回正8秒
    public static final int DEFAULT_SHORT_RECOVER_TIME = 3000; //较短的惯性回正时间3秒
    private OrientationAdapter mOrientationAdapter;
    private RouteRecommendAdapter mRouteRecommendAdapter;
    private List<OnOverViewChangeListener> mOnOverViewChangeListeners;
    private List<OnOperateChangeListener> mOnOperateChangeListeners;
    private List<OnOpAndOvChangeListener> mOnOpAndOvChangeListeners;
    private OnStatusDelayFinishListener mOnStatusDelayFinishListener;
    /**
     * Holds the view-changing, immerse-recovery and part-recovery timers. Each setter cancels all
     * three before choosing which to restart, so each call replaces the timers of the previous
     * one.
     */
    private StateDelayHandlerHelper mStateDelayHandlerHelper;
    /**
     * Volatile so reads from other threads see the latest write. It stays UNKNOWN until the first
     * overview status is set.
     */
    private volatile int mCurrentNaviViewStatus;
    /**
     * True from a setOverViewStatus call with animTime > 0 until onViewChangeFinish fires, or
     * until another setter or destroy clears it.
     */
    private volatile boolean mNaviViewStatusChanging;
    private volatile int mCurrentNaviOperateStatus;
	/**
	 * Gates the automatic return to immerse: when false, neither setter arms the immerse-recovery
	 * timer. Changing it does not cancel a timer already running.
	 */
	private volatile boolean mAutoLockCar;

    public StateMachineAdapter() {
        mOrientationAdapter = new OrientationAdapter();
        mRouteRecommendAdapter = new RouteRecommendAdapter();
        mOnOverViewChangeListeners = new ArrayList<>();
        mOnOperateChangeListeners = new ArrayList<>();
        mOnOpAndOvChangeListeners = new ArrayList<>();
        mCurrentNaviViewStatus = NAVI_STATUS_UNKNOWN_VIEW;
        mNaviViewStatusChanging = false;
        mCurrentNaviOperateStatus = NAVI_STATUS_IMMERSE;
		mAutoLockCar = true;
        mStateDelayHandlerHelper = new StateDelayHandlerHelper();
        // Timer callbacks. Both recovery callbacks share the same fallback, so each ends in
        // immerse plus partial view unless an external listener takes over.
        mStateDelayHandlerHelper.setOnDelayFinishListener(new StateDelayHandlerHelper.OnDelayFinishListener() {
            @Override
            public void onViewChangeFinish() {
                mNaviViewStatusChanging = false;
            }

            @Override
            public void onDelayRecoverPartStateFinish() {
                if(mOnStatusDelayFinishListener == null) {
                    // Switching to immerse first means the following setOverViewStatus sees a
                    // non-operate state and arms no new immerse timer; with recoverTime 0 it arms
                    // no part timer either. Both calls pass needNotify true, so listeners are told
                    // even if nothing changed.
                    setOperateStatus(false, 0,true);
                    setOverViewStatus(1, 0, 0, true);
                } else {
                    // With a listener set, this adapter changes no state itself and the listener
                    // is responsible for any recovery.
                    mOnStatusDelayFinishListener.onRecoverPartStatus();
                }
            }

            @Override
            public void onDelayImmerseStateFinish() {
                if(mOnStatusDelayFinishListener == null) {
                    setOperateStatus(false, 0,true);
                    setOverViewStatus(1, 0, 0, true);
                } else {
                    mOnStatusDelayFinishListener.onRecoverImmerseStatus();
                }
            }
        });
    }

    /**
     * Entry point for callers. It turns boolean UI flags into status codes and computes needNotify
     * against the current state before calling the outer adapter's private setters and fields.
     */
    public static class StateMachineAdapterController {
        @NotNull
        private final StateMachineAdapter mStateMachineAdapter;

        public StateMachineAdapterController(@NotNull StateMachineAdapter stateMachineAdapter) {
            mStateMachineAdapter = stateMachineAdapter;
        }

        @NotNull
        public StateMachineAdapter getStateMachineAdapter() {
            return mStateMachineAdapter;
        }

        public void init() {

        }

        /**
         * The setter runs even when the computed state equals the current one, so a repeated
         * submission restarts timers and the changing flag without notifying. Example: already in
         * normal overview, submitting (true, false, 300, 5000) gives needNotify false, the
         * changing flag for 300 ms, and part recovery armed at 5300 ms.
         */
        public void submitOverViewStatus(boolean isNormalOverviewShow, boolean isRemindOverviewShow,
                                         int mapAnimTime, int recoverTime) {
            int viewState = getOverViewState(isNormalOverviewShow, isRemindOverviewShow);
            boolean needNotify = (viewState != mStateMachineAdapter.mCurrentNaviViewStatus);
            mStateMachineAdapter.setOverViewStatus(viewState, mapAnimTime, recoverTime, needNotify);
        }

        /**
         * Notifies only when the operate flag flips. recoverTime passes through unchanged, so 0
         * leaves no immerse timer.
         */
        public void submitOperateStatus(boolean isOperateShow, int recoverTime) {
            boolean needNotify = (isOperateShow != mStateMachineAdapter.isOperateState());
            mStateMachineAdapter.setOperateStatus(isOperateShow, recoverTime, needNotify);
        }

        /**
         * Same compare-then-set pattern; the route-recommendation adapter holds the state and
         * sends the notification.
         */
        public void submitRouteRecommendStatus(boolean isShow) {
            boolean needNotify = (isShow != mStateMachineAdapter.isRouteRecommendState());
            mStateMachineAdapter.mRouteRecommendAdapter.setRouteRecommendStatus(isShow, needNotify);
        }

        /**
         * Same compare-then-set pattern, delegated to the orientation adapter.
         */
        public void submitHeadUpStatus(boolean headUp) {
            boolean needNotify = (headUp != mStateMachineAdapter.isHeadUpState());
            mStateMachineAdapter.mOrientationAdapter.setHeadUpStatus(headUp, needNotify);
        }

		public void setAutoLockCarStatus(boolean enable) {
			mStateMachineAdapter.mAutoLockCar = enable;
		}

		/**
		 * Remaining overview needs both flags. Remind without normal falls to partial view, e.g.
		 * (false, true) gives PART_VIEW, and UNKNOWN is never produced here.
		 */
		private int getOverViewState(boolean isNormalOverviewShow, boolean isRemindOverviewShow) {
            if (isNormalOverviewShow && isRemindOverviewShow) {
                return NAVI_STATUS_REMIND_OVERVIEW;
            } else if (isNormalOverviewShow) {
                return NAVI_STATUS_NORMAL_OVERVIEW;
            } else {
                return NAVI_STATUS_PART_VIEW;
            }
        }
    }

    public interface OnOverViewChangeListener {
        void onOverviewChanged(OverviewSnapshot overviewSnapshot);
    }

    public interface OnOperateChangeListener {
        void onOperateChanged(OperateSnapshot operateSnapshot);
    }

    public interface OnStatusDelayFinishListener {
        void onRecoverImmerseStatus();

        void onRecoverPartStatus();
    }

    public interface OnOrientationChangeListener {
        void onOrientationChanged(CarHeadSnapshot carHeadSnapshot);
    }

    public interface OnOpAndOvChangeListener {
        void onOperateChanged(NaviStatusSnapshot naviStatusSnapshot);
    }

    public boolean isUnKnownViewState() {
        return mCurrentNaviViewStatus == NAVI_STATUS_UNKNOWN_VIEW;
    }

    /**
     * Unknown and partial view both return false.
     */
    public boolean isOverViewState() {
        return isOverViewNormalState() || isOverViewRemindState();
    }

    public boolean isOverViewNormalState() {
        return mCurrentNaviViewStatus == NAVI_STATUS_NORMAL_OVERVIEW;
    }

    public boolean isOverViewRemindState() {
        return mCurrentNaviViewStatus == NAVI_STATUS_REMIND_OVERVIEW;
    }

    public boolean isRouteRecommendState() {
        return mRouteRecommendAdapter.isRouteRecommendState();
    }

    public boolean isViewStateChanging() {
        return mNaviViewStatusChanging;
    }

    public boolean isOperateState() {
        return mCurrentNaviOperateStatus == NAVI_STATUS_OPERATE;
    }

    public boolean isHeadUpState() {
        return mOrientationAdapter.isHeadUpState();
    }

    /**
     * Applies a view state: logs it, cancels every timer, stores the status, then arms the
     * changing timer and at most one recovery timer. Recovery delays count from the start of the
     * animation, which is why animTime is added to them.
     */
    private void setOverViewStatus(int status, int animTime, int recoverTime, boolean needNotify) {
        if (NaviLog.ON()) {
            String stateInfo = "unknown";
            if (status == NAVI_STATUS_UNKNOWN_VIEW) {
                stateInfo = "初始化未知态";
            } else if (status == NAVI_STATUS_PART_VIEW) {
                stateInfo = "局部态";
            } else if (status == NAVI_STATUS_NORMAL_OVERVIEW) {
                stateInfo = "正常全览态";
            } else if (status == NAVI_STATUS_REMIND_OVERVIEW) {
                stateInfo = "剩余全览态";
            }
            NaviLog.d("NAVI_MACHINE", "OverViewStatus : " + stateInfo +
                    " animTime : " + animTime + " recoverTime : " + recoverTime + " needNotify : " + needNotify);
        }
        mStateDelayHandlerHelper.cancelViewChangingDelay();
        mStateDelayHandlerHelper.cancelImmerseRecoverDelay();
        mStateDelayHandlerHelper.cancelPartRecoverTimer();
        mCurrentNaviViewStatus = status;
        // animTime of 0 or less means an instant switch, so the changing flag is cleared at once
        // instead of waiting for a callback.
        if (animTime > 0) {
            mNaviViewStatusChanging = true;
            mStateDelayHandlerHelper.startViewChangingTimer(animTime);
        } else {
            mNaviViewStatusChanging = false;
        }
        // In overview only part recovery can be armed. The operate branch runs only outside
        // overview, so partial or unknown view in immerse arms neither recovery timer.
        if (isOverViewState()) {
            if (recoverTime > 0) {
                // E.g. animTime 400 and recoverTime 8000 make part recovery fire 8400 ms after
                // this call; mAutoLockCar is not checked on this path.
                mStateDelayHandlerHelper.startPartRecoverTimer(animTime + recoverTime);
            }
        } else if (isOperateState() && mAutoLockCar) {
            //操作态，启动沉浸态的恢复延时操作
            //默认8s未操作继续恢复沉浸态
            mStateDelayHandlerHelper.startImmerseRecoverTimer(animTime + DEFAULT_RECOVER_TIME);
        }

        // State and timers are already updated before this return, so a silent call still changes
        // behaviour and only the listeners are skipped.
        if (!needNotify) {
            return;
        }
        // Overview listeners run first, then combined listeners, and both read the state after the
        // change.
        notifyOverviewStatusChanged(animTime, recoverTime);
        notifyOvAndOpStatusChanged(animTime);
    }

    /**
     * @param recoverTime 沉浸态恢复延时，不大于0时不启动
     */
    public void setOperateStatus(boolean isOperateState, int recoverTime, boolean needNotify) {
        // Cancels every timer and clears the changing flag first, so an operate change cuts short
        // a running view animation while leaving the view status as it is.
        mStateDelayHandlerHelper.cancelViewChangingDelay();
        mNaviViewStatusChanging = false;
        mStateDelayHandlerHelper.cancelImmerseRecoverDelay();
        mStateDelayHandlerHelper.cancelPartRecoverTimer();
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_MACHINE", "OperateStatus : " + (isOperateState ? "操作态" : "沉浸态") + " recoverTime : " + recoverTime + " needNotify : " + needNotify);
        }
        if (isOperateState) {
            mCurrentNaviOperateStatus = NAVI_STATUS_OPERATE;
        } else {
            mCurrentNaviOperateStatus = NAVI_STATUS_IMMERSE;
        }
        //recoverTime=0则关闭延时处理器
        if (recoverTime > 0 && mAutoLockCar) {
            // The timer runs for recoverTime alone, with no animation time added. It is armed in
            // operate state and also in overview even when switching to immerse, e.g. immerse
            // during normal overview with recoverTime 3000 gives immerse recovery after 3000 ms.
            if (isOperateState() || isOverViewState()) {
                mStateDelayHandlerHelper.startImmerseRecoverTimer(recoverTime);
            }
        }

        if (!needNotify) {
            return;
        }
        notifyOperateStatusChanged();
        // The combined snapshot reports animTime 0 because an operate change carries no view
        // animation.
        notifyOvAndOpStatusChanged(0);
    }

    /**
     * Null is ignored and duplicates are kept, so a listener added twice is called twice and needs
     * two removals.
     */
    public void addOverViewChangedListener(OnOverViewChangeListener overviewChangeListener) {
        if(overviewChangeListener != null) {
            mOnOverViewChangeListeners.add(overviewChangeListener);
        }
    }

    public boolean removeOverViewChangedListener(OnOverViewChangeListener overviewChangeListener) {
        if(overviewChangeListener != null) {
            return mOnOverViewChangeListeners.remove(overviewChangeListener);
        }
        return false;
    }

    public void addOperateChangedListener(OnOperateChangeListener operateChangeListener) {
        if(operateChangeListener != null) {
            mOnOperateChangeListeners.add(operateChangeListener);
        }
    }

    public boolean removeOperateChangedListener(OnOperateChangeListener operateChangeListener) {
        if(operateChangeListener != null) {
            return mOnOperateChangeListeners.remove(operateChangeListener);
        }
        return false;
    }

    /**
     * Delegates to the orientation adapter, which applies its own null and duplicate handling.
     */
    public void addOrientationChangedListener(OnOrientationChangeListener orientationChangeListener) {
        mOrientationAdapter.addOrientationChangedListener(orientationChangeListener);
    }

    public boolean removeOrientationChangedListener(OnOrientationChangeListener orientationChangeListener) {
        return mOrientationAdapter.removeOrientationChangedListener(orientationChangeListener);
    }

    public void addRouteRecommendChangedListener(RouteRecommendAdapter.OnRouteRecommendChangeListener listener) {
        mRouteRecommendAdapter.addRouteRecommendChangedListener(listener);
    }

    public boolean removeRouteRecommendChangedListener(RouteRecommendAdapter.OnRouteRecommendChangeListener listener) {
        return mRouteRecommendAdapter.removeRouteRecommendChangedListener(listener);
    }

    public void addOnOpAndOvChangeListener(OnOpAndOvChangeListener onOpAndOvChangeListener) {
        if(onOpAndOvChangeListener != null) {
            mOnOpAndOvChangeListeners.add(onOpAndOvChangeListener);
        }
    }

    public boolean removeOnOpAndOvChangeListener(OnOpAndOvChangeListener onOpAndOvChangeListener) {
        if(onOpAndOvChangeListener != null) {
            return mOnOpAndOvChangeListeners.remove(onOpAndOvChangeListener);
        }
        return false;
    }

    /**
     * Replaces any earlier listener. Passing null brings back the built-in fallback in the delay
     * callbacks.
     */
    public void setOnStatusDelayFinishListener(OnStatusDelayFinishListener onStatusDelayFinishListener) {
        mOnStatusDelayFinishListener = onStatusDelayFinishListener;
    }

    public OnStatusDelayFinishListener getOnStatusDelayFinishListener() {
        return mOnStatusDelayFinishListener;
    }

    private void notifyOverviewStatusChanged(int animTime, int recoverTime) {
        // One snapshot is shared by every listener in this round, so a listener that calls its
        // setters changes what later listeners see.
        OverviewSnapshot overviewSnapshot = new OverviewSnapshot();
        overviewSnapshot.setAnimTime(animTime);
        overviewSnapshot.setRecoverTime(recoverTime);
        overviewSnapshot.setOverview(isOverViewState());
        overviewSnapshot.setOverviewChanging(isViewStateChanging());
        // This for-each walks an ArrayList, so a listener that adds or removes overview listeners
        // inside its callback makes the iterator throw ConcurrentModificationException.
        for(OnOverViewChangeListener listener : mOnOverViewChangeListeners) {
            if(listener != null) {
                listener.onOverviewChanged(overviewSnapshot);
            }
        }
    }

    private void notifyOperateStatusChanged() {
        OperateSnapshot operateSnapshot = new OperateSnapshot();
        operateSnapshot.setOperate(isOperateState());
        for(OnOperateChangeListener listener : mOnOperateChangeListeners) {
            if(listener != null) {
                listener.onOperateChanged(operateSnapshot);
            }
        }
    }

    /**
     * animTime is the value given to the setter, which is 0 for operate changes.
     */
    private void notifyOvAndOpStatusChanged(int animTime) {
        NaviStatusSnapshot naviStatusSnapshot = new NaviStatusSnapshot();
        naviStatusSnapshot.setOverview(isOverViewState());
        naviStatusSnapshot.setOverviewChanging(isViewStateChanging());
        naviStatusSnapshot.setOverviewAnimTime(animTime);
        naviStatusSnapshot.setOperate(isOperateState());
        for(OnOpAndOvChangeListener listener : mOnOpAndOvChangeListeners) {
            if(listener != null) {
                listener.onOperateChanged(naviStatusSnapshot);
            }
        }
    }

    /**
     * Clears the changing flag and stops the view-changing and part-recovery timers. Listeners and
     * the status fields stay as they were.
     */
    public void destroy() {
        mNaviViewStatusChanging = false;
        mStateDelayHandlerHelper.cancelViewChangingDelay();
        // 沉浸态不能被cancel掉，会导致强制沉浸态超时后不会复位
        mStateDelayHandlerHelper.cancelViewChangingDelay();
        mStateDelayHandlerHelper.cancelPartRecoverTimer();
    }

}
