/*
 * Shared integer constants for the two lock states and a bounce interval in seconds.
 */
package com.meituan.qcs.android.navi.tencent;

public interface NaviConstants {

    int LOCK_STATE_ON = 1;

    int LOCK_STATE_OFF = 0;

    int BOUNCE_INTERVAL_SECONDS = 60;
}
