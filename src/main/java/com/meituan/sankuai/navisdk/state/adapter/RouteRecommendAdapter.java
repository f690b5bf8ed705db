/*
 * Keeps a two-value route status, normal or recommend, and broadcasts it to
 * OnRouteRecommendChangeListener instances. setRouteRecommendStatus stores the status and, when
 * needNotify is true, wraps isRouteRecommendState in a new RouteRecommendSnapshot and passes it to
 * each registered listener on the calling thread. Registration goes through the add and remove
 * pair, both of which ignore null, and the volatile status field lets any thread read the current
 * value.
 */
package com.meituan.sankuai.navisdk.state.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.state.data.RouteRecommendSnapshot;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.util.ArrayList;
import java.util.List;

public class RouteRecommendAdapter {

    /**
     * Robust hook: when PatchProxy.isSupport accepts a call, accessDispatch runs the patched code
     * and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Internal codes only; callers see the status as a boolean through isRouteRecommendState and
     * setRouteRecommendStatus.
     */
    private static final int NAVI_STATUS_ROUTE_NORMAL = 0;
    private static final int NAVI_STATUS_ROUTE_RECOMMEND = 1;
    /**
     * Unsynchronized ArrayList that keeps duplicates, so a listener registered twice gets two
     * callbacks per notification.
     */
    private List<OnRouteRecommendChangeListener> mOnRouteRecommendListeners;
    private volatile int mCurrentRouteRecommendStatus;

    public RouteRecommendAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "363f4d396180c96fbc6b8197465987d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "363f4d396180c96fbc6b8197465987d1");
            return;
        }
        mOnRouteRecommendListeners = new ArrayList<>();
        // Starts in the normal state, so isRouteRecommendState returns false until a set call says
        // otherwise.
        mCurrentRouteRecommendStatus = NAVI_STATUS_ROUTE_NORMAL;
    }

    /**
     * 是否在路线推荐态
     *
     * @return true：路线推荐态
     */
    public boolean isRouteRecommendState() {
        return mCurrentRouteRecommendStatus == NAVI_STATUS_ROUTE_RECOMMEND;
    }

    /**
     * 添加路线推荐状态改变监听
     */
    public void addRouteRecommendChangedListener(OnRouteRecommendChangeListener routeRecommendChangedListener) {
        if (PatchProxy.isSupport(new Object[]{routeRecommendChangedListener}, this, changeQuickRedirect, false,
                "808c0e371f68331342d65ae32780b249", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{routeRecommendChangedListener}, this, changeQuickRedirect, false,
                    "808c0e371f68331342d65ae32780b249");
            return;
        }
        // Null is dropped here, and the notify loop also skips null entries.
        if (routeRecommendChangedListener != null) {
            mOnRouteRecommendListeners.add(routeRecommendChangedListener);
        }
    }

    /**
     * 移除路线推荐状态改变监听
     */
    public boolean removeRouteRecommendChangedListener(OnRouteRecommendChangeListener
                                                               routeRecommendChangedListener) {
        if (PatchProxy.isSupport(new Object[]{routeRecommendChangedListener}, this, changeQuickRedirect, false,
                "117b1be4f84797c73eea7c41a77531f6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{routeRecommendChangedListener}, this,
                    changeQuickRedirect, false, "117b1be4f84797c73eea7c41a77531f6");
        }
        if (routeRecommendChangedListener != null) {
            // Removes only the first equal entry and returns false when the listener was never
            // added.
            return mOnRouteRecommendListeners.remove(routeRecommendChangedListener);
        }
        return false;
    }

    /**
     * 设置路线推荐状态
     *
     * @param needNotify 是否通知监听
     */
    public void setRouteRecommendStatus(boolean isRouteRecommendStatus, boolean needNotify) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRouteRecommendStatus ? (byte) 1 : (byte) 0),
                new Byte(needNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "eb8a6ae4c6bb080c071eb23ff77edfde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRouteRecommendStatus ? (byte) 1 : (byte) 0),
                    new Byte(needNotify ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "eb8a6ae4c6bb080c071eb23ff77edfde");
            return;
        }
        // true maps to RECOMMEND (1) and false to NORMAL (0); the write is unconditional, so
        // repeating the current value still triggers a notification when needNotify is true.
        mCurrentRouteRecommendStatus = isRouteRecommendStatus ? NAVI_STATUS_ROUTE_RECOMMEND :
                NAVI_STATUS_ROUTE_NORMAL;
        if (NaviLog.ON()) {
            NaviLog.d("NAVI_MACHINE", "RecommendStatus : " + (isRouteRecommendStatus ?
                    "路线推荐态" : "路线正常态") + " needNotify : " + needNotify, 2);
        }
        // needNotify false updates the status quietly; listeners are not told until a later call
        // asks for notification.
        if (!needNotify) {
            return;
        }
        notifyRouteRecommendStatusChanged();
    }

    private void notifyRouteRecommendStatusChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "8df607ec4a8b147654ef28a23217c974", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "8df607ec4a8b147654ef28a23217c974");
            return;
        }
        // A fresh snapshot per round, shared by every listener in that round, so changes one
        // listener makes to it are visible to the next.
        RouteRecommendSnapshot routeRecommendSnapshot = new RouteRecommendSnapshot();
        routeRecommendSnapshot.setRouteRecommend(isRouteRecommendState());
        // Callbacks run synchronously on the caller's thread; registering or removing a listener
        // from inside one throws ConcurrentModificationException from the iterator.
        for (OnRouteRecommendChangeListener listener : mOnRouteRecommendListeners) {
            if (listener != null) {
                listener.onRouteRecommendChanged(routeRecommendSnapshot);
            }
        }
    }

    /**
     * 路线推荐状态改变监听
     */
    public interface OnRouteRecommendChangeListener {
        /**
         * The snapshot's route-recommend flag equals isRouteRecommendState at the moment the
         * notification was sent.
         */
        void onRouteRecommendChanged(RouteRecommendSnapshot routeRecommendSnapshot);
    }

}
