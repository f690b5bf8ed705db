package com.meituan.qcs.xchannel.exception;

import java.io.IOException;

/**
 * A connection failure that happened while the device had no network. WebSocketConnection wraps
 * the original failure in it, and MessageTransmitter fails the waiting tasks with status 7 for it.
 */
public class NetErrorException extends IOException {

    public NetErrorException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
