/*
 * Carries route-calculation options: an integer strategy and a route mode. The three static
 * builders each pair the caller's strategy with a fixed mode (driving, walking or riding) and all
 * go through one private factory, which constructs the object with strategy 0 and then overwrites
 * it. Every method first offers the call to the Robust PatchProxy hook; when a patch handles it,
 * the patched result is returned and the rest of the body is skipped.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import org.jetbrains.annotations.NotNull;

public class CalcRouteOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays 0 unless the factory or setStrategy replaces it; the value is passed through without
     * any range check.
     */
    private int strategy;
    public NaviRouteMode naviRouteMode;

    public CalcRouteOptions(NaviRouteMode mode) {
        // When a patch handles construction, this returns before either field is assigned, so
        // strategy stays 0 and naviRouteMode stays null.
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, "bfcf9d2264e324f5294752b37088e5ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, "bfcf9d2264e324f5294752b37088e5ee");
            return;
        }
        strategy = 0;
        this.naviRouteMode = mode;
    }

    public static CalcRouteOptions buildDrivingOptions(int strategy) {
        if (PatchProxy.isSupport(new Object[]{strategy}, null, changeQuickRedirect, true, "bc43513d6ec3362ccc3928c261691d5d", 4611686018427387904L)) {
            return (CalcRouteOptions) PatchProxy.accessDispatch(new Object[]{strategy}, null, changeQuickRedirect, true, "bc43513d6ec3362ccc3928c261691d5d");
        }
        // For example, buildDrivingOptions(2) yields strategy 2 with mode Driving.
        return getCalcRouteOptions(strategy, NaviRouteMode.Driving);
    }

    public static CalcRouteOptions buildWalkOptions(int strategy) {
        if (PatchProxy.isSupport(new Object[]{strategy}, null, changeQuickRedirect, true, "a796736a5048742c011c3cca952ec2a0", 4611686018427387904L)) {
            return (CalcRouteOptions) PatchProxy.accessDispatch(new Object[]{strategy}, null, changeQuickRedirect, true, "a796736a5048742c011c3cca952ec2a0");
        }
        return getCalcRouteOptions(strategy, NaviRouteMode.Walking);
    }

    public static CalcRouteOptions buildRideOptions(int strategy) {
        if (PatchProxy.isSupport(new Object[]{strategy}, null, changeQuickRedirect, true, "3aff74ee2d799956858a8febade6f70b", 4611686018427387904L)) {
            return (CalcRouteOptions) PatchProxy.accessDispatch(new Object[]{strategy}, null, changeQuickRedirect, true, "3aff74ee2d799956858a8febade6f70b");
        }
        CalcRouteOptions.getCalcRouteOptions(strategy, NaviRouteMode.Riding);
        return getCalcRouteOptions(strategy, NaviRouteMode.Riding);
    }

    @NotNull
    private static CalcRouteOptions getCalcRouteOptions(int strategy, NaviRouteMode mode) {
        if (PatchProxy.isSupport(new Object[]{strategy, mode}, null, changeQuickRedirect, true, "05eec5be8e66cd8283260bdc1feddb45", 4611686018427387904L)) {
            return (CalcRouteOptions) PatchProxy.accessDispatch(new Object[]{strategy, mode}, null, changeQuickRedirect, true, "05eec5be8e66cd8283260bdc1feddb45");
        }
        CalcRouteOptions options = new CalcRouteOptions(mode);
        options.strategy = strategy;
        return options;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }
}
