package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.support.annotation.NonNull;

/**
 * 综合检查结果回调
 */
public interface InspectCallback {
    /** 结果回调 */
    void onInspect(@NonNull MultiInspectResult inspectResult);
}
