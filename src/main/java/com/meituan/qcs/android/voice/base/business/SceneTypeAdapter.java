package com.meituan.qcs.android.voice.base.business;

/**
 * 当前场景类型 (the app's order status) for the voice module.
 */
public interface SceneTypeAdapter {
    int getSceneType();
}
