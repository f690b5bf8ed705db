package com.meituan.qcs.r.user.listener;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.bean.user.AccountStatus;

/**
 * 账号状态改变时回调的监听接口。
 */
public interface AccountStatusListener {
    /**
     * 账号状态改变
     * @param status 状态及详细信息
     */
    void onAccountStatusChanged(@NonNull AccountStatus status);
}
