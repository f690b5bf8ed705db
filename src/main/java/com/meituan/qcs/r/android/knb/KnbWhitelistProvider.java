/*
 * Supplies three scheme sets to the x.d interface: a() returns http and https, b() returns an
 * empty set, and c() returns the app's own schemes plus phone, map, mail and other external
 * schemes. Each call copies a fixed list into a new HashSet, so a caller can change the returned
 * set without affecting the lists or later calls.
 */
package com.meituan.qcs.r.android.knb;

import android.support.annotation.NonNull;

import com.sankuai.meituan.android.knb.x;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KnbWhitelistProvider implements x.d {
    /**
     * All entries are lowercase names without "://"; a duplicate would simply collapse when copied
     * into the set.
     */
    private static final List<String> allowedSchemes = Arrays.asList(
            "meituanqcsr",
            "meituanqcstaxi",
            "meituanqcstenant",
            "meituanqcsct",
            "meituanqcsroc",
            "tel",
            "geo",
            "mailto",
            "imeituan",
            "meituanpayment",
            "weixin",
            "mqqapi",
            "alipay",
            "alipays",
            "mttower",
            "wtloginmqq",
            "qqmap",
            "bizmeituan",
            "baidumap",
            "iosamap",
            "comgooglemaps",
            "paesuperbank",
            "meituanwaimai");

    private static final List<String> httpSchemes = Arrays.asList(
            "http",
            "https");

    @NonNull
    @Override
    public Set<String> a() {
        return new HashSet<>(httpSchemes);
    }

    @NonNull
    @Override
    @java.lang.Deprecated
    public Set<String> b() {
        return new HashSet<>();
    }

    @NonNull
    @Override
    public Set<String> c() {
        return new HashSet<>(allowedSchemes);
    }
}
