package com.meituan.qcs.xchannel.publish;

import com.meituan.qcs.xchannel.codec.Response2;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 注册请求返回数据
 */

public class PublishPacketCodec extends Response2 {
    /**
     * Declares no members beyond the patch hook and behaves exactly as Response2.
     */
    public static ChangeQuickRedirect patchRedirect;
}
