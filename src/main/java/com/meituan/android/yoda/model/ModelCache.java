/*
 * Reads the country-code groups from a raw JSON resource on a background thread, keeps them in a
 * volatile field, and hands them to the listener. Once a read succeeds, later calls answer at once
 * from that field. A failed read leaves the field unset, so the next call reads the file again.
 */
package com.meituan.android.yoda.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CountryGroup;
import com.meituan.android.yoda.interfaces.ValueListener;
import com.meituan.qcs.r.module.toolkit.AppContext;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The country-code list of the phone pages (res/raw/yoda_country_codes.json: groups by letter), read
 * once off the main thread and then kept.
 */
public final class ModelCache {
    private static final ModelCache INSTANCE = new ModelCache();

    private volatile List<CountryGroup> countries;

    public static ModelCache getInstance() {
        return INSTANCE;
    }

    public void load(ValueListener<List<CountryGroup>> listener) {
        // The volatile field is read once into a local, so the null check and the callback see the
        // same list.
        List<CountryGroup> cached = countries;
        if (cached != null) {
            listener.onEvent(cached);
            return;
        }
        Context context = AppContext.getContext();
        new Thread(() -> {
            List<CountryGroup> list = null;
            try (InputStream in = context.getResources().openRawResource(R.raw.yoda_country_codes)) {
                list = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<List<CountryGroup>>() { }.getType());
                countries = list;
            } catch (Exception e) {
                YodaLogger.log("ModelCache", "country codes not read: " + e, true);
            }
            // Called on the worker thread, not the caller's. After a failed read the listener gets
            // null.
            listener.onEvent(list);
        }, "yoda-country-codes").start();
    }
}
