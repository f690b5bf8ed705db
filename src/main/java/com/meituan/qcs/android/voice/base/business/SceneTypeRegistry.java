/*
 * A static volatile field keeps the last adapter set; each call replaces the previous one.
 */
package com.meituan.qcs.android.voice.base.business;

/**
 * Holds the app's SceneTypeAdapter.
 */
public class SceneTypeRegistry {
    private static volatile SceneTypeAdapter adapter;

    public static void setSceneTypeAdapter(SceneTypeAdapter sceneTypeAdapter) {
        adapter = sceneTypeAdapter;
    }
}
