package com.sankuai.titans.protocol.webcompat.jshost;

/**
 * A bridge handler waiting for an activity result under a request code (its name as the build
 * left it).
 */
public interface bridgeState {
}
