/*
 * Push client: initialise it with a context, optionally under an alias, toggle debug mode and read
 * the device token.
 */
package com.meituan.qcs.commonpush.interfaces;

import android.content.Context;

public interface PushClient {

    void init(Context context);

    void initWithAlias(Context context, String alias);

    void setDebugMode(boolean debug);

    String getToken();
}
