/*
 * Receives a PageDebugger's outgoing messages and the closing of its target.
 */
package com.meituan.mmp.dev.devtools.proxy;

public interface MessageSink {

    void sendMessage(String message);

    void markTargetClosed(String targetId);
}
