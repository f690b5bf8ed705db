package com.meituan.qcs.r.user.listener;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.bean.user.DispatchType;

/**
 * 派单类型改变时回调的监听接口。
 */
public interface DispatchTypeListener {
    /**
     * 派单类型改变
     * @param dispatchType 新的派单类型
     */
    void onDispatchTypeChanged(@NonNull DispatchType dispatchType);
}
