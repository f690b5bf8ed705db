package com.meituan.qcs.android.map.interfaces;

import android.os.Bundle;

/**
 * A map view that follows its host's lifecycle and hands out its map.
 */
public interface MapLifecycleView {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

    QcsMap getMap();
}
