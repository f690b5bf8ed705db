/*
 * Describes one mock fix to hand to LocationMock.setLocation: the point, a time and the provider
 * name, with chaining setters that return this.
 */
package com.meituan.android.qcs.location.assistant;

import android.location.LocationManager;

import com.meituan.android.qcs.location.assistant.mock.AstLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MockLocation2 {

    // Robust 热修复入口
    public static ChangeQuickRedirect changeQuickRedirect;
    // 模拟点
    public AstLocation location;
    // 时间
    public long time;
    // 模拟定位provider
    public String provider;

    public MockLocation2() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "feca40b924570c1d738652c3292140aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "feca40b924570c1d738652c3292140aa");
            return;
        }

        // Defaults to LocationManager's GPS provider unless the patch dispatch handles
        // construction; location stays null and time stays 0 until set.
        provider = LocationManager.GPS_PROVIDER;

    }

    public MockLocation2 setLocation(AstLocation location) {

        this.location = location;

        return this;

    }

    public MockLocation2 setTime(long time) {
        // The long is boxed into the args array because PatchProxy takes Object arguments; if the
        // patch handles the call, its returned object replaces this.
        Object[] args = {new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "22eb536d9c61f0cc38866a27dcad5fef", 4611686018427387904L)) {
            return (MockLocation2) PatchProxy.accessDispatch(args, this, redirect, false, "22eb536d9c61f0cc38866a27dcad5fef");
        }

        this.time = time;

        return this;

    }

    public MockLocation2 setProvider(String provider) {

        this.provider = provider;

        return this;

    }
}
