package com.meituan.qcs.android.navi.base.entry;

/**
 * Scene configuration handed to the navigation map settings.
 */
public class SceneConfig {
}
