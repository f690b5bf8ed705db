/*
 * Callback contract for the start, stop, resume and pause of an Android component, each identified
 * by its ComponentName.
 */
package com.meituan.android.qcs.location.assistant.mock;

import android.content.ComponentName;

public interface ComponentListener {
    void onComponentStart(ComponentName componentName);
    void onComponentStop(ComponentName name);
    void onComponentResume(ComponentName componentName);
    void onComponentPause(ComponentName componentName);
}
