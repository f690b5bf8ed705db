package com.meituan.rtmp.base.traffic.task;

import android.support.annotation.Nullable;

import com.meituan.rtmp.base.traffic.model.TrafficData;

/**
 * 具体的流量统计任务，包括单次播报流量、单天播报流量
 */

public abstract class TrafficTask {
    /**
     * Current in-memory totals. They are null before the first switchVoice() in VoiceTrafficTask
     * and again after its finish(), so subclasses null-check them.
     */
    protected TrafficData trafficData;

    public abstract void start();

    /**
     * 结束统计，合并缓存后上报或持久化
     */
    public abstract void finish();

    /**
     * 累加一次流量
     *
     * @param endTime   流量产生的结束时间
     * @param voiceType 流量产生的类型
     * @param length    流量值
     */
    public abstract void addTraffic(long endTime, int voiceType, long length);

    /**
     * <p>
     * 1. disk -> memory
     * 2. memory -> disk
     */
    public abstract void persist(long endTime, int voiceType, long length);

    /**
     * 切换当前记录的voice：
     * 1. 触发report()与cache newTraffic
     * 2. 若新/旧消息trafficInfo实体相同，禁止缓存
     */
    public abstract void switchVoice(@Nullable String newVoiceId);
}
