package com.meituan.qcs.logger;

/**
 * The logger under the name of the push and websocket modules: the same as Logger.
 */
public class QcsLogger extends Logger {
}
