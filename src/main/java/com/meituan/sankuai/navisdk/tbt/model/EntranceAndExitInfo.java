/*
 * Pairs an entrance coordinate index with an exit coordinate index as a mutable value object. The
 * constructor sets both, setters may change either later, and equals and hashCode use both. An
 * instance stored as a HashMap key or HashSet element must therefore not be changed through a
 * setter while stored, or lookups will miss it.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

@Keep
public class EntranceAndExitInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int entranceCoordIndex;
    private int exitCoordIndex;

    public EntranceAndExitInfo(int entranceCoordIndex, int exitCoordIndex) {
        // When PatchProxy reports a redirect, accessDispatch handles construction and the two
        // assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(entranceCoordIndex), new Integer(exitCoordIndex)}, this, changeQuickRedirect, false, "ae7f1549f23ab563f13dac7e701c72d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(entranceCoordIndex), new Integer(exitCoordIndex)}, this, changeQuickRedirect, false, "ae7f1549f23ab563f13dac7e701c72d9");
            return;
        }
        this.entranceCoordIndex = entranceCoordIndex;
        this.exitCoordIndex = exitCoordIndex;
    }

    public int getEntranceCoordIndex() {
        return entranceCoordIndex;
    }

    public void setEntranceCoordIndex(int entranceCoordIndex) {
        this.entranceCoordIndex = entranceCoordIndex;
    }

    public int getExitCoordIndex() {
        return exitCoordIndex;
    }

    public void setExitCoordIndex(int exitCoordIndex) {
        this.exitCoordIndex = exitCoordIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "95f9fa38e758b770754a4e9339ca98d5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "95f9fa38e758b770754a4e9339ca98d5");
        }

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EntranceAndExitInfo that = (EntranceAndExitInfo) o;
        // Both indices must match in their own roles: (3, 7) equals (3, 7) but not (7, 3).
        return entranceCoordIndex == that.entranceCoordIndex && exitCoordIndex == that.exitCoordIndex;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "47108bf4f5cdf5c6384bbad685e5b048", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "47108bf4f5cdf5c6384bbad685e5b048");
        }
        // Objects.hash covers the same two fields equals compares. It boxes both ints into a new
        // varargs array on each call.
        return Objects.hash(entranceCoordIndex, exitCoordIndex);
    }
}
