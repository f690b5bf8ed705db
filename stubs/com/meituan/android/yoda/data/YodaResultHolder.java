package com.meituan.android.yoda.data;

import com.meituan.android.yoda.bean.YodaResult;

/** Stand-in for the Yoda SDK's holder of a verification's data in {@link YodaDataStore}: its result. */
public class YodaResultHolder {
    public YodaResult result;
}
