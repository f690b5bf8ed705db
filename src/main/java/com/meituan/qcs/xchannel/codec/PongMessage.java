/*
 * Message with the Pong op code and a generated id; it adds no fields or body.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;

public class PongMessage extends Message {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PongMessage() {
        super(OpCode.Pong);
    }
}
