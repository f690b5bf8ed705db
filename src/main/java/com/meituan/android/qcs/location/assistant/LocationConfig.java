/*
 * Holds the mock-location settings passed to LocationMock.configure, with fluent setters that each
 * assign one public field and return this so calls can be chained.
 */
package com.meituan.android.qcs.location.assistant;

import com.meituan.android.qcs.location.assistant.mock.AstLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LocationConfig {
    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;
    // 模拟点
    public List<AstLocation> locations;
    // 是否开启模拟
    public boolean mockEnabled;
    // 精度
    public int accuracy;
    // 速度
    public float speed;


    public LocationConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5d168b00d1891faed95fc6870bc6e73b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5d168b00d1891faed95fc6870bc6e73b");
            return;
        }
        // These defaults are set only when the patch dispatch is not taken; mockEnabled stays
        // false and locations stays null until they are set.
        accuracy = 80;
        speed = 1.0f;
    }

    /**
     * Stores the list reference as given, without copying, so later changes to that list are
     * visible here.
     */
    public LocationConfig setLocations(List<AstLocation> locations) {

        this.locations = locations;

        return this;

    }

    public LocationConfig setMockEnabled(boolean mockEnabled) {

        this.mockEnabled = mockEnabled;

        return this;

    }

    public LocationConfig setAccuracy(int accuracy) {

        this.accuracy = accuracy;

        return this;

    }

    public LocationConfig setSpeed(float speed) {

        this.speed = speed;

        return this;

    }
}
