/*
 * Holds the entrance and exit coordinate indices as a mutable pair with plain getters and setters.
 * Both constructors store only those two values, so the four-argument form ends up with the same
 * state as the two-argument form.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviStartEndIndex {
    /**
     * Both constructors consult this field through PatchProxy.isSupport. When redirected,
     * accessDispatch handles construction and the field assignments below are skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Protected rather than private, so subclasses can read and write both indices directly
     * without going through the setters.
     */
    protected int entranceCoordIndex;
    protected int exitCoordIndex;

    public NaviStartEndIndex(final int entranceCoordIndex, final int exitCoordIndex) {
        // The int arguments are boxed into Integer objects because PatchProxy receives its
        // arguments as an Object array. The same boxing is done for all four values in the other
        // constructor.
        if (PatchProxy.isSupport(new Object[]{new Integer(entranceCoordIndex), new Integer(exitCoordIndex)}, this, NaviStartEndIndex.changeQuickRedirect, false, "3d967acafec3bf0c4364a7fca4e397de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(entranceCoordIndex), new Integer(exitCoordIndex)}, this, NaviStartEndIndex.changeQuickRedirect, false, "3d967acafec3bf0c4364a7fca4e397de");
            return;
        }
        this.entranceCoordIndex = entranceCoordIndex;
        this.exitCoordIndex = exitCoordIndex;
    }

    // The first and last arguments are not stored.
    public NaviStartEndIndex(final int startCoordIndex, final int entranceCoordIndex, final int exitCoordIndex, final int endCoordIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startCoordIndex), new Integer(entranceCoordIndex), new Integer(exitCoordIndex), new Integer(endCoordIndex)}, this, NaviStartEndIndex.changeQuickRedirect, false, "ba9859be81c401000f51d41baa29413f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startCoordIndex), new Integer(entranceCoordIndex), new Integer(exitCoordIndex), new Integer(endCoordIndex)}, this, NaviStartEndIndex.changeQuickRedirect, false, "ba9859be81c401000f51d41baa29413f");
            return;
        }
        this.entranceCoordIndex = entranceCoordIndex;
        this.exitCoordIndex = exitCoordIndex;
    }

    public int getEntranceCoordIndex() {
        return this.entranceCoordIndex;
    }

    public void setEntranceCoordIndex(final int entranceCoordIndex) {
        this.entranceCoordIndex = entranceCoordIndex;
    }

    public int getExitCoordIndex() {
        return this.exitCoordIndex;
    }

    public void setExitCoordIndex(final int exitCoordIndex) {
        this.exitCoordIndex = exitCoordIndex;
    }
}
