/*
 * Holds two optional colors, one for time and one for distance, where null means no color has been
 * set. The constructor starts both at null, and the plain getters and setters read and replace
 * them. Equality and hashing compare the values of both fields, so two configs with the same
 * colors match in hashed collections.
 */
package com.meituan.sankuai.navisdk_ui.option;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public class BackupRouteBubbleConfig {
    /**
     * Static Robust hot-patch hook shared by all instances. The constructor, equals and hashCode
     * first ask PatchProxy.isSupport whether a redirect exists; if one does, they return what
     * accessDispatch yields and skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer timeColor;
    private Integer distanceColor;

    public BackupRouteBubbleConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0908525a968e2e3fcd79f747671c7167", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "0908525a968e2e3fcd79f747671c7167");
            return;
        }
        this.timeColor = null;
        this.distanceColor = null;
    }

    public Integer getTimeColor() {
        return this.timeColor;
    }

    public void setTimeColor(Integer timeColor) {
        this.timeColor = timeColor;
    }

    public Integer getDistanceColor() {
        return this.distanceColor;
    }

    public void setDistanceColor(Integer distanceColor) {
        this.distanceColor = distanceColor;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "682eb044424ea5b8d06abc6212be1bf6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "682eb044424ea5b8d06abc6212be1bf6")).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // Comparing getClass instead of using instanceof means a subclass instance never
            // equals a base instance, even with identical colors.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            BackupRouteBubbleConfig backupRouteBubbleConfig = (BackupRouteBubbleConfig) obj;
            // Objects.equals treats two nulls as equal, so two freshly constructed configs are
            // equal.
            if (Objects.equals(this.timeColor, backupRouteBubbleConfig.timeColor)) {
                return Objects.equals(this.distanceColor, backupRouteBubbleConfig.distanceColor);
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6e357bf23e9b58997eea47ef9dee54b9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "6e357bf23e9b58997eea47ef9dee54b9")).intValue();
        }
        // Each color is widened to double and its IEEE bits are folded high-xor-low, as
        // Double.hashCode does. A null color counts as 0 here, the same as a color of 0, although
        // equals tells those apart. For timeColor 1, the bits are 0x3FF0000000000000 and folding
        // gives 1072693248, which is then multiplied by 31 and added to the distance part.
        long doubleToLongBits = Double.doubleToLongBits((double) (this.timeColor != null ? this.timeColor.intValue() : 0));
        long doubleToLongBits2 = Double.doubleToLongBits((double) (this.distanceColor != null ? this.distanceColor.intValue() : 0));
        return (((int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31) + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)));
    }
}
