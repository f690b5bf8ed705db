package com.meituan.qcs.r.module.update.api;

import com.meituan.qcs.r.module.update.api.listener.UpdateListener;

/**
 * Apk 更新服务类
 */
public interface IVersionUpdateService {

    /**
     * 是否允许自动应用更新
     *
     * @param autoUpgrade 是否自动应用更新
     */
    void setAutoUpgrade(boolean autoUpgrade);

    /**
     * 请求版本更新
     */
    void requestNewVersion(boolean manual, boolean download, UpdateListener listener);

    /**
     * 执行更新
     */
    boolean doUpgrade(boolean noUiMode);
}
