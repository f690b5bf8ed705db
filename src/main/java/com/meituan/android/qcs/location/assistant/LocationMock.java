/*
 * Contract for a mock-location engine, covering setup through init, configure and setLocation, and
 * the run states start, pause, resume and destroy.
 */
package com.meituan.android.qcs.location.assistant;

import android.content.Context;

import com.meituan.android.qcs.location.assistant.mock.ComponentListener;

public interface LocationMock {

    void init(Context context, ComponentListener listener);

    void configure(LocationConfig config);

    /**
     * @param mockLocation 模拟定位
     */
    void setLocation(MockLocation2 mockLocation);


    /**
     * 开始模拟定位
     */
    void start();

    /**
     * 暂停模拟定位
     */
    void pause();

    /**
     * 唤起暂停
     */
    void resume();

    /**
     * 销毁模拟定位任务
     */
    void destroy();

}
