package com.meituan.qcs.android.navi.base;

import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.base.entry.NaviNotice;
import com.meituan.qcs.android.navi.base.enums.NaviScene;

/**
 * Scene settings, obtained from NaviController.getCurrentSceneIndex. A scene can be chosen by int
 * mode, by index or by NaviScene. Most setters report success as a boolean, so callers should
 * check it.
 */
public interface NaviSceneSettings {

    /**
     * 获取当前模式index
     */
    int getCurrentSceneIndex();

    /**
     * 获取当前模式Level
     */
    @Nullable int getSceneLevel();

    /**
     * 获取当前模式
     */
    NaviScene getScene();

    /**
     * 设置夜间模式
     */
    boolean setLightMode(boolean night);

    /**
     * 设置情景模式配置
     *
     * @param config 情景模式配置
     */
    void setSceneConfig(NaviNotice config);

    /**
     * 设置情景模式
     */
    boolean setSceneMode(int mode);

    /**
     * 设置情景模式
     */
    boolean setScene(NaviScene scene);

    /**
     * 是否锁定模式
     */
    boolean isSceneLocked();

    /**
     * 设置情景模式index
     *
     * @return true: 成功, false: 失败
     */
    boolean setSceneIndex(int index);

    /**
     * <p>启用自动场景切换功能</p>
     *
     * @param enable true: 启用, false: 不启用
     */
    boolean setAutoScene(boolean enable);

    /**
     * <p>当前是否自动模式 </p>
     *
     * @return 是否自动
     */
    boolean isSceneActive();

}
