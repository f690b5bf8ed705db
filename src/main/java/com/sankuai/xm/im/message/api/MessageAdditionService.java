package com.sankuai.xm.im.message.api;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.MsgAddition;

import java.util.List;

/**
 * Service for message additions: an availability check, fetching by message IDs, and per-type
 * listeners for synced additions.
 */
public interface MessageAdditionService {
    interface AdditionCallback {
        /**
         * Receives synced additions for the message type this callback was registered under with
         * addListener.
         */
        void onAdditions(int method, List<MsgAddition> msgAdditions);
    }

    /**
     * 是否支持获取Addition
     * @param msgType 消息类型
     * @return 是否支持
     */
    boolean isAdditionAvailable(int msgType, short id, int method);
    /**
     * 获取Addition
     * @param msgIds 消息ID列表
     * @param type 拉取类型
     * @param serial 拉取key
     * @param limit 拉取个数
     * @param callback 回调
     */
    void fetchAdditions(List<Long> msgIds, short serial, int type, int limit, Callback<List<MsgAddition>> callback);

    /**
     * 监听Addition同步
     * @param msgType 消息类型
     * @param additionCallback 回调
     */
    void addListener(short msgType, AdditionCallback additionCallback);

    /**
     * 移除监听
     * @param msgType 消息类型
     * @param additionCallback 回调
     */
    void removeListener(short msgType, AdditionCallback additionCallback);
}
