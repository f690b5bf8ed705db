/*
 * Message with the Ping op code and a generated id; it adds no fields or body.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;

public class PingMessage extends Message {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PingMessage() {
        super(OpCode.Ping);
    }
}
