/*
 * Holds two settings for a location request: an update interval and whether the last known
 * location may be used. Values are collected in the nested Builder, whose constructor presets 1000
 * and false. build copies them into a request through the private constructor, and the request
 * exposes no setters. toBuilder goes the other way, seeding a fresh Builder with this request's
 * values so a variant can be made while the original stays unchanged. toMap exposes both values
 * under string keys.
 */
package com.meituan.qcs.android.location.client;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LocationRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Builder default is in milliseconds. setInterval stores whatever it is given, with no
     * check on its unit or sign.
     */
    private long interval;
    private boolean useLastLocation;

    private LocationRequest(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21ca3a1554debbd41f089814a8fc56fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21ca3a1554debbd41f089814a8fc56fd");
            return;
        }
        // The builder is read through its static accessors. These are primitive copies, so
        // changing the builder after build does not affect this request.
        this.interval = Builder.getInterval(builder);
        this.useLastLocation = Builder.isUseLastLocation(builder);
    }

    public long getInterval() {
        return this.interval;
    }

    public boolean isUseLastLocation() {
        return this.useLastLocation;
    }

    @NonNull
    public Map<String, Object> toMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab58eeb668ff6a6d33b91a77c0d85510", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab58eeb668ff6a6d33b91a77c0d85510");
        }
        Map<String, Object> map = new HashMap<>();
        // Values are boxed. A default request yields the entries interval mapped to 1000L and
        // use_last_location mapped to false.
        map.put("interval", Long.valueOf(getInterval()));
        map.put("use_last_location", Boolean.valueOf(isUseLastLocation()));
        return map;
    }

    public Builder toBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b64af8ce5eca71f7427d9174229e9f1e", 4611686018427387904L)) {
            return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b64af8ce5eca71f7427d9174229e9f1e");
        }
        // Each call makes a new Builder, so edits to it leave this request untouched. For example,
        // toBuilder().setInterval(5000).build() yields a second request with interval 5000 and the
        // same useLastLocation.
        Builder builder = new Builder();
        builder.setInterval(this.interval);
        builder.setUseLastLocation(this.useLastLocation);
        return builder;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long interval;
        private boolean useLastLocation;

        public Builder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa98f322954611a3f08ed99420072990", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa98f322954611a3f08ed99420072990");
                return;
            }
            // TimeUnit.SECONDS.toMillis(1) is 1000, so the default interval is one second
            // expressed in milliseconds.
            this.interval = TimeUnit.SECONDS.toMillis(1);
            this.useLastLocation = false;
        }

        /**
         * This accessor is static and takes the builder as an argument, which lets the private
         * LocationRequest constructor read it. Passing null throws NullPointerException.
         */
        public static long getInterval(Builder builder) {
            return builder.interval;
        }

        public static boolean isUseLastLocation(Builder builder) {
            return builder.useLastLocation;
        }

        public Builder setInterval(long interval2) {
            Object[] objArr = {new Long(interval2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "051d4f75a9c115f2cd307bd3cf59c97b", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "051d4f75a9c115f2cd307bd3cf59c97b");
            }
            // There is no validation, so zero or negative values are stored and passed on
            // unchanged.
            this.interval = interval2;
            return this;
        }

        public Builder setUseLastLocation(boolean useLastLocation2) {
            this.useLastLocation = useLastLocation2;
            return this;
        }

        public LocationRequest build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "acff95e972df7ecc5537ae97d5c7f572", 4611686018427387904L)) {
                return (LocationRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "acff95e972df7ecc5537ae97d5c7f572");
            }
            // Each call creates a new, independent request from the current values, so one builder
            // can produce several requests.
            return new LocationRequest(this);
        }
    }
}
