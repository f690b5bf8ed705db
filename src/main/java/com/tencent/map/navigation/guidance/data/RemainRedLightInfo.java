/*
 * Carries, for one route, how many red lights remain and the distance to the next one, plus a
 * route position and an int state. equals and hashCode use routeId, pos and the two counters but
 * never read state. Two instances that differ only in state therefore compare equal and hash the
 * same.
 */
package com.tencent.map.navigation.guidance.data;

import com.tencent.pangu.mapbase.common.RoutePos;

public class RemainRedLightInfo {
    public String routeId;
    public RoutePos pos;
    public int remainRedLightCount = 0;
    public int distanceToNextRedLight = 0;
    public int state;

    public RemainRedLightInfo() {
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            RemainRedLightInfo info = (RemainRedLightInfo)o;
            // The two int counters are compared before the id and the position, and state is not
            // consulted.
            if (this.remainRedLightCount != info.remainRedLightCount) {
                return false;
            } else if (this.distanceToNextRedLight != info.distanceToNextRedLight) {
                return false;
            } else {
                String id = this.routeId;
                boolean result;
                if (id != null) {
                    result = id.equals(info.routeId);
                } else if (info.routeId != null) {
                    result = false;
                } else {
                    result = true;
                }

                if (!result) {
                    return false;
                } else {
                    RoutePos position = this.pos;
                    if (position != null) {
                        // Position equality is delegated to RoutePos.equals, with null matching
                        // only null.
                        result = position.equals(info.pos);
                    } else if (info.pos != null) {
                        result = false;
                    } else {
                        result = true;
                    }

                    return result;
                }
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int posHash = 0;
        String id = this.routeId;
        int hash;
        if (id != null) {
            hash = id.hashCode();
        } else {
            hash = 0;
        }

        // Example: null id, 2 remaining lights and 150 to the next gives (0*31 + 2)*31 + 150 =
        // 212, before the position hash is folded in.
        hash = (hash * 31 + this.remainRedLightCount) * 31 + this.distanceToNextRedLight;
        RoutePos position = this.pos;
        if (position != null) {
            posHash = position.hashCode();
        }

        return hash * 31 + posHash;
    }
}
