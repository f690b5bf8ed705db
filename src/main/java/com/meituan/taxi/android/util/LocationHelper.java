package com.meituan.taxi.android.util;

import android.content.Context;

import com.meituan.qcs.android.location.base.CallCustomerListener;
import com.meituan.qcs.android.location.base.LocationOption;

/**
 * Makes the location clients of the app's services and screens.
 */
public final class LocationHelper {
    private LocationHelper() {
    }

    public static CallCustomerListener createClient(Context context, LocationOption option) {
        return new CallCustomerListener(context.getApplicationContext(), option);
    }
}
