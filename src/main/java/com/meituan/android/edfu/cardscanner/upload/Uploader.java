/*
 * Lifecycle contract for uploaders: call start before uploadResult, which takes an image of type T
 * and its inspection result, and call stop at the end.
 */
package com.meituan.android.edfu.cardscanner.upload;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

public interface Uploader<T> {
    void start();

    void stop();

    void uploadResult(T t, MultiInspectResult multiInspectResult);
}
