/*
 * Extends a start/end coordinate-index pair with two more indices, giving four indices in the
 * order the constructor takes them: previous end, entrance, exit and next start.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviArrowStartEndIndex extends NaviStartEndIndex {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int preEndCoordIndex;
    private int nextStartCoordIndex;

    /**
     * Java requires the superclass constructor to run first with the entrance and exit indices, so
     * the patch check can only come after it. On a patched call the two indices declared here stay
     * 0, Java's int default. None of the four values is range-checked against each other or
     * against any coordinate list.
     */
    public NaviArrowStartEndIndex(int preEndCoordIndex, int entranceCoordIndex, int exitCoordIndex, int nextStartCoordIndex) {
        super(entranceCoordIndex, exitCoordIndex);
        if (PatchProxy.isSupport(new Object[]{preEndCoordIndex, entranceCoordIndex, exitCoordIndex, nextStartCoordIndex}, this, changeQuickRedirect, false, "36aa1ff84b063cc756da1c6bc84a6037", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{preEndCoordIndex, entranceCoordIndex, exitCoordIndex, nextStartCoordIndex}, this, changeQuickRedirect, false, "36aa1ff84b063cc756da1c6bc84a6037");
            return;
        }
        this.preEndCoordIndex = preEndCoordIndex;
        this.entranceCoordIndex = entranceCoordIndex;
        this.exitCoordIndex = exitCoordIndex;
        this.nextStartCoordIndex = nextStartCoordIndex;
    }

    public int getPreEndCoordIndex() {
        return preEndCoordIndex;
    }

    public void setPreEndCoordIndex(int preEndCoordIndex) {
        this.preEndCoordIndex = preEndCoordIndex;
    }

    public int getNextStartCoordIndex() {
        return nextStartCoordIndex;
    }

    public void setNextStartCoordIndex(int nextStartCoordIndex) {
        this.nextStartCoordIndex = nextStartCoordIndex;
    }
}
