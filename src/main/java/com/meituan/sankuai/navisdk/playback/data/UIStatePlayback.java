/*
 * Snapshot of navigation UI state at a route point: two overview flags, top guide visibility, time
 * and the overview location, serialized into a Gson JsonObject.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.record.BaseRecordData;

@Keep
public class UIStatePlayback extends BaseRecordData {
    //预览地图所在点索引
    public int pointIndex;
    //预览地图
    public boolean overview;
    //第二套预览
    public boolean overview2;
    //导航顶部dashboard可见性
    public boolean isNaviTopGuideVisible;
    public long time;
    //预览地图所在坐标
    public LocationPlayback location;

    /**
     * All three flags start false; pointIndex and time start at 0 and location at null.
     */
    public UIStatePlayback() {
        this.overview = false;
        this.isNaviTopGuideVisible = false;
        this.overview2 = false;
    }

    @Override
    public JsonObject toJson() {
        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("overview", this.overview);
        rootObject.addProperty("overview2", this.overview2);
        rootObject.addProperty("isNaviTopGuideVisible", this.isNaviTopGuideVisible);
        rootObject.addProperty("time", this.time);
        rootObject.addProperty("pointIndex", this.pointIndex);
        // location must be set before toJson is called, since its toJson is invoked directly; it
        // is written under the key "overviewLocation", not "location".
        rootObject.add("overviewLocation", this.location.toJson());
        return rootObject;
    }
}
