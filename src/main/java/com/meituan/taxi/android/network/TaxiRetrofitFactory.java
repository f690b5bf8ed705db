package com.meituan.taxi.android.network;

import android.content.Context;

import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;

/**
 * Builds the legacy shell's API interfaces (rider, order, on-road, settings, ...) on the app's API
 * host, the QcsRetrofitFactory base URL setting.
 */
public class TaxiRetrofitFactory extends QcsRetrofitFactory {

    public TaxiRetrofitFactory(Context context) {
        super(context);
    }
}
