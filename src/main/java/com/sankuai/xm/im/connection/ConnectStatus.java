package com.sankuai.xm.im.connection;

/**
 * States of the IM core's connection to its server.
 */
public enum ConnectStatus {
    NONE_NET,
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    AUTH_FAILURE
}
