package com.meituan.qcs.xchannel.websocket.connection;

import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;

/**
 * Answers a request that the server sends over the long connection to a registered path
 * (XChannelGlobal.registerRequestListener). The returned response goes back on the same
 * connection; null sends nothing.
 */
public interface RequestListener {

    ResponseMessage handleRequest(RequestMessage request);
}
