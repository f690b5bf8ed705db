/*
 * Request message carrying a channel name and a sequenceId. The setter keeps sequenceId within (0,
 * XChannelGlobal.TIMEOUT_MILLIS], and the constructor starts it at the upper bound.
 */
package com.meituan.qcs.xchannel.publish;

import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 注册请求数据
 */

public class PublishPacket extends RequestMessage {
    public static ChangeQuickRedirect patchRedirect;
    private String channel;
    private long sequenceId;

    public PublishPacket() {
        /* 兼容 Robust 热修 开关*/
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                "e94345e86ffafa0f175a4e76cd241771", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "e94345e86ffafa0f175a4e76cd241771");
            return;
        }
        // Starts at the same value the setter substitutes for out-of-range input, so the range
        // holds from construction onward.
        sequenceId = XChannelGlobal.TIMEOUT_MILLIS;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    /**
     * 超出 (0, TIMEOUT_MILLIS] 范围的值使用 TIMEOUT_MILLIS
     *
     * @param sequenceId sequenceId
     */
    public void setSequenceId(long sequenceId) {
        /* 兼容 Robust 热修 开关*/
        if (PatchProxy.isSupport(new Object[]{new Long(sequenceId)}, this, patchRedirect, false,
                "e230580514c13e226717b083cb98c5cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(sequenceId)}, this, patchRedirect, false,
                    "e230580514c13e226717b083cb98c5cc");
            return;
        }
        // Example: 0, -5 and TIMEOUT_MILLIS + 1 all store TIMEOUT_MILLIS, while 1 is stored as 1.
        if (sequenceId > XChannelGlobal.TIMEOUT_MILLIS || sequenceId <= 0) {
            sequenceId = XChannelGlobal.TIMEOUT_MILLIS;
        }
        this.sequenceId = sequenceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
