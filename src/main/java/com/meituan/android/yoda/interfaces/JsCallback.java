package com.meituan.android.yoda.interfaces;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 在yoda WebView环境下调用接入方JsBridge的回调
 */
public interface JsCallback {

    /**
     * 成功返回，返回执行结果
     * <p>
     * returns the execution result when successfully executed
     *
     * @param result
     * @param actionId
     * @param bundle
     */
    void onResult(String result, int actionId, Bundle bundle);
    /**
     * 执行发生错误
     * <p>
     * error during execution
     *
     * @param message
     */
    void onError(String message);

    /**
     * 执行过程中需要的其它操作
     * <p>
     * Other operations to be performed during execution
     *
     * @param action
     * @param actionId
     * @param bundle
     */
    void onAction(String action, int actionId, @Nullable Bundle bundle);
}
