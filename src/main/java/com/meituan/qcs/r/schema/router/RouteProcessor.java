package com.meituan.qcs.r.schema.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 *
 * QCS Router 子Router的处理协议
 *
 */
public interface RouteProcessor {

    /**
     * 通过context来处理path对应的跳转
     */
    boolean process(@NonNull final Context context,
                    @NonNull final Uri uri,
                    @NonNull final QcsRouter.SchemePath path);

    /**
     * 通过Activity来处理
     */
    boolean process(@NonNull final Activity activity,
                    @NonNull final Uri uri,
                    @NonNull final QcsRouter.SchemePath path,
                    final int requestCode);
}
