package com.dianping.nvnetwork;

/**
 * 长连通道中的一个数据包, as the tunnel's compressors take it (nothing here reads its content yet)
 */
public class TunnelPacket {
}
