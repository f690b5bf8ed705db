package com.dianping.titans.js;

import android.content.Context;

/**
 * The page host of the web container as its helpers reach it: the page's context, besides the
 * activity and script loading of {@link g}.
 */
public interface JsHost extends g {

    Context getContext();
}
