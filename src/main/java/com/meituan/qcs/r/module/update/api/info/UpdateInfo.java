package com.meituan.qcs.r.module.update.api.info;

/**
 * The default service passes one to onUpdateInfo only when an update was found.
 */
public interface UpdateInfo {
    /**
     * @return 是否有更新
     */
    boolean isUpdated();

    /**
     * @return 是否强制更新
     */
    boolean isForceUpdate();

    /**
     * @return 更新消息
     */
    String getUpdateMessage();

    /**
     * 获取版本名
     */
    String getVersionName();

    /**
     * 获取版本号
     */
    int getVersionCode();
}
