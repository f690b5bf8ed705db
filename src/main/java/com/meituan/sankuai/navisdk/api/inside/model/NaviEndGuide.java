/*
 * Plain holder for two destination-guidance strings, floor information and arrival information;
 * both start null and change only through their setters, with no checks.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class NaviEndGuide {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String endFloorInfo;
    private String endArriveInfo;

    public NaviEndGuide() {
    }

    public String getEndFloorInfo() {
        return endFloorInfo;
    }

    public void setEndFloorInfo(String endFloorInfo) {
        this.endFloorInfo = endFloorInfo;
    }

    public String getEndArriveInfo() {
        return endArriveInfo;
    }

    public void setEndArriveInfo(String endArriveInfo) {
        this.endArriveInfo = endArriveInfo;
    }

}
