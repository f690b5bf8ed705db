/*
 * Holds four integer coordinate indexes: entrance, exit, preEnd and nextStart. IsNull treats the
 * record as empty when either the entrance or the exit index is -1. The other two indexes play no
 * part in that test and are read-only after construction.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class EntranceAndExitInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int entranceCoordIndex;
    private int exitCoordIndex;
    private int preEndCoordIndex;
    private int nextStartCoordIndex;
    /**
     * With this constructor every index is 0, so IsNull returns false. A caller wanting the empty
     * state must set the entrance or exit index to -1.
     */
    public EntranceAndExitInfo(){};

    public EntranceAndExitInfo(int entranceCoordIndex, int exitCoordIndex, int preEndCoordIndex, int nextStartCoordIndex) {
        // hot-patch dispatch
        Object[] args = {entranceCoordIndex, exitCoordIndex, preEndCoordIndex, nextStartCoordIndex};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ac0d8ff31277847f8e178aff3b1efecb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ac0d8ff31277847f8e178aff3b1efecb");
            return;
        }
        this.entranceCoordIndex = entranceCoordIndex;
        this.exitCoordIndex = exitCoordIndex;
        this.preEndCoordIndex = preEndCoordIndex;
        this.nextStartCoordIndex = nextStartCoordIndex;
    }

    public int getEntranceCoordIndex() {
        return entranceCoordIndex;
    }
    public void setEntranceCoordIndex(int entranceCoordIndex) {
        this.entranceCoordIndex = entranceCoordIndex;
    }

    public boolean IsNull(){
        // hot-patch dispatch
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "891f8219284a9d85ee2204ab21593991", 4611686018427387904L)) {
            // The dispatched result is cast to Boolean and unboxed on return, so a null result
            // from the redirect would throw a NullPointerException.
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "891f8219284a9d85ee2204ab21593991");
        }
        // Example: entrance 12 and exit -1 give true, while entrance 12 and exit 40 give false
        // even when preEnd and nextStart are both -1.
        return entranceCoordIndex == -1 || exitCoordIndex == -1;
    }
    public int getExitCoordIndex() {
        return exitCoordIndex;
    }

    public void setExitCoordIndex(int exitCoordIndex) {
        this.exitCoordIndex = exitCoordIndex;
    }

    public int getPreEndCoordIndex() {
        return preEndCoordIndex;
    }

    public int getNextStartCoordIndex() {
        return nextStartCoordIndex;
    }
}
