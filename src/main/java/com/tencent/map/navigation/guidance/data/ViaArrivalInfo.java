/*
 * Marks arrival at an intermediate stop by a segment index and a route position, with equals and
 * hashCode over both fields.
 */
package com.tencent.map.navigation.guidance.data;

import com.tencent.pangu.mapbase.common.RoutePos;

public class ViaArrivalInfo {
    public int segmentIndex;
    public RoutePos routePos;

    public ViaArrivalInfo() {
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            ViaArrivalInfo info = (ViaArrivalInfo)o;
            // The index is compared first; the position is then delegated to RoutePos.equals, and
            // two nulls count as equal.
            if (this.segmentIndex != info.segmentIndex) {
                return false;
            } else {
                RoutePos position = this.routePos;
                boolean result;
                if (position != null) {
                    result = position.equals(info.routePos);
                } else if (info.routePos != null) {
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
        int base = this.segmentIndex;
        RoutePos position = this.routePos;
        int hash;
        if (position != null) {
            hash = position.hashCode();
        } else {
            hash = 0;
        }

        // Example: segment 2 with a null position gives 2*31 + 0 = 62; the int is the leading term
        // here.
        return base * 31 + hash;
    }
}
