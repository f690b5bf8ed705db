package com.meituan.qcs.xchannel.publish;

import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 注册请求返回数据
 */

public class PublishPacketCodec extends ResponseMessage {
    /**
     * Declares no members beyond the patch hook and behaves exactly as ResponseMessage.
     */
    public static ChangeQuickRedirect patchRedirect;
}
