package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

/**
 * Turns the raw result of one inspection task into the common MultiInspectResult.
 */
public interface ResultConverter<T> {
    MultiInspectResult convert(T src);
}
