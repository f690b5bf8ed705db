package com.meituan.qcs.r.user.listener;

/**
 * 登录状态监听：登录、登出、取消登录和登录信息更新时回调，与 UserListener 相同。
 */
public interface LoginStateListener extends UserListener {
}
