/*
 * Records a tunnel by its length and the route position of its entrance, with equals and hashCode
 * over both.
 */
package com.tencent.map.navigation.guidance.data;

import com.tencent.pangu.mapbase.common.RoutePos;

public class TunnelInfo {
    public int length;
    public RoutePos tunnelEntrancePos;

    public TunnelInfo() {
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            TunnelInfo info = (TunnelInfo)o;
            // Length is compared first; the entrance position then goes through RoutePos.equals,
            // with null matching only null.
            if (this.length != info.length) {
                return false;
            } else {
                RoutePos position = this.tunnelEntrancePos;
                boolean result;
                if (position != null) {
                    result = position.equals(info.tunnelEntrancePos);
                } else if (info.tunnelEntrancePos != null) {
                    result = false;
                } else {
                    result = true;
                }

                return result;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        RoutePos position = this.tunnelEntrancePos;
        int hash;
        if (position != null) {
            hash = position.hashCode();
        } else {
            hash = 0;
        }

        // The position hash comes first, then the length. Example: a null entrance with length 300
        // gives 0*31 + 300 = 300.
        return hash * 31 + this.length;
    }
}
