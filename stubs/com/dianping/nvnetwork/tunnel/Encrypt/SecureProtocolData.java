package com.dianping.nvnetwork.tunnel.Encrypt;

/**
 * Stand-in for the NV tunnel's secure packet: its packet type flag and its payload bytes.
 */
public class SecureProtocolData {

    public int flag;

    public byte[] securePayload;
}
