/*
 * Extends the shared guidance update type with a speed limit, two int type codes and a nextAcc
 * value. It relies on the parent's equals and hashCode first and then covers the four added
 * fields.
 */
package com.tencent.map.navigation.guidance.data;

public class RouteGuidanceUpdateInfo extends com.tencent.pangu.mapbase.common.guidance.RouteGuidanceUpdateInfo {
    public int limitSpeedKmph;
    public int spType;
    public int type;
    public GuidanceAccessoryInfo nextAcc;

    public RouteGuidanceUpdateInfo() {
        this.nextAcc = null;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            // The parent's equals must accept o before any added field is looked at; a false there
            // ends the comparison.
            if (!super.equals(o)) {
                return false;
            } else {
                RouteGuidanceUpdateInfo info = (RouteGuidanceUpdateInfo)o;

                if (this.limitSpeedKmph != info.limitSpeedKmph) {
                    return false;
                } else if (this.spType != info.spType) {
                    return false;
                } else if (this.type != info.type) {
                    return false;
                } else {
                    GuidanceAccessoryInfo accessory = this.nextAcc;
                    boolean result;
                    if (accessory != null) {
                        result = accessory.equals(info.nextAcc);
                    } else if (info.nextAcc != null) {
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
        // Starts from the parent's hash so its contribution is kept. It then folds in nextAcc (0
        // when null), limitSpeedKmph, spType and type in that order, multiplying by 31 at each
        // step.
        int base = super.hashCode() * 31;
        Object accessory = this.nextAcc;
        int hash;
        if (accessory != null) {
            hash = accessory.hashCode();
        } else {
            hash = 0;
        }

        return (((base + hash) * 31 + this.limitSpeedKmph) * 31 + this.spType) * 31 + this.type;
    }
}
