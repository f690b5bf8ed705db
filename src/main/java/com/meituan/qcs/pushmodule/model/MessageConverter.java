package com.meituan.qcs.pushmodule.model;

/**
 * Callers must treat a null result as a message type to ignore.
 */
public interface MessageConverter {
    /**
     * 根据不同的推送类型，将推送通道上的字符串转化为 PushMsg，规则需要制定者（端上）自行定义
     *
     * @param msg 推送过来的的消息
     * @return 注册过转换算法的类型，返回 non-null；否则返回 null，表示并不关心这种类型的消息。
     */
    PushMsg convert(String msg);
}
