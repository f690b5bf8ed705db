/*
 * Receives route-calculation callbacks and relays each one to the registered
 * ICalculateRouteListener objects in the order they were added. On success it first updates shared
 * navigation state reached through the CallManager. It hands the paths to the route plan manager,
 * copies the main path's start, end and way points into CommonData, clears the stored turn info
 * and refreshes the route options' strategy from INaviTbt. It then notifies listeners and finally
 * clears the route-calculating flag. On error it only notifies and clears the flag, and every
 * notification iterates a copy of the list.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICalculateRouteListener;
import com.meituan.sankuai.navisdk.api.inside.model.CalcRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.routeplan.IRoutePlanManager;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CalculateRouteListenerImpl implements ICalculateRouteListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up by class at each callback to reach the route plan manager, the CommonData editor
     * and INaviTbt; it is not itself notified.
     */
    @NotNull
    private CallManager mCallManager;
    /**
     * Registered listeners in the order they were added; registration keeps out null and any
     * listener equal to one already in the list.
     */
    @NotNull
    private List<ICalculateRouteListener> mArrCalculateRouteListener;

    public CalculateRouteListenerImpl(@NotNull CallManager callManager) {
        Object[] objArr = {callManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6616922c63a1a3cb93d16c89bb18b5ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6616922c63a1a3cb93d16c89bb18b5ec");
            return;
        }
        this.mCallManager = callManager;
        // Starts with no listeners, so callbacks that arrive before any registration reach no
        // listener.
        this.mArrCalculateRouteListener = new ArrayList();
    }

    /**
     * 添加监听
     */
    public void addCalculateRouteListener(ICalculateRouteListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "073790b4f80f3ae9eec34abf6582a114", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "073790b4f80f3ae9eec34abf6582a114");
        } else if (listener != null && !this.mArrCalculateRouteListener.contains(listener)) {
            this.mArrCalculateRouteListener.add(listener);
        }
    }

    /**
     * 移除监听
     */
    public void removeCalculateRouteListener(ICalculateRouteListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c496776bda7e20f8021fe11c406d368d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c496776bda7e20f8021fe11c406d368d");
        } else {
            // Removing a listener that was never added, or null, leaves the list unchanged.
            this.mArrCalculateRouteListener.remove(listener);
        }
    }

    /**
     * 清空监听
     */
    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a99d5c6006d35dee628edee4b1528be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a99d5c6006d35dee628edee4b1528be");
        } else {
            this.mArrCalculateRouteListener.clear();
        }
    }

    /**
     * 算路开始
     */
    @Override
    public void onCalculateRouteStart(int routeType) {
        Object[] objArr = {new Integer(routeType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70430855f3073de3670bfd374be25682", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70430855f3073de3670bfd374be25682");
        } else {
            // The one-argument start goes to the listeners' one-argument method and the
            // two-argument start below goes to their two-argument method; neither is translated
            // into the other.
            notifyCalculateRouteStart(routeType);
        }
    }

    /**
     * 算路开始
     */
    @Override
    public void onCalculateRouteStart(int from, int type) {
        Object[] objArr = {new Integer(from), new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "359f97b977ecca653468f881e13cae8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "359f97b977ecca653468f881e13cae8c");
        } else {
            notifyCalculateRouteStart(from, type);
        }
    }

    /**
     * 算路成功
     */
    @Override
    public void onCalculateRouteSuccess(@Nullable List<NaviPath> naviPathList, int from, int type) {
        Object[] objArr = {naviPathList, new Integer(from), new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d596a2aa6941e9630cddafa337d428d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d596a2aa6941e9630cddafa337d428d");
        } else if (naviPathList == null) {
        } else {
            mCallManager.get(IRoutePlanManager.class).updateNavigatingPath(naviPathList);
            CommonData.CommonDataEditor commonDataEditor = mCallManager.get(CommonData.CommonDataEditor.class);
            // From here on the list is read back from CommonData instead of taken from the
            // argument, and that list is the one listeners receive.
            List<NaviPath> naviPathList2 = commonDataEditor.getCommonData().getNaviPathList();
            for (int i = 0; i < ListUtils.getCount(naviPathList2); i++) {
                NaviPath naviPath = ListUtils.getItem(naviPathList2, i);
                // Each path flagged as main overwrites the stored start, end and way points. If
                // several are flagged, the last one in the list wins; if none is, the old points
                // stay.
                if (naviPath != null && naviPath.isMainNaviPath()) {
                    saveNaviPointToCommonData(naviPath);
                }
            }
            // Turn info is reset on every successful result, so no turn info stored before it
            // survives.
            commonDataEditor.setTurnInfo(null);
            CalcRouteOptions calcRouteOptions = commonDataEditor.getCommonData().getCalcRouteOptions();
            // The strategy is copied from INaviTbt only when route options already exist; no
            // options object is created here.
            if (calcRouteOptions != null) {
                calcRouteOptions.setStrategy(mCallManager.get(INaviTbt.class).getPathStrategy());
            }
            notifyCalculateRouteSuccess(naviPathList2, from, type);
            // The flag is cleared only after every listener has returned, so listeners still see a
            // calculation in progress. An exception thrown by a listener leaves the flag set.
            commonDataEditor.setIsRouteCalculating(false);
        }
    }

    private void saveNaviPointToCommonData(NaviPath naviPath) {
        Object[] objArr = {naviPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81a0ed9df9d15637acd64b43ddbbd549", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81a0ed9df9d15637acd64b43ddbbd549");
        } else if (naviPath == null) {
        } else {
            CommonData.CommonDataEditor commonDataEditor = mCallManager.get(CommonData.CommonDataEditor.class);
            commonDataEditor.setStartNodes(naviPath.startPoint);
            commonDataEditor.setEndNode(naviPath.endPoint);
            // The way points are copied into a new list, so later changes to the path's own list
            // do not reach CommonData. The copy constructor requires wayPoints to be non-null.
            commonDataEditor.setWayNodes(new ArrayList(naviPath.wayPoints));
        }
    }

    /**
     * 算路失败
     */
    @Override
    public void onCalculateRouteError(NaviError naviError, int from, int type) {
        Object[] objArr = {naviError, new Integer(from), new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9af3a8b8ca5b069819673cd158bed1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9af3a8b8ca5b069819673cd158bed1e");
            return;
        }
        // Listeners are told first and the flag is cleared afterwards, the same order as on
        // success; the error object is passed on as received, without a null check.
        notifyCalculateRouteError(naviError, from, type);
        mCallManager.get(CommonData.CommonDataEditor.class).setIsRouteCalculating(false);
    }

    private void notifyCalculateRouteStart(int routeType) {
        Object[] objArr = {new Integer(routeType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e79cf1e998af1227480df7ef8cabee98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e79cf1e998af1227480df7ef8cabee98");
            return;
        }
        // Iterating a snapshot lets a listener add or remove listeners, including itself, during a
        // callback without breaking the loop; such changes take effect from the next notification.
        List<ICalculateRouteListener> arrTripCalcRouteListener = new ArrayList<>(this.mArrCalculateRouteListener);
        for (int i = 0; i < arrTripCalcRouteListener.size(); i++) {
            ICalculateRouteListener listener = ListUtils.getItem(arrTripCalcRouteListener,i);
            if (listener != null) {
                listener.onCalculateRouteStart(routeType);
            }
        }
    }

    private void notifyCalculateRouteStart(int from, int type) {
        Object[] objArr = {new Integer(from), new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ede33439d3ce38aeb1465d850ee6f302", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ede33439d3ce38aeb1465d850ee6f302");
            return;
        }
        // Same snapshot pattern as the one-argument start notification.
        List<ICalculateRouteListener> arrTripCalcRouteListener = new ArrayList<>(this.mArrCalculateRouteListener);
        for (int i = 0; i < arrTripCalcRouteListener.size(); i++) {
            ICalculateRouteListener listener = ListUtils.getItem(arrTripCalcRouteListener,i);
            if (listener != null) {
                listener.onCalculateRouteStart(from, type);
            }
        }
    }

    private void notifyCalculateRouteError(NaviError naviError, int from, int type) {
        Object[] objArr = {naviError, new Integer(from), new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a01d6d7e34e9bb94c5d8898977c37eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a01d6d7e34e9bb94c5d8898977c37eb");
            return;
        }
        // Because of the snapshot, a listener removed during an earlier callback in this pass
        // still receives this error.
        List<ICalculateRouteListener> arrTripCalcRouteListener = new ArrayList<>(mArrCalculateRouteListener);
        for (int i = 0; i < arrTripCalcRouteListener.size(); i++) {
            ICalculateRouteListener listener = ListUtils.getItem(arrTripCalcRouteListener,i);
            if (listener != null) {
                listener.onCalculateRouteError(naviError, from, type);
            }
        }
    }

    private void notifyCalculateRouteSuccess(List<NaviPath> naviPathList, int from, int type) {
        Object[] objArr = {naviPathList, new Integer(from), new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "097ba0fd4ae66490a22bbd04239c57f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "097ba0fd4ae66490a22bbd04239c57f2");
            return;
        }
        // Every listener gets the same list object, so a change one listener makes to it is seen
        // by the listeners after it.
        List<ICalculateRouteListener> arrTripCalcRouteListener = new ArrayList<>(mArrCalculateRouteListener);
        for (int i = 0; i < arrTripCalcRouteListener.size(); i++) {
            ICalculateRouteListener listener = ListUtils.getItem(arrTripCalcRouteListener,i);
            if (listener != null) {
                listener.onCalculateRouteSuccess(naviPathList, from, type);
            }
        }
    }
}
