package com.meituan.qcs.android.location.client;

import android.support.annotation.NonNull;

/**
 * A step that QcsLocationClient runs each fix through, in the order added. It returns the fix to
 * hand on: the same one, or a replacement.
 */
public interface LocationFilter {

    QcsLocation apply(@NonNull QcsLocation location, @NonNull RequestConfig request);
}
