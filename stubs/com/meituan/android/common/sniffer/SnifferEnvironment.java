// Stand-in for the Sniffer SDK's host environment: the user, build and city that its reports carry.
package com.meituan.android.common.sniffer;

import android.support.annotation.NonNull;

public interface SnifferEnvironment {

    @NonNull
    String getUserId();

    String getBuildNumber();

    String getCityId();
}
