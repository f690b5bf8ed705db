package com.meituan.qcs.r.plugins.dispatch.notify;

import java.util.Map;

/**
 * Flutter 消息处理
 *
 */
public interface NotifyHandler {
    /**
     * 消息处理
     * @param jsonMap 入参
     * @return 是否被处理
     */
    boolean handle(Map jsonMap);

}
