/*
 * Keeps road-condition data on navigation routes current during driving navigation. In Driving
 * mode, onStartNavigation starts a CountDownTimer that asks the INaviTbt engine each minute to
 * update ETA traffic. When onTbtTrafficStatusUpdated is called, it writes each point's road
 * condition onto its links for every path held by ICommonData, then asks NavigationListenerImpl to
 * refresh the route. onStopNavigation cancels the timer, which is the only field that changes
 * after construction; the injected CallManager resolves every collaborator by class.
 * syncMultiPathSwitch4Tbt separately pushes the multi-route flag to the engine and to
 * GatherPlayback.
 */
package com.meituan.sankuai.navisdk.routeguide;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigationListenerImpl;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.playback.GatherPlayback;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.routeplan.IRoutePlanManager;
import com.meituan.sankuai.navisdk.tbt.NaviPathPointMapHelper;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.tbt.model.NaviLink;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RouteGuideManager implements IRouteGuideManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NotNull
    private CallManager mCallManager;
    /**
     * The active update loop, or null when stopped. It is replaced on every start, so at most one
     * timer runs.
     */
    private CountDownTimer mTimer;
    /**
     * Tick period in milliseconds: 60000 ms is one minute.
     */
    private static final int LOOP_INTERVAL = 60000;

    public RouteGuideManager(@NotNull CallManager callManager) {
        Object[] args = {callManager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e5ab53254320959eae86311a0f9d675b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e5ab53254320959eae86311a0f9d675b");
        } else {
            this.mCallManager = callManager;
        }
    }

    /**
     * Called from each counted timer tick to ask the engine to update ETA traffic.
     */
    private void updateRoadCondition() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "38a0c451409b2bbd9adbc91e9ab91546", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "38a0c451409b2bbd9adbc91e9ab91546");
        } else {
            this.mCallManager.get(INaviTbt.class).updateEtaTraffic();
        }
    }

    @Override
    public void onTbtTrafficStatusUpdated() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "603070bd727703b1216c117d591933f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "603070bd727703b1216c117d591933f4");
            return;
        }
        // Every non-null path in the shared list is updated before a single route refresh, so that
        // refresh sees the new conditions of all paths.
        List<NaviPath> naviPathList = this.mCallManager.get(ICommonData.class).getNaviPathList();
        for (int i = 0; i < ListUtils.getCount(naviPathList); i++) {
            NaviPath item = ListUtils.getItem(naviPathList, i);
            if (item != null) {
                updateRoadConditionToRoute(item);
            }
        }
        this.mCallManager.get(NavigationListenerImpl.class).refreshRouteForRoadConditionUpdate();
    }

    @Override
    public void updateRoadConditionToRoute(NaviPath naviPath) {
        Object[] args = {naviPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "61e59fe9979c570f8814278279600179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "61e59fe9979c570f8814278279600179");
        } else {
            // The route mode is read afresh on every call, so a mode switch takes effect at the
            // next update.
            updateRoadConditionFromTbtToRoute(naviPath, this.mCallManager.get(IRoutePlanManager.class).getNaviRouteMode());
        }
    }

    private void updateRoadConditionFromTbtToRoute(NaviPath naviPath, NaviRouteMode naviRouteMode) {
        Object[] args = {naviPath, naviRouteMode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "03848b1644c913854995fe6a6ee39fb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "03848b1644c913854995fe6a6ee39fb2");
        } else if (naviPath == null || naviPath.links == null) {
        } else {
            // Only Driving mode carries road conditions. There, the path is first mapped against
            // the engine and then each link copies its point's condition. In any other mode, every
            // link's roadConditionType is cleared to null.
            if (naviRouteMode == NaviRouteMode.Driving) {
                NaviPathPointMapHelper.mapNaviPath(naviPath, this.mCallManager.get(INaviTbt.class));
                setLinkRoadCondition(naviPath);
                return;
            }
            for (int i = 0; i < naviPath.links.length; i++) {
                naviPath.links[i].roadConditionType = null;
            }
        }
    }

    private void setLinkRoadCondition(NaviPath naviPath) {
        NaviPoint point;
        Object[] args = {naviPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bae226c39e9089e3493fabc9218db90e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bae226c39e9089e3493fabc9218db90e");
        } else if (naviPath == null) {
        } else {
            // Each link takes the condition of the point at its pointIndex in naviPath.points.
            // Links that are null, or whose point lookup yields null, keep their previous value.
            for (int i = 0; i < ListUtils.getCount(naviPath.links); i++) {
                NaviLink link = ListUtils.getItem(naviPath.links, i);
                if (link != null && (point = ListUtils.getItem(naviPath.points, link.pointIndex)) != null) {
                    link.roadConditionType = point.getRoadConditionType();
                }
            }
        }
    }

    private void startRoadConditionUpdateLoop() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "b6e68eb1f383d3451710eab1491a4f95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "b6e68eb1f383d3451710eab1491a4f95");
            return;
        }
        // Cancelling any running timer first keeps a repeated start from leaving an old timer
        // ticking alongside the new one.
        stopRoadConditionUpdateLoop();
        // Integer.MAX_VALUE ms, about 24.8 days, serves as the duration. onFinish does nothing, so
        // the loop simply stops once that time runs out.
        this.mTimer = new CountDownTimer(2147483647L, LOOP_INTERVAL) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ChangeQuickRedirect tickRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{Long.valueOf(millisUntilFinished)}, this, tickRedirect, false, "1fd96a93f66331dd7d134d0db6a4d728", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Long.valueOf(millisUntilFinished)}, this, tickRedirect, false, "1fd96a93f66331dd7d134d0db6a4d728");
                } else if (millisUntilFinished > 2147423647) {
                } else {
                    // Reached only once at most 2147423647 ms remain, which is 2147483647 minus
                    // 60000. The tick that CountDownTimer fires immediately at start is therefore
                    // skipped, and the first update comes about one minute in.
                    RouteGuideManager.this.updateRoadCondition();
                }
            }
        };
        this.mTimer.start();
    }

    private void stopRoadConditionUpdateLoop() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "24d0175cf2cd096d9db8ea0e47acf2e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "24d0175cf2cd096d9db8ea0e47acf2e1");
            return;
        }
        CountDownTimer countDownTimer = this.mTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the field makes a later stop return without work and lets a later start
            // create a fresh timer.
            this.mTimer = null;
        }
    }

    @Override
    public void onStartNavigation() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "5496adc29025fc84c5696c8d41e238ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "5496adc29025fc84c5696c8d41e238ed");
        } else if (this.mCallManager.get(IRoutePlanManager.class).getNaviRouteMode() == NaviRouteMode.Driving) {
            startRoadConditionUpdateLoop();
        }
    }

    @Override
    public void onStopNavigation() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "e6ea609a4af9813a8ad5f51ce9c7d830", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "e6ea609a4af9813a8ad5f51ce9c7d830");
        } else {
            stopRoadConditionUpdateLoop();
        }
    }

    @Override
    public void syncMultiPathSwitch4Tbt() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "afaa0e1d9d900fe462fcf3a5f33399ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "afaa0e1d9d900fe462fcf3a5f33399ee");
            return;
        }
        // The flag is read before the playback check but applied only outside playback. During
        // playback, neither the engine nor GatherPlayback is told anything.
        boolean isMultipleRouteEnable = Navigator.getInstance().isMultipleRouteEnable();
        if (PlaybackConstants.isIsPlayingBack()) {
            return;
        }
        this.mCallManager.get(INaviTbt.class).setMultiPathsNaviMode(isMultipleRouteEnable);
        // After the engine, the same flag goes to GatherPlayback together with the current
        // wall-clock time in milliseconds.
        GatherPlayback.getInstance(NaviInit.getContext()).onSetMultiPathsNaviMode(isMultipleRouteEnable, System.currentTimeMillis());
    }
}
