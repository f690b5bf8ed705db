/*
 * Identifies a target on the route by an int code, two uid strings and a route position. equals
 * checks the int, then the position, then targetUid and segmentUid, returning at the first
 * mismatch. hashCode mixes the same four fields in a different order. Because the set of fields is
 * the same, equal instances still hash equally.
 */
package com.tencent.map.navigation.guidance.data;

import com.tencent.pangu.mapbase.common.RoutePos;

public class TargetInfo {
    public int diType;
    public String targetUid;
    public String segmentUid;
    public RoutePos routePos;

    public TargetInfo() {
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            TargetInfo info = (TargetInfo)o;
            // The cheapest test comes first; the position comparison then goes through
            // RoutePos.equals.
            if (this.diType != info.diType) {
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

                // result is reused for each reference field, and a false value stops any further
                // comparison.
                if (!result) {
                    return false;
                } else {
                    String uid = this.targetUid;
                    if (uid != null) {
                        result = uid.equals(info.targetUid);
                    } else if (info.targetUid != null) {
                        result = false;
                    } else {
                        result = true;
                    }

                    if (!result) {
                        return false;
                    } else {
                        uid = this.segmentUid;
                        if (uid != null) {
                            result = uid.equals(info.segmentUid);
                        } else if (info.segmentUid != null) {
                            result = false;
                        } else {
                            result = true;
                        }

                        return result;
                    }
                }
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        Object value = this.routePos;
        int posHash;
        if (value != null) {
            posHash = value.hashCode();
        } else {
            posHash = 0;
        }

        value = this.targetUid;
        int targetHash;
        if (value != null) {
            targetHash = value.hashCode();
        } else {
            targetHash = 0;
        }

        value = this.segmentUid;
        // Order is routePos, targetUid, diType, segmentUid, with 0 for each null reference.
        // Example: all references null and diType 5 gives (0*31 + 5)*31 + 0 = 155.
        return ((targetHash + posHash * 31) * 31 + this.diType) * 31 + (value != null ? value.hashCode() : 0);
    }
}
