package com.meituan.qcs.android.navi.base.lockcar;

import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.meituan.qcs.android.navi.base.callback.NaviMapClickListener;

/**
 * Locks the map view onto the car and unlocks it on demand. Expected order is init, then start;
 * stop parks all locking until start is called again, and uninit also drops the gesture hookup and
 * every listener.
 */
public interface LockCar {

    /**
     * 初始化，map控制
     */
    void init(NaviViewApi naviViewApi);

    /**
     * 开启锁车
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 接触初始化 map控制
     */
    void uninit();

    /**
     * 设置是否开启自动锁车
     *
     * @param isEnable true自动锁车始终开启，false自动锁车始终关闭
     */
    void setEnableLockCar(boolean isEnable);

    /**
     * 开始导航后如果不调用该方法就有一个默认锁车delay
     *
     * @param delayedTime 锁车延迟时间，仅在开启自动锁车时生效
     */
    void setDelayedTime(long delayedTime);

    /**
     * 添加锁车状态监听
     */
    void addListener(NaviMapClickListener listener);

    /**
     * 移除锁车状态监听
     */
    void removeListener(NaviMapClickListener listener);

    /**
     * 清除所有锁车状态监听
     */
    void clearListeners();

    /**
     * 按设置的延迟时间锁车
     */
    void lockCar();

    /**
     * 个性化锁车
     *
     * @param delayedTime 带有自定义时间的锁车
     * @param lockDelayed true:先置为未锁车状态，再在delayedTime后锁车; false:仅在未锁车时于delayedTime后锁车
     */
    void lockCarWithDelay(long delayedTime, boolean lockDelayed);

    /**
     * 个性化解锁
     */
    void unlockCar();

    /**
     * 获取当前锁车状态
     */
    boolean isLocked();

    /**
     * 导航模式改变
     */
    void onNaviModeChanged();

    /**
     * 暂停导航
     */
    void pause();
}
