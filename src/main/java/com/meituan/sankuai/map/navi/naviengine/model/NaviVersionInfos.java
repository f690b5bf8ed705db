/*
 * Holds eight version values, seven strings and one int, in private fields that only the single
 * constructor sets. No setter or other method changes them afterward, so each instance is
 * read-only through its API. The constructor lists parameters in a different order from the field
 * declarations, so callers must follow the parameter order.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviVersionInfos {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String dataEngineVersion;
    private int dataServerVersion;
    private String dataVersion;
    private String matchEngineVersion;
    private String naviEngineVersion;
    private String posEngineVersion;
    private String serverVersion;
    private String tbtEngineVersion;

    /**
     * Parameters run navi, pos, match, tbt, dataEngine, the int dataServerVersion, data, then
     * server; swapping two adjacent string arguments still compiles but stores values in the wrong
     * fields.
     */
    public NaviVersionInfos(String naviEngineVersion, String posEngineVersion, String matchEngineVersion, String tbtEngineVersion, String dataEngineVersion, int dataServerVersion, String dataVersion, String serverVersion) {
        Object[] args = {naviEngineVersion, posEngineVersion, matchEngineVersion, tbtEngineVersion, dataEngineVersion, new Integer(dataServerVersion), dataVersion, serverVersion};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy handles the call it returns here, and since no setter exists the object
        // keeps null strings and a 0 int for its whole life.
        if (PatchProxy.isSupport(args, this, redirect, false, "c53c39a0b8f5e99d51bdcc55f2f43a23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c53c39a0b8f5e99d51bdcc55f2f43a23");
            return;
        }
        this.naviEngineVersion = naviEngineVersion;
        this.posEngineVersion = posEngineVersion;
        this.matchEngineVersion = matchEngineVersion;
        this.tbtEngineVersion = tbtEngineVersion;
        this.dataEngineVersion = dataEngineVersion;
        this.dataServerVersion = dataServerVersion;
        this.dataVersion = dataVersion;
        this.serverVersion = serverVersion;
    }

    /**
     * Each getter returns its field unchanged, with null possible for any string.
     */
    public String getNaviEngineVersion() {
        return this.naviEngineVersion;
    }

    public String getPosEngineVersion() {
        return this.posEngineVersion;
    }

    public String getMatchEngineVersion() {
        return this.matchEngineVersion;
    }

    public String getTbtEngineVersion() {
        return this.tbtEngineVersion;
    }

    public String getDataEngineVersion() {
        return this.dataEngineVersion;
    }

    public int getDataServerVersion() {
        return this.dataServerVersion;
    }

    public String getDataVersion() {
        return this.dataVersion;
    }

    public String getServerVersion() {
        return this.serverVersion;
    }
}
