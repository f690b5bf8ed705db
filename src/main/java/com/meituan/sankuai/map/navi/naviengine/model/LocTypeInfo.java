/*
 * Describes how a location was obtained: an integer locType, the isMock and isDr flags, and an
 * integer mockType. The fields are public and carry @Keep individually as well as on the class, so
 * their names survive shrinking for code that reads them by name. The getters and setters pass
 * values straight through without checks.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class LocTypeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    public int locType;
    @Keep
    public boolean isMock;
    @Keep
    public boolean isDr;
    @Keep
    public int mockType;

    /**
     * Sets every field to zero or false, the same values Java would give, unless a patch takes
     * over the constructor.
     */
    public LocTypeInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "32cbce8cc139b5f8b7643981ee98d09c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "32cbce8cc139b5f8b7643981ee98d09c");
            return;
        }
        this.locType = 0;
        this.isMock = false;
        this.isDr = false;
        this.mockType = 0;
    }

    public LocTypeInfo(int locType, boolean isMock, boolean isDr, int mockType) {
        // Both booleans are boxed as Byte 1 or 0 for the patch check, so isMock=true with
        // isDr=false gives Byte 1 followed by Byte 0.
        Object[] args = {new Integer(locType), new Byte(isMock ? (byte) 1 : (byte) 0), new Byte(isDr ? (byte) 1 : (byte) 0), new Integer(mockType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0a19800665d89e9b85d7493bd544c91b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0a19800665d89e9b85d7493bd544c91b");
            return;
        }
        this.locType = locType;
        this.isMock = isMock;
        this.isDr = isDr;
        this.mockType = mockType;
    }

    public int getLocType() {
        return this.locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public boolean getIsMock() {
        return this.isMock;
    }

    public void setIsMock(boolean isMock) {
        this.isMock = isMock;
    }

    public boolean getIsDr() {
        return this.isDr;
    }

    public void setIsDr(boolean isDr) {
        this.isDr = isDr;
    }

    public int getMockType() {
        return this.mockType;
    }

    /**
     * Stores the value as given, with no range enforced on mockType.
     */
    public void setMockType(int i) {
        this.mockType = i;
    }
}
