/*
 * Declares routes to open a page by name, optionally with a string parameter.
 */
package com.meituan.qcs.r.onroad.api;

import android.content.Context;

public interface IOnRoadRouter {
    void openPage(Context context, String page);

    void openPageWithParam(Context context, String page, String param);
}
