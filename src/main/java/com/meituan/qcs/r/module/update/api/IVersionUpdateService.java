package com.meituan.qcs.r.module.update.api;

import android.content.Context;

import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.meituan.qcs.r.module.update.api.listener.UpdateCheckListener;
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

    /** A check that a screen starts; its result goes to the listener until {@link #detach()}. */
    void checkUpdate(Context context, UpdateCheckListener listener);

    /** Installs the newer version that a check found. */
    void startUpdate(Context context, UpdateInfo updateInfo);

    /** The screen has gone: the result of its check is no longer delivered. */
    void detach();
}
