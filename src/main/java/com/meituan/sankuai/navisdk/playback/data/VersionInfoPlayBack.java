/*
 * Collects build and runtime version details for a playback recording: fixed build identifiers, a
 * device description, and the navigation engine and TBT versions read from the Navigator
 * singleton. All values are gathered once in the constructor, and toJson and toString only read
 * the fields afterwards.
 */
package com.meituan.sankuai.navisdk.playback.data;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.playback.utils.DeviceUtils;
import com.sankuai.andytools.LogUtils;

@Keep
public class VersionInfoPlayBack {
    private static final String TAG = "VersionInfoPlayBack";

    /**
     * 编译时sdk的版本
     */
    public String navSdkVersion;
    /**
     * 编译时间
     */
    public String buildTime;
    /**
     * 打包对应gitcommit版本
      */
    public String gitCommit;
    /**
     * 设备信息
     */
    public String deviceInfo;
    /**
     * 导航引擎版本
     */
    public String naviEngineVersion;

    /**
     * tbt版本
     */
    public String tbtVersion;


    public VersionInfoPlayBack() {
        // The three build fields are string literals, so they never change at runtime.
        this.navSdkVersion = "2.12.100.1.15";
        this .buildTime="2022-12-02 22:46";
        this.gitCommit="f70ddfd";
        this.deviceInfo = DeviceUtils.getPhoneDetail();

        // Engine and TBT versions come from the Navigator singleton, and either call may throw.
        // Any exception is logged at debug level, and the fields not yet reached stay null, so if
        // the engine version call throws, tbtVersion is null too.
        try {
            this.naviEngineVersion = Navigator.getInstance().getNaviEngineVersion();
            this.tbtVersion=Navigator.getInstance().getNavigateDebugger().getTbtVersion();
        } catch (Exception e) {
            LogUtils.debug(TAG, "VersionInfoPlayBack() called" + e.toString());
        }
    }

    /**
     * Writes six fields; a null naviEngineVersion or tbtVersion becomes JSON null.
     */
    public JsonObject toJson() {

        JsonObject rootObject = new JsonObject();
        rootObject.addProperty("navSdkVersion", this.navSdkVersion);
        rootObject.addProperty("buildTime", this.buildTime);
        rootObject.addProperty("gitCommit", this.gitCommit);
        rootObject.addProperty("deviceInfo",this.deviceInfo);
        rootObject.addProperty("naviEngineVersion",this.naviEngineVersion);
        rootObject.addProperty("tbtVersion",this.tbtVersion);
        return rootObject;
    }

    @Override
    public String toString() {
        // The text form covers five fields and omits naviEngineVersion.
        return "VersionInfoPlayBack{" +
                ", navSdkVersion='" + navSdkVersion + '\'' +
                ", buildTime='" + buildTime + '\'' +
                ", gitCommit='" + gitCommit + '\'' +
                ", tbtVersion='" + tbtVersion + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                '}';
    }
}
