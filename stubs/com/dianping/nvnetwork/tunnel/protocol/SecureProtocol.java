package com.dianping.nvnetwork.tunnel.protocol;

/**
 * Stand-in for the NV tunnel's secure protocol, for its packet types. The numbers are this
 * stand-in's own; the tunnel that would read them is not here.
 */
public class SecureProtocol {

    public enum DataPacketType {
        DISTRIBUTION_REQUEST(1);

        private final int type;

        DataPacketType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
