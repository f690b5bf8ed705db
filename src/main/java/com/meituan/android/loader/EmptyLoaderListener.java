/*
 * No-op LoaderListener: every callback, including the deprecated onStatus, ignores its arguments
 * and returns. It can be passed wherever a listener is required but no logging, event or error
 * reporting is wanted.
 */
package com.meituan.android.loader;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class EmptyLoaderListener implements LoaderListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void onLog(String message) {

    }

    @Override
    public void onEventWithValue(String event, long value, Map<String, Object> map) {

    }

    @Override
    public void onEvent(String event, Map<String, Object> map) {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onErrorWithExtras(Throwable throwable, Map<String, Object> map) {

    }

    @Override
    public void onStatus(Map<String, Object> map) {

    }
}
