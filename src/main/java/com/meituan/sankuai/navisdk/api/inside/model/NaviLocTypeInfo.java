/*
 * Holds how a navigation fix was obtained: a location type code, mock and DR flags and a mock
 * type, in a mutable bean that can be turned into a Gson JsonObject or a debug string. The
 * constructors, toJson and toString first ask PatchProxy.isSupport whether a robust patch replaces
 * them. If one does, accessDispatch runs the patch and the method's own body is skipped, so fields
 * may then keep their Java defaults.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviLocTypeInfo {

    //用于robust热修复
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    private int locType; //定位定或者网络定位

    @Keep
    private boolean isMock; //是否mock,

    @Keep
    private boolean isDr; //是否DR定位

    @Keep
    private int mockType; //代表mock的类型

    /**
     * Everything starts at zero or false. NaviLocation's MtLocation constructor builds this
     * default and then fills in only locType and isMock.
     */
    public NaviLocTypeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd888f56f4cf9d399b4619afb9169d47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd888f56f4cf9d399b4619afb9169d47");
            return;
        }
        this.locType = 0;
        this.isMock = false;
        this.isDr = false;
        this.mockType = 0;
    }

    public NaviLocTypeInfo(int locType, boolean isMock, boolean isDr, int mockType) {
        // Each boolean is boxed as a Byte of 1 or 0 for the patch argument array. isSupport gets
        // its own array with the same contents as args, and args is the one passed to
        // accessDispatch.
        Object[] args = {new Integer(locType), new Byte(isMock ? (byte) 1 : (byte) 0), new Byte(isDr ? (byte) 1 : (byte) 0), new Integer(mockType)};
        if (PatchProxy.isSupport(new Object[]{new Integer(locType), new Byte(isMock ? (byte) 1 : (byte) 0), new Byte(isDr ? (byte) 1 : (byte) 0), new Integer(mockType)}, this, changeQuickRedirect, false, "6715dafaed2aefbdadfe85e47666a239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6715dafaed2aefbdadfe85e47666a239");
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

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    /**
     * Builds a new JsonObject on each call. Zero codes are left out but both flags are always
     * written, so locType=1, isMock=true, isDr=false and mockType=0 gives
     * {"locType":1,"isMock":true,"isDr":false}.
     */
    public JsonElement toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "822ebe9d8dcafe022c1a909b3e8800fc", 4611686018427387904L)) {
            return (JsonElement) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "822ebe9d8dcafe022c1a909b3e8800fc");
        }
        JsonObject jsonObject = new JsonObject();
        // A locType of 0 is the default, so it is left out of the JSON. A reader of this JSON must
        // treat a missing key as 0.
        if (this.locType != 0) {
            jsonObject.addProperty("locType", Integer.valueOf(this.locType));
        }
        // The flags are written even when false, so isMock and isDr are always present in the
        // output.
        jsonObject.addProperty("isMock", Boolean.valueOf(this.isMock));
        jsonObject.addProperty("isDr", Boolean.valueOf(this.isDr));
        if (this.mockType != 0) {
            jsonObject.addProperty("mockType", Integer.valueOf(this.mockType));
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "066da98ceaca1c9b09fd8753bb5cfd54", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "066da98ceaca1c9b09fd8753bb5cfd54");
        }
        // Unlike toJson, this prints all four fields, zero values included, which makes it suited
        // for logs.
        return "NaviLocTypeInfo{locType=" + this.locType + ", isMock=" + this.isMock + ", isDr=" + this.isDr + ", mockType=" + this.mockType + '}';
    }
}
