/*
 * Compresses a tunnel packet, request or response, and reports the outcome through getResult.
 */
package com.dianping.nvnetwork.tnold.zip;

import com.dianping.nvnetwork.TunnelPacket;

public interface ZipCompressor {
    public byte[] compress(TunnelPacket tunnelPacket, boolean isRequest) throws Exception;

    public ZipResult getResult();
}
