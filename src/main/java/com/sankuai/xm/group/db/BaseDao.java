/*
 * Reports a DAO result to a callback: code 0 goes to onSuccess, any other code to onFailure; a
 * null callback gets nothing.
 */
package com.sankuai.xm.group.db;

import com.sankuai.xm.base.callback.Callback;

/**
 * DAO 基类：把操作结果交给回调，code 为 0 表示成功
 */
public class BaseDao {

    @SuppressWarnings("unchecked")
    protected void notifyResult(Callback callback, Object result, int code, String message) {
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(code, message);
        }
    }
}
