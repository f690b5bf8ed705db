/*
 * Maps a string to an integer shield priority; SoundPlayStrategyUtil.setFetcher receives an
 * implementation.
 */
package com.meituan.qcs.android.voice.base;

public interface BroadcastShieldStrategy {
    int getShieldPriority(String str);
}
