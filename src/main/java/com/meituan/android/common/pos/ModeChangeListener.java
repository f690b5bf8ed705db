/*
 * Single-method callback receiving an int mode value when a mode change is reported.
 */
package com.meituan.android.common.pos;

public interface ModeChangeListener {
    void onModeChanged(int lm);
}
