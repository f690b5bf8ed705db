package com.meituan.android.singleton;

import com.meituan.android.common.locate.MasterLocator;

/** Stand-in for the maker's singleton holder (kept under the name the code uses): the app's one {@link MasterLocator}. */
public final class locationPairs {
    private static volatile MasterLocator sLocator;

    private locationPairs() {
    }

    public static MasterLocator getMasterLocator() {
        if (sLocator == null) {
            synchronized (locationPairs.class) {
                if (sLocator == null) {
                    sLocator = new MasterLocator();
                }
            }
        }
        return sLocator;
    }
}
