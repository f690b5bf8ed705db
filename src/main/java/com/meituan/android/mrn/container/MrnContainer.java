/*
 * Contract for a screen that hosts a ReactRootView. It exposes the bundle and module names, launch
 * options, React packages, completion state and load duration, and the loading and error views,
 * and lets callers show or hide loading and trigger a reload.
 */
package com.meituan.android.mrn.container;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.facebook.react.q;

import java.util.List;

public interface MrnContainer extends com.facebook.react.log.b {

    ReactRootView getRootView();

    com.facebook.react.modules.core.b getHardwareBackHandler();

    boolean isActive();

    String getBundleName();

    String getModuleName();

    Bundle getLaunchOptions();

    boolean isCompleted();

    long getLoadDuration();

    void showLoading();

    void hideLoading();

    void reload();

    List<q> getReactPackages();

    View getLoadingView();

    View getErrorView();
}
