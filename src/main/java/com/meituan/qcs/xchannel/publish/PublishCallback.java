package com.meituan.qcs.xchannel.publish;

import android.support.annotation.Nullable;

/**
 * Channel发布状态回调
 */

public interface PublishCallback {
    /**
     * Code values for status and errors, such as the code passed to onError.
     */
    int CODE_UNKNOWN = -1;
    int CODE_CONNECTED = 1;
    int CODE_CLOSED = 2;
    int CODE_3000 = 3000;
    int CODE_3001 = 3001;
    int CODE_3002 = 3002;
    int CODE_3003 = 3003;
    int CODE_3004 = 3004;

    /**
     * 长连接建立成功
     */
    void onOpen();

    /**
     * 长连接发生错误
     *
     * @param code 错误码
     * @param msg  错误详情
     */
    void onError(int code, @Nullable String msg);

    /**
     * 长连接关闭
     */
    void onClose();
}
