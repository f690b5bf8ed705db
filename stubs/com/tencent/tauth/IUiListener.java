package com.tencent.tauth;

/**
 * Stand-in for the Tencent (QQ) open SDK's result listener: told how a QQ share ended.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onCancel();
}
