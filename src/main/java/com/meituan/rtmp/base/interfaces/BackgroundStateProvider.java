/*
 * Single query reporting whether the app is currently in the background.
 */
package com.meituan.rtmp.base.interfaces;

public interface BackgroundStateProvider {

    boolean isBackgGround();
}
