package com.meituan.qcs.commonpush.interfaces;

/**
 * getCount and getLimit together bound how many popup messages are shown, per their docs.
 */
public interface PushQueryCallback {

    /**
     * 返回是否存在 tag
     */
    boolean hasTag(String tag);

    /**
     * 根据 name2 屏蔽某个 push
     */
    boolean isBlocked(String name2);

    /**
     * 检查 push 是否启用
     */
    boolean isEnabled();

    /**
     * 已显示的弹窗消息总计次数
     */
    int getCount();

    /**
     * 最大弹窗显示次数
     */
    int getLimit();

    /**
     * 该通知类型的文案
     */
    String getDescription();

    /**
     * 重试的最大次数
     */
    int getRetryCount();

    /**
     * 进行重试的超时时间
     */
    int getTimeout();

    /**
     * 获取 name2
     */
    String getName2();
}
