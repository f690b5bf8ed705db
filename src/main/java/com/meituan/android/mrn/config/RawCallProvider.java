/*
 * Returns the factory registered in MrnConfig if one is set, and otherwise asks
 * NvCallFactoryProvider for one. The context is used only in that fallback.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.hotel.android.compat.network.nvnetwork.NvCallFactoryProvider;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class RawCallProvider {

    public static RawCall.Factory createRawCallFactory(Context context) {

        if (MrnConfig.getInstance().getRawCallFactory() != null) {
            return MrnConfig.getInstance().getRawCallFactory();
        }
        return NvCallFactoryProvider.getCallFactory(context);
    }
}
