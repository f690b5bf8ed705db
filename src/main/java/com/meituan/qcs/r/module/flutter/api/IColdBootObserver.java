/*
 * Single-method callback interface whose implementers are notified when cold boot ends.
 */
package com.meituan.qcs.r.module.flutter.api;

public interface IColdBootObserver {

    /**
     * 冷启动结束
     */
    void coldBootEnd();
}
