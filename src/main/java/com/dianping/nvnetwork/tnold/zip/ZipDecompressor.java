/*
 * Decompresses a tunnel packet's data, request or response, and exposes the outcome through
 * getResult.
 */
package com.dianping.nvnetwork.tnold.zip;

import com.dianping.nvnetwork.TunnelPacket;

public interface ZipDecompressor {
    public byte[] decompress(TunnelPacket tunnelPacket, boolean isRequest) throws Exception;

    public ZipResult getResult();
} // end interface
