package com.meituan.android.common.locate;

import android.content.Context;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the maker's location SDK: makes a {@link MasterLocator}. There is no positioning
 * hardware or location server behind it: the locator gets its fixes from whoever sets them.
 */
public class MasterLocatorFactoryImpl {
    public MasterLocator createMasterLocator(Context context, OkHttpClient okHttpClient, RawCall.Factory rawCallFactory,
                                             String appKey, int type) {
        return new MasterLocator();
    }
}
