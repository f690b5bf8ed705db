/*
 * Contract for anything that reports an integer priority used for ordering.
 */
package com.meituan.qcs.android.voice.base.sound;

public interface Prioritized {
    int getPriority();
}
