package com.meituan.qcs.android.navi.base.callback;

import android.os.Bundle;

/**
 * The host's lifecycle calls that a navigation view forwards to its map and navigator.
 */
public interface NaviViewLifecycle {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isChangedConfigurations);
}
